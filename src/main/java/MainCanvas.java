/*
 * Draws every screen of the game and turns key presses into AClosure threads, each started with a
 * mode number and sometimes a target screen or delay. The canvas and those threads share state:
 * static flags such as busy, paused and pending, and the static selection that names the current
 * screen (0 title, 3 menu, 4 help, 5 about, 6 game, 89 pause). Per-canvas fields are reached
 * through the static accessors below, which take the canvas as an argument. paint layers the title
 * or logo, then the round, then the sliding panel, then a white flash. keyPressed dispatches on
 * selection, so the same key means something different on each screen.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The screen of the game: the splash, the title, the panels (menu, pages, pause, result) and the round.
 * The threads of {@link AClosure} move its state; it draws that state and turns the keys into threads.
 */
public final class MainCanvas extends Canvas {

    /**
     * Side of one head frame in pixels; the heads image holds frames side by side, and paintRound
     * takes frame level-1. MAX_X (104) and getLimitY (92) subtract it so the head stays on the
     * 128-pixel screen.
     */
    private static final int HEAD = 24;
    public static final int MIN_X = 0;
    public static final int MAX_X = 128 - HEAD;
    /**
     * Panel position at which a page counts as fully slid in; MenuTest waits for the help page to
     * reach it.
     */
    public static int defaultTarget = 128;
    public static int blinkDelay = 500;
    /**
     * Static, so threads and tests read the same values without a canvas; keyPressed checks busy
     * and exited before anything else.
     */
    public static boolean paused, destroyed, stopped, exited, busy, scrolling, done, stopping;
    public static boolean blinkOn, blinkStop, flashing, exiting, pending;
    /** False when the last round was won. */
    public static boolean ended = true;
    /** The result of the last round when it was lost, else -1. */
    public static int lastIndex = -1;
    /**
     * Code of the current screen, read and set through getCurrentMode and setSelection; ExitTest
     * expects -1 after exit.
     */
    private static int selection;

    private static final String[] HELP = {"5 starts a round.", "Moving the hand builds power.", "Win: 142-158, or 170-189 after a win.", "Soft key pauses."};
    private static final String[] ABOUT = {"Program", "A game for 128x128 phones.", "Version 1.0"};
    private static final String[] PAUSE = {"Continue", "Menu", "Exit"};
    /**
     * Indexed by result code: 0 and 1 are losses and 2 a win, the same codes that showResult and
     * lastIndex use.
     */
    private static final String[] RESULTS = {"Too weak", "Too strong", "You win!"};

    public int startPos;
    /**
     * Position the result panel slides to; showResult sets it before the slide starts, and the
     * tests wait for position to equal it.
     */
    public int targetPos;
    public Hashtable images;

    Image brandLogo;
    private Image arrows, title, heads, icons, hand;
    boolean intro;
    /**
     * Loading progress from 0 to 100, used directly as the pixel width of the bar; a key on the
     * title acts only at 100.
     */
    int progress;
    private Vector items;
    private String[] menu;
    private int[] offsets;
    /**
     * focusItem is the highlighted row of the menu or pause list. focus becomes 0 when the pause
     * panel opens, and the menu row under the scroll when the round is left for the menu.
     */
    private int focus = -1, focusItem, focusIndex;
    private String[] lastLabels = new String[0];
    /**
     * For row n, texts[n] holds the start and end of its first line in lastLabels[n], and wraps[n]
     * holds the second line or null; the empty array paints no rows.
     */
    private int[][] texts = new int[0][], wraps;
    private final WrapFont font = new WrapFont();
    private String header, footer;
    private int position;
    /**
     * scrollTarget moves one per UP or DOWN in the menu; step is the inset of the focus highlight
     * on each side.
     */
    private int scrollTarget, scrollPos, scrollVel, drag = 1, scrollStep, step = 2;
    private int level = 1, positionX = MIN_X, positionY, velocityX = 2, velocityY = 1;
    /**
     * Round phase: 0 idle, 1 running, 3 result showing.
     */
    int phase, timeLeft;
    private int source, result;
    /**
     * True from the start of a round until the first move key, while the round line shows Ready.
     */
    private boolean ready;
    /**
     * Slide thread of the last result; a key is ignored while it is alive, so the panel is not
     * dismissed mid-slide.
     */
    private Thread resultSlide;
    private final PowerGauge gauge = new PowerGauge();
    /**
     * Direction char of the held key, or 0 when none.
     */
    private char held;
    /**
     * dirty is the slope of the streak drawn through the hand: 1, -1, or 0 for none.
     */
    private int speed, limit = 4, stepSize, x, y, dirty;

    /**
     * Starts loading the game (mode 1).
     */
    public void start() {
        new AClosure(this, 1).start();
    }

    /**
     * Loads an image of the game.
     * 
     * @param name the image's resource name
     * @return the image
     */
    public Image loadImage(final String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            // Wraps the checked IOException so callers need no try block; the message carries the
            // resource name.
            throw new RuntimeException(name);
        }
    }

    /**
     * Creates the cache of the images that loading has done with.
     * 
     * @return the cache
     */
    public Hashtable createImageCache() {
        return new Hashtable();
    }

    /**
     * Unloads the images of the cache.
     */
    public void unloadAll() {
        images.clear();
    }

    /**
     * Fills the items of the main menu.
     */
    public void initMenu() {
        // The order matters: keyPressed treats row 0 as Play and row 3 as Exit, and opens rows 1
        // and 2 as screens 4 and 5.
        items = new Vector();
        items.addElement("Play");
        items.addElement("Help");
        items.addElement("About");
        items.addElement("Exit");
        menu = new String[items.size()];
        items.copyInto(menu);
    }

    /**
     * Shows the result of a round: the result panel slides in (mode 2).
     * 
     * @param result 0 too weak, 1 too strong, 2 a win
     * @param flash whether the screen flashes (mode 8)
     */
    public void showResult(final int result, final boolean flash) {
        // Only a loss records itself here; a win leaves ended and lastIndex as they were.
        if (result < 2) {
            ended = true;
            lastIndex = result;
        }
        if (flash) {
            new AClosure(this, 8, 300).start();
        }
        // Set before the slide thread starts, so anything that waits for the slide sees the final
        // target.
        targetPos = getSlideTarget();
        resultSlide = new AClosure(this, 2);
        resultSlide.start();
    }

    /* 
     * (non-Javadoc)
     * @see javax.microedition.lcdui.Canvas#getGameAction(int)
     */
    public int getGameAction(final int keyCode) {
        // Number keys 2, 4, 6, 8 and 5 map to actions explicitly; other codes, such as the arrow
        // codes -1 to -5, fall back to the platform mapping.
        switch (keyCode) {
            case KEY_NUM2:
                return UP;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM6:
                return RIGHT;
            case KEY_NUM8:
                return DOWN;
            case KEY_NUM5:
                return FIRE;
            default:
                return super.getGameAction(keyCode);
        }
    }

    /* 
     * (non-Javadoc)
     * @see javax.microedition.lcdui.Canvas#keyPressed(int)
     */
    protected void keyPressed(final int keyCode) {
        // Keys are dropped while a slide runs or after exit, so a panel never gets two transitions
        // at once.
        if (busy || exited) {
            return;
        }
        final int action = getGameAction(keyCode);
        switch (selection) {
            case 0:
                // blinkStop ends the blinking prompt before the menu (target 3) slides in.
                if (progress == 100) {
                    blinkStop = true;
                    new AClosure(this, 4, 3).start();
                }
                break;
            case 3:
                if (action == UP || action == DOWN) {
                    scrollTarget += action == UP ? -1 : 1;
                } else if (action == FIRE && focusItem == 3) {
                    exit();
                } else if (action == FIRE) {
                    // Row 0 opens the game screen 6, and rows 1 and 2 open screens 4 and 5 as row
                    // + 3. Play also starts a second thread with mode 6.
                    new AClosure(this, 4, focusItem == 0 ? 6 : focusItem + 3).start();
                    if (focusItem == 0) {
                        new AClosure(this, 6).start();
                    }
                }
                break;
            case 4:
            case 5:
                // Help and About go back to the menu on any key.
                new AClosure(this, 4, 3).start();
                break;
            case 6:
                // phase 0 is set first so FIRE can start a new round; mode 3 with 0 slides the
                // panel out to position 0.
                if (phase == 3 && !resultSlide.isAlive()) {
                    phase = 0;
                    new AClosure(this, 3, 0).start();
                } else if (phase == 1 && keyCode == -7) {
                    pending = true;
                    focus = 0;
                    new AClosure(this, 4, 89).start();
                } else if (phase == 1) {
                    // Non-negative codes act as their chars, so '1', '3', '7' and '9' move on the
                    // diagonals. -1 to -4 map through charAt(-1 - keyCode); for example, -3 gives
                    // index 2, which is '4' (left). Any other negative code gives '5'.
                    held = keyCode >= 0 ? (char) keyCode : keyCode >= -4 ? "2846".charAt(-1 - keyCode) : '5';
                    speed = 1;
                    stepSize = 8;
                    ready = false;
                } else if (phase == 0 && action == FIRE) {
                    startRound();
                }
                break;
            case 89:
                if (action == UP || action == DOWN) {
                    // Wraps over the three pause rows: UP on row 0 gives wrapIndex(-1, 3) = 2,
                    // which is Exit.
                    focusItem = wrapIndex(focusItem + (action == UP ? -1 : 1), texts.length);
                } else if (action == FIRE && focusItem == 2) {
                    exit();
                } else if (action == FIRE) {
                    pending = false;
                    // Menu ends the loops, sets level back to 1 and puts the focus on the menu row
                    // under the current scroll position.
                    if (focusItem == 1) {
                        endLoops();
                        level = 1;
                        focus = wrapIndex(scrollPos, menu.length);
                    }
                    // Continue (row 0) returns to the game screen 6, and Menu goes to 3.
                    new AClosure(this, 4, focusItem == 0 ? 6 : 3).start();
                }
                break;
            default:
                break;
        }
    }

    /* 
     * (non-Javadoc)
     * @see javax.microedition.lcdui.Canvas#keyReleased(int)
     */
    protected void keyReleased(final int keyCode) {
        // Any release clears the direction, even one for a key other than the one held.
        held = 0;
    }

    /**
     * Starts a round: records its kind in the gauge, then starts the hand (mode 51) and the clock (mode 50).
     */
    private void startRound() {
        // The record grows by one per round. With count 2, a new array of 3 gets the old two
        // entries and the new kind at index 2, and count becomes 3.
        final int[] kinds = new int[gauge.count + 1];
        System.arraycopy(gauge.kinds, 0, kinds, 0, gauge.count);
        // 1 after a loss or at the first round, 2 after a win.
        kinds[gauge.count++] = ended ? 1 : 2;
        gauge.kinds = kinds;
        // Fresh state: power 0, 15 seconds, head frame 2, and the hand centered at 64,64 with no
        // streak.
        gauge.power = 0;
        timeLeft = 15;
        ready = true;
        level = 2;
        x = 64;
        y = 64;
        dirty = 0;
        // phase is 1 before either thread starts, so isRunning already holds when they run.
        phase = 1;
        new AClosure(this, 51).start();
        new AClosure(this, 50).start();
    }

    /**
     * Slides the panel out and ends the MIDlet (mode 99).
     */
    private void exit() {
        new AClosure(this, 99, -1).start();
    }

    /* 
     * (non-Javadoc)
     * @see javax.microedition.lcdui.Canvas#hideNotify()
     */
    protected void hideNotify() {
        // Only after the MIDlet is destroyed does hiding end the loops; a plain hide changes
        // nothing.
        if (destroyed) {
            done = true;
            endLoops();
        }
    }

    /**
     * Ends the round with no result: the clock (mode 50), the hand (mode 51) and the bounce (mode 6).
     */
    private void endLoops() {
        // Only flags change here. phase 0 makes isRunning false at once, and PauseTest then
        // expects just one live thread.
        exiting = true;
        stopping = true;
        phase = 0;
    }

    /* 
     * (non-Javadoc)
     * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
     */
    protected void paint(final Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font.font);
        g.setColor(0);
        if (selection == 0 && !intro && brandLogo != null) {
            g.drawImage(brandLogo, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
        } else if (selection == 0 && intro) {
            g.drawImage(title, 64, 8, Graphics.HCENTER | Graphics.TOP);
            // The outline spans 13 to 114, leaving a 100-pixel interior that progress 100 fills
            // exactly.
            g.drawRect(13, 79, 101, 7);
            g.fillRect(14, 80, progress, 6);
            if (progress == 100 && blinkOn) {
                g.drawString("Press a key", 64, 92, Graphics.HCENTER | Graphics.TOP);
            }
        }
        // The round also draws under the pause panel, so the panel slides over the game.
        if (selection == 6 || selection == 89) {
            paintRound(g);
        }
        if (selection > 0 && position > 0) {
            paintPanel(g);
        }
        if (flashing) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, 128, 128);
        }
    }

    /**
     * Paints the round: the head, the hand with the streak of its last diagonal move, the clock and the power.
     * 
     * @param g the graphics
     */
    private void paintRound(final Graphics g) {
        // Frame level-1 of the heads strip; for example, level 2 reads x 24 to 48.
        g.drawRegion(heads, (level - 1) * HEAD, 0, HEAD, HEAD, Sprite.TRANS_NONE, positionX, positionY, Graphics.TOP | Graphics.LEFT);
        if (phase == 1) {
            g.drawImage(hand, x, y, Graphics.HCENTER | Graphics.VCENTER);
            if (dirty != 0) {
                // A 12-pixel diagonal through the hand: dirty 1 runs from (x-6, y-6) to (x+6,
                // y+6), and -1 mirrors it.
                g.drawLine(x - 6, y - 6 * dirty, x + 6, y + 6 * dirty);
            }
        }
        // Shows Ready while running before the first key. When not running, it shows the last
        // recorded loss; otherwise it is blank.
        final String state = phase == 1 && ready ? "Ready" : phase != 1 && lastIndex >= 0 ? "Last: " + RESULTS[lastIndex] : "";
        g.drawString(state, 64, 0, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Time " + timeLeft + "  Power " + gauge.power, 64, 128, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Paints the panel that slides in from the left: a list, a page, or the result of the round.
     * 
     * @param g the graphics
     */
    private void paintPanel(final Graphics g) {
        final int h = font.font.getHeight();
        // The left edge trails position by 120: position 0 puts it at -120, off screen, and 128
        // puts it at 8, leaving an 8-pixel margin on each side of the 112-pixel panel.
        final int left = position - 128 + getMarginX();
        final int width = 128 - getMarginX() * 2;
        // Text starts after the pad, the icon column and a 4-pixel gap, even on panels that draw
        // no icons.
        final int textX = left + getPadX() + icons.getWidth() + 4;
        g.setColor(0xe0e8ff);
        g.fillRect(left, 2, width, 124);
        g.setColor(0);
        g.drawRect(left, 2, width - 1, 123);
        // On the game screen the panel is the result: its name as header, Next as footer and the
        // power as the only row, so the list code is skipped.
        final boolean round = selection == 6;
        g.drawString(round ? RESULTS[result] : header, left + width / 2, 4, Graphics.HCENTER | Graphics.TOP);
        g.drawString(round ? "Next" : footer, left + width / 2, 124, Graphics.HCENTER | Graphics.BOTTOM);
        if (round) {
            g.drawString("Power " + source, textX, 8 + h, Graphics.LEFT | Graphics.TOP);
            return;
        }
        if (selection == 3 || selection == 89) {
            g.drawImage(arrows, left + width - getPadX(), 124, Graphics.RIGHT | Graphics.BOTTOM);
        }
        // The icons image is a vertical strip with one frame per menu item, so four items split
        // its height in four.
        final int iconSize = icons.getHeight() / menu.length;
        int top = 8 + h;
        for (int n = 0; n < texts.length; n++) {
            // A row is one or two font lines tall, or the icon height on the menu if that is
            // taller; with a 12-pixel font, a wrapped row is 24.
            final int rowHeight = Math.max(selection == 3 ? iconSize : 0, (wraps[n] == null ? 1 : 2) * h);
            if (n == focusItem && (selection == 3 || selection == 89)) {
                g.setColor(0xffffff);
                g.fillRect(left + step, top - 1, width - step * 2, rowHeight + 2);
                g.setColor(0);
            }
            if (selection == 3) {
                g.drawRegion(icons, 0, n * iconSize, icons.getWidth(), iconSize, Sprite.TRANS_NONE, left + getPadX() + offsets[n], top, Graphics.TOP | Graphics.LEFT);
            }
            // drawSubstring takes a length, hence end minus start.
            g.drawSubstring(lastLabels[n], texts[n][0], texts[n][1] - texts[n][0], textX + offsets[n], top, Graphics.LEFT | Graphics.TOP);
            if (wraps[n] != null) {
                g.drawSubstring(lastLabels[n], wraps[n][0], wraps[n][1] - wraps[n][0], textX + offsets[n], top + h, Graphics.LEFT | Graphics.TOP);
            }
            top += rowHeight + 2;
        }
    }

    // Settings of the layout, the slides, the scroll and the loops.

    public static int getSlideTarget() { return 128; }
    public static int getPauseTarget() { return 128; }
    public static int getSplashDelay() { return 300; }
    public static int getCurrentMode() { return selection; }
    public static void setSelection(final int mode) { selection = mode; }
    public static int getMarginX() { return 8; }
    public static int getPadX() { return 2; }
    public static int getScrollSource() { return 0; }
    public static int getFriction() { return 0; }
    public static float getMass() { return 2; }
    public static int getMinVel() { return 1; }
    public static int getFrameDelay() { return 40; }
    public static int getSpeedDiv() { return 8; }
    public static int getMinStep() { return 2; }
    public static int getOutDiv() { return 8; }
    public static int getLimitY() { return 128 - HEAD - 12; }
    /**
     * Java's % keeps the sign, so count is added and % taken again: wrapIndex(-1, 4) gives -1 + 4
     * = 3, then 3 % 4 = 3. A count of 0 throws ArithmeticException.
     */
    public static int wrapIndex(final int index, final int count) { return (index % count + count) % count; }

    // Images and loading.

    public static void setBrandLogo(final MainCanvas c, final Image image) { c.brandLogo = image; }
    public static void setArrows(final MainCanvas c, final Image image) { c.arrows = image; }
    public static void setTitle(final MainCanvas c, final Image image) { c.title = image; }
    public static void setHeads(final MainCanvas c, final Image image) { c.heads = image; }
    public static void setIcons(final MainCanvas c, final Image image) { c.icons = image; }
    public static void setHand(final MainCanvas c, final Image image) { c.hand = image; }
    public static Image getIconPanel(final MainCanvas c) { return c.icons; }
    public static Image getCursorImage(final MainCanvas c) { return c.hand; }
    public static void setIntro(final MainCanvas c, final boolean intro) { c.intro = intro; }
    public static void setProgress(final MainCanvas c, final int progress) { c.progress = progress; }

    // The panels: their items, labels, rows and focus.

    public static Vector getItems(final MainCanvas c) { return c.items; }
    public static void setOffsets(final MainCanvas c, final int[] offsets) { c.offsets = offsets; }
    public static int getFocus(final MainCanvas c) { return c.focus; }
    public static void setFocus(final MainCanvas c, final int focus) { c.focus = focus; }
    public static int getFocusItem(final MainCanvas c) { return c.focusItem; }
    public static void setFocusItem(final MainCanvas c, final int item) { c.focusItem = item; }
    public static int getFocusIndex(final MainCanvas c) { return c.focusIndex; }
    /**
     * Stores the raw index but returns it wrapped over the current labels: index 5 on the four-row
     * menu returns 1.
     */
    public static int pickItem(final MainCanvas c, final int index) { return wrapIndex(c.focusIndex = index, getLabels(c).length); }
    /**
     * Any other screen, the game included, has no labels.
     */
    public static String[] getLabels(final MainCanvas c) { return selection == 3 ? c.menu : selection == 4 ? HELP : selection == 5 ? ABOUT : selection == 89 ? PAUSE : new String[0]; }
    public static void setLastLabels(final MainCanvas c, final String[] labels) { c.lastLabels = labels; }
    public static int[][] getTexts(final MainCanvas c) { return c.texts; }
    public static void setTexts(final MainCanvas c, final int[][] texts) { c.texts = texts; }
    public static int[][] getWraps(final MainCanvas c) { return c.wraps; }
    public static void setWraps(final MainCanvas c, final int[][] wraps) { c.wraps = wraps; }
    public static WrapFont getFont(final MainCanvas c) { return c.font; }
    public static String getHeaderText(final MainCanvas c) { return selection == 3 ? "Menu" : selection == 4 ? "Help" : selection == 5 ? "About" : selection == 89 ? "Paused" : "Play"; }
    public static void setHeader(final MainCanvas c, final String header) { c.header = header; }
    public static String getFooter(final MainCanvas c) { return selection == 3 || selection == 89 ? "Select" : selection == 6 ? "Pause" : "Back"; }
    public static void setFooter(final MainCanvas c, final String footer) { c.footer = footer; }

    // The slide of the panel.

    public static int getPosition(final MainCanvas c) { return c.position; }
    public static void setPosition(final MainCanvas c, final int position) { c.position = position; }
    /**
     * position grows as the panel slides in and shrinks as it slides out; at 128 the panel is
     * fully in.
     */
    public static void slideIn(final MainCanvas c, final int step) { c.position += step; }
    public static void slideOut(final MainCanvas c, final int step) { c.position -= step; }

    // The scroll of the menu (mode 5): the position moves a step a frame until it stands on the target.

    public static int getScrollTarget(final MainCanvas c) { return c.scrollTarget; }
    public static void setScrollTarget(final MainCanvas c, final int target) { c.scrollTarget = target; }
    public static int getScrollPos(final MainCanvas c) { return c.scrollPos; }
    public static void setScrollPos(final MainCanvas c, final int pos) { c.scrollPos = pos; }
    public static int getScrollVel(final MainCanvas c) { return c.scrollVel; }
    public static void setScrollVel(final MainCanvas c, final int vel) { c.scrollVel = vel; }
    public static int getDrag(final MainCanvas c) { return c.drag; }
    public static void setDrag(final MainCanvas c, final int drag) { c.drag = drag; }
    public static int getScrollStep(final MainCanvas c) { return c.scrollStep; }
    public static void setScrollStep(final MainCanvas c, final int step) { c.scrollStep = step; }
    public static void advanceStep(final MainCanvas c, final int step) { c.scrollPos += step; }
    public static int getStep(final MainCanvas c) { return c.step; }

    // The head that bounces on the game screen (mode 6).

    public static boolean isRunning(final MainCanvas c) { return c.phase == 1; }
    public static int getZoom(final MainCanvas c) { return c.level; }
    public static void moveX(final MainCanvas c, final int vx) { c.positionX += vx; }
    public static int getVelocityY(final MainCanvas c) { return c.velocityY; }
    public static int getVelocityX(final MainCanvas c) { return c.velocityX; }
    public static void setVelocityX(final MainCanvas c, final int vx) { c.velocityX = vx; }
    public static int getPositionX(final MainCanvas c) { return c.positionX; }
    public static void setPositionX(final MainCanvas c, final int px) { c.positionX = px; }
    public static void moveY(final MainCanvas c, final int vy) { c.positionY += vy; }
    public static int getPositionY(final MainCanvas c) { return c.positionY; }
    public static void setPositionY(final MainCanvas c, final int py) { c.positionY = py; }
    public static void setVelocityY(final MainCanvas c, final int vy) { c.velocityY = vy; }

    // The round and its clock (mode 50).

    public static int getTimeLeft(final MainCanvas c) { return c.timeLeft; }
    public static boolean isReady(final MainCanvas c) { return c.ready; }
    public static void setReady(final MainCanvas c, final boolean ready) { c.ready = ready; }
    /**
     * The clock holds while paused is set.
     */
    public static void countDown(final MainCanvas c) { c.timeLeft -= paused ? 0 : 1; }
    public static void setPhase(final MainCanvas c, final int phase) { c.phase = phase; }
    public static void setLevel(final MainCanvas c, final int level) { c.level = level; }
    public static void setSource(final MainCanvas c, final int power) { c.source = power; }
    public static PowerGauge getGauge(final MainCanvas c) { return c.gauge; }
    public static int getPower(final MainCanvas c) { return c.gauge.power; }
    public static void setResult(final MainCanvas c, final int result) { c.result = result; }
    public static int getResult(final MainCanvas c) { return c.result; }

    // The hand (mode 51): it moves while a key is held, faster up to its limit, and its moves build the power.

    public static boolean isHeld(final MainCanvas c) { return c.held != 0; }
    /**
     * Reads the static pending flag, set while the pause panel is open; the canvas argument is
     * unused.
     */
    public static boolean isLocked(final MainCanvas c) { return pending; }
    public static int getSpeed(final MainCanvas c) { return c.speed; }
    public static void addSpeed(final MainCanvas c, final int more) { c.speed += more; }
    public static int getLimit(final MainCanvas c) { return c.limit; }
    public static void setLimit(final MainCanvas c, final int limit) { c.limit = limit; }
    public static int getStepSize(final MainCanvas c) { return c.stepSize; }
    /**
     * The step grows by the speed at each call, so a held key moves the hand further each time.
     */
    public static void applySpeed(final MainCanvas c) { c.stepSize += c.speed; }
    public static char getDirection(final MainCanvas c) { return c.held; }
    public static void moveUp(final MainCanvas c, final int d) { c.y -= d; }
    public static void moveLeft(final MainCanvas c, final int d) { c.x -= d; }
    public static void moveRight(final MainCanvas c, final int d) { c.x += d; }
    public static void moveDown(final MainCanvas c, final int d) { c.y += d; }
    public static int getX(final MainCanvas c) { return c.x; }
    public static void setX(final MainCanvas c, final int x) { c.x = x; }
    public static int getY(final MainCanvas c) { return c.y; }
    public static void setY(final MainCanvas c, final int y) { c.y = y; }
    public static void setDirty(final MainCanvas c, final int mark) { c.dirty = mark; }
    /**
     * Negated mark, so the streak of an X move mirrors that of a Y move.
     */
    public static void setDirtyX(final MainCanvas c, final int mark) { c.dirty = -mark; }
    /**
     * Each call adds the current speed to the round's power.
     */
    public static void addPower(final MainCanvas c) { c.gauge.power += c.speed; }
    public static void clearDirty(final MainCanvas c) { c.dirty = 0; }
}
