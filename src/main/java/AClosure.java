/**
 * Runs one background job of a MIDlet canvas on its own thread, chosen by the mode given at
 * construction: asset loading, sliding panels in and out, rebuilding menu text, scroll physics,
 * bouncing motion, blinking, flashing, a countdown with scoring, cursor steering and exit. Nearly
 * all state lives on MainCanvas and is reached through its static accessors. Static flags there
 * such as busy, scrolling, done, stopping, blinkStop and exiting keep duplicate loops from
 * starting and let other threads end them. Loading starts modes 0 and 7, mode 4 can start mode 5,
 * and the three-argument constructor records startPos and targetPos for the slide helpers.
 */
public final class AClosure extends Thread {

    
    /**
     * Canvas whose state every mode reads and updates, repainted after each visible change.
     */
    private final MainCanvas canvas;
    /**
     * Selects the job in run; a value with no case, including the initial -1, makes run return
     * without doing anything.
     */
    public int mode = -1;
    /**
     * Item code in mode 4, also used by the constructor to pick targetPos, and the sleep length in
     * milliseconds in mode 8; it stays -1 when the two-argument constructor is used.
     */
    public int arg = -1;

    /**
     * Instantiates a new animation thread.
     * 
     * @param canvas the canvas
     * @param mode the mode
     */
    public AClosure(final MainCanvas canvas, final int mode) {
        // Leaves arg at -1 and touches neither startPos nor targetPos, so slides in threads made
        // this way use the values already on the canvas.
        this.canvas = canvas;
        this.mode = mode;
    }

    /**
     * Instantiates a new animation thread and picks the slide target for the given item.
     * 
     * @param canvas the canvas
     * @param mode the mode
     * @param arg the item argument
     */
    public AClosure(final MainCanvas canvas, final int mode, final int arg) {
        this.canvas = canvas;
        this.mode = mode;
        this.arg = arg;
        // Records where the slide starts; animateOut divides this value to get its per-frame step.
        canvas.startPos = MainCanvas.getPosition(canvas);
        // Arg 3, 4, 5 and 89 each choose where animateIn stops, 4 and 5 sharing the default
        // target; any other arg keeps the previous targetPos.
        switch (arg) {
            case 3:
                canvas.targetPos = MainCanvas.getSlideTarget();
                break;
            case 4:
                canvas.targetPos = MainCanvas.defaultTarget;
                break;
            case 5:
                canvas.targetPos = MainCanvas.defaultTarget;
                break;
            case 89:
                canvas.targetPos = MainCanvas.getPauseTarget();
                break;
            default:
                break;
        }
    }

    /* 
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    public final synchronized void run() {
        // An interrupt during any sleep below ends the current mode: the trace is printed and run
        // returns without the remaining steps of that mode.
        try {
            switch (mode) {

                // Waits the splash delay, then switches to the intro screen; mode 1 starts this so
                // it runs alongside loading.
                case 0:
                    Thread.sleep(MainCanvas.getSplashDelay());
                    MainCanvas.setIntro(canvas, true);
                    canvas.repaint();
                    break;

                case 1:
                    // The logo is repainted as soon as it loads, before the other assets.
                    MainCanvas.setBrandLogo(canvas, canvas.loadImage("/brand_logo.png"));
                    canvas.repaint();
                    MainCanvas.setArrows(canvas, canvas.loadImage("/arrows.png"));
                    // Builds the image cache, unloads everything and drops the cache, then
                    // requests garbage collection before the larger images load.
                    canvas.images = canvas.createImageCache();
                    canvas.unloadAll();
                    canvas.images.clear();
                    canvas.images = null;
                    System.gc();

                    // Starts the splash timer in parallel while loading continues on this thread.
                    new AClosure(canvas, 0).start();
                    MainCanvas.setTitle(canvas, canvas.loadImage("/title.png"));
                    canvas.repaint();
                    // Progress climbs from 10 to 100 with a repaint after most steps, so the bar
                    // advances as each asset arrives.
                    MainCanvas.setProgress(canvas, 10);
                    canvas.repaint();
                    canvas.initMenu();
                    // One offset per menu item, so initMenu must have filled the item list before
                    // this line.
                    MainCanvas.setOffsets(canvas, new int[MainCanvas.getItems(canvas).size()]);
                    MainCanvas.setProgress(canvas, 35);
                    canvas.repaint();
                    MainCanvas.setHeads(canvas, canvas.loadImage("/heads.png"));
                    MainCanvas.setProgress(canvas, 40);
                    canvas.repaint();
                    MainCanvas.setIcons(canvas, canvas.loadImage("/icons_main.png"));
                    MainCanvas.setProgress(canvas, 45);
                    canvas.repaint();
                    MainCanvas.setProgress(canvas, 50);
                    canvas.repaint();
                    MainCanvas.setHand(canvas, canvas.loadImage("/hand.png"));
                    MainCanvas.setProgress(canvas, 60);
                    canvas.repaint();
                    MainCanvas.setProgress(canvas, 70);
                    canvas.repaint();
                    MainCanvas.setProgress(canvas, 99);
                    canvas.repaint();
                    // Holds at 99 for half a second before marking loading complete.
                    sleep(500);
                    MainCanvas.setProgress(canvas, 100);

                    // Starts the blink thread once loading has finished.
                    new AClosure(canvas, 7).start();
                    canvas.repaint();
                    break;

                case 2:
                    animateIn();
                    break;

                case 3:
                    animateOut();
                    break;

                case 4:
                    // The static busy flag drops an item change that arrives while another is in
                    // progress; the request is not queued.
                    if (MainCanvas.busy) {
                        break;
                    }
                    MainCanvas.busy = true;
                    // Slides the current panel out when the current mode is 3, 4, 5 or 89.
                    if (MainCanvas.getCurrentMode() == 3
                            || MainCanvas.getCurrentMode() == 4
                            || MainCanvas.getCurrentMode() == 5
                            || MainCanvas.getCurrentMode() == 89) {
                        animateOut();
                    }

                    // The new selection is set only after any slide-out has finished.
                    MainCanvas.setSelection(arg);
                    canvas.repaint();

                    // A pending focus index of 0 or more is resolved into the focused item, then
                    // reset to -1 so it is applied once.
                    if (MainCanvas.getFocus(canvas) >= 0) {
                        MainCanvas.setFocusItem(canvas, MainCanvas.pickItem(canvas, MainCanvas.getFocus(canvas)));
                        MainCanvas.setFocus(canvas, -1);
                    }
                    // Texts and wraps are rebuilt to match labels: texts n holds the first wrapped
                    // row of label n, wraps n its second row or null.
                    MainCanvas.setTexts(canvas, new int[MainCanvas.getLabels(canvas).length][]);
                    MainCanvas.setWraps(canvas, new int[MainCanvas.getLabels(canvas).length][]);
                    for (int n = 0; n < MainCanvas.getLabels(canvas).length; n++) {
                        // Width is the 128-pixel screen less both margins, both paddings, the icon
                        // panel and 4 pixels; e.g. margin 4, pad 2 and a 24-pixel panel leave 128
                        // - 8 - 4 - 24 - 4 = 88.
                        int[][] result = MainCanvas.getFont(canvas).wrap(MainCanvas.getLabels(canvas)[n], 128 - (MainCanvas.getMarginX() * 2) - (MainCanvas.getPadX() * 2) - MainCanvas.getIconPanel(canvas).getWidth() - 4, MainCanvas.getFocusItem(canvas), MainCanvas.getFocusIndex(canvas));
                        // A one-row result leaves no wrap; with more rows only the first two are
                        // kept.
                        if (result.length == 1) {
                            MainCanvas.getTexts(canvas)[n] = result[0];
                            MainCanvas.getWraps(canvas)[n] = null;
                        } else {
                            MainCanvas.getTexts(canvas)[n] = result[0];
                            MainCanvas.getWraps(canvas)[n] = result[1];
                        }
                    }
                    // Remembers the labels just wrapped, then refreshes header and footer for the
                    // new selection.
                    MainCanvas.setLastLabels(canvas, MainCanvas.getLabels(canvas));
                    MainCanvas.setHeader(canvas, MainCanvas.getHeaderText(canvas));
                    MainCanvas.setFooter(canvas, MainCanvas.getFooter(canvas));

                    // Slides in when arg is 3 or the current mode is 4, 5 or 89; this test reads
                    // arg for 3 where the slide-out test reads the current mode.
                    if (arg == 3 || MainCanvas.getCurrentMode() == 4
                            || MainCanvas.getCurrentMode() == 5
                            || MainCanvas.getCurrentMode() == 89) {
                        animateIn();
                    }
                    // Items 3, 5 and 6 start the scroll thread unless one is already running.
                    if ((arg == 3 || arg == 5 || arg == 6) && !MainCanvas.scrolling) {
                        new AClosure(canvas, 5).start();
                    }
                    // Cleared only after any slide-in finishes, so item changes stay blocked for
                    // the whole transition.
                    MainCanvas.busy = false;
                    break;

                case 5:
                    // A second scroll thread returns at once; the scrolling flag marks the one
                    // already running.
                    if (MainCanvas.scrolling) {
                        break;
                    }
                    MainCanvas.scrolling = true;
                    // Each scroll run starts at position 0 heading for the scroll source; done is
                    // cleared here, so only another thread setting it ends the loop.
                    MainCanvas.setScrollTarget(canvas, MainCanvas.getScrollSource());
                    MainCanvas.setScrollPos(canvas, 0);
                    MainCanvas.done = false;

                    while (!MainCanvas.done) {
                        // Physics runs only while the current mode is 3 and the scroll is off
                        // target or still moving; otherwise the loop just applies the step and
                        // repaints.
                        if (MainCanvas.getCurrentMode() == 3
                                && (MainCanvas.getScrollTarget(canvas) != MainCanvas.getScrollPos(canvas) || MainCanvas.getScrollVel(canvas) != 0)) {
                            // off is a direction sign: the sign of target minus position, e.g.
                            // target 3 and position 0 give 3 / 3 = 1, or, once on target, the
                            // opposite of the velocity's sign.
                            int off = 1;
                            if (MainCanvas.getScrollTarget(canvas) != MainCanvas.getScrollPos(canvas)) {
                                off = (MainCanvas.getScrollTarget(canvas) - MainCanvas.getScrollPos(canvas)) / Math.abs(MainCanvas.getScrollTarget(canvas) - MainCanvas.getScrollPos(canvas));
                            } else if (MainCanvas.getScrollVel(canvas) != 0) {
                                off = -MainCanvas.getScrollVel(canvas) / Math.abs(MainCanvas.getScrollVel(canvas));
                            }
                            // Spring-like update: (friction + drag) times the distance, less the
                            // current velocity, divided by mass; the new velocity keeps at least
                            // minVel in direction off. E.g. friction + drag 2, distance 3,
                            // velocity 0 and mass 2 give f 6, v 6, accel 3, velocity 3.
                            final int f = (MainCanvas.getFriction() + MainCanvas.getDrag(canvas)) * (MainCanvas.getScrollTarget(canvas) - MainCanvas.getScrollPos(canvas));
                            final int v = f - MainCanvas.getScrollVel(canvas);
                            final int accel = (int) (v / MainCanvas.getMass());
                            MainCanvas.setScrollVel(canvas, (off * Math.max(Math.abs(accel), MainCanvas.getMinVel())));

                                // Drag is updated first and the step is then computed with the
                                // re-read divisor, rounding velocity toward zero to a multiple of
                                // it, e.g. velocity 7 over a divisor of 3 gives 6.
                                if (Math.abs(MainCanvas.getScrollVel(canvas)) >= Math.abs(MainCanvas.getFriction() + MainCanvas.getDrag(canvas))) {
                                MainCanvas.setDrag(canvas, (MainCanvas.getScrollVel(canvas) / (MainCanvas.getFriction() + MainCanvas.getDrag(canvas))));
                                MainCanvas.setScrollStep(canvas, ((MainCanvas.getScrollVel(canvas) / (MainCanvas.getFriction() + MainCanvas.getDrag(canvas))) * (MainCanvas.getFriction() + MainCanvas.getDrag(canvas))));
                                // Arriving on target sets the focus to that position wrapped to
                                // the number of texts, picks the item and stops stepping.
                                if (MainCanvas.getScrollPos(canvas) == MainCanvas.getScrollTarget(canvas)) {
                                    MainCanvas.setFocusItem(canvas, MainCanvas.wrapIndex(MainCanvas.getScrollPos(canvas), MainCanvas.getTexts(canvas).length));
                                    MainCanvas.pickItem(canvas, MainCanvas.getScrollPos(canvas));
                                    MainCanvas.setScrollStep(canvas, 0);
                                }
                            } else if (MainCanvas.getScrollPos(canvas) == MainCanvas.getScrollTarget(canvas) && MainCanvas.getScrollVel(canvas) * off > 0) {
                                // On target with velocity still pointing along off, stepping
                                // stops.
                                MainCanvas.setScrollStep(canvas, 0);
                            }
                        }

                        // Applies this frame's step to the accumulated step value.
                        MainCanvas.advanceStep(canvas, MainCanvas.getScrollStep(canvas));

                        // When the accumulated step reaches 0 or marginX, the scroll target
                        // becomes the negated scroll step.
                        if (MainCanvas.getStep(canvas) <= 0 || MainCanvas.getStep(canvas) >= MainCanvas.getMarginX()) {
                            MainCanvas.setScrollTarget(canvas, -MainCanvas.getScrollStep(canvas));
                        }
                        canvas.repaint();
                        sleep(MainCanvas.getFrameDelay());
                    }
                    // Both flags are reset so a later mode 5 thread can start and is not ended at
                    // once by a stale done.
                    MainCanvas.scrolling = false;
                    MainCanvas.done = false;
                    break;

                case 6:
                    // Reset before looping so an earlier stop request is not carried over; another
                    // thread sets stopping to end the loop.
                    MainCanvas.stopping = false;
                    while (!MainCanvas.stopping) {
                        // While the canvas is running the loop only idles for twenty frame delays;
                        // otherwise it advances the bouncing motion by one frame.
                        if (MainCanvas.isRunning(canvas)) {
                            idle();
                        } else {
                            slide();
                        }
                    }

                    MainCanvas.stopping = false;
                    break;

                case 7:
                    // Starts true and toggles before the first sleep, so the first interval shows
                    // the off state; blinkStop is cleared afterwards so a later blink thread can
                    // run.
                    MainCanvas.blinkOn = true;
                    while (!MainCanvas.blinkStop) {
                        MainCanvas.blinkOn = !MainCanvas.blinkOn;
                        Thread.sleep(MainCanvas.blinkDelay);
                        canvas.repaint();
                    }
                    MainCanvas.blinkStop = false;
                    break;

                case 8:
                    // flashing stays true for arg milliseconds.
                    MainCanvas.flashing = true;
                    Thread.sleep(arg);
                    MainCanvas.flashing = false;
                    break;

                case 50:

                    // The loop checks once a second, so exiting set elsewhere ends it within about
                    // a second and skips the scoring.
                    MainCanvas.exiting = false;
                    while (MainCanvas.getTimeLeft(canvas) > 0 && !MainCanvas.exiting) {
                        // Time counts down only while the canvas is not ready and nothing is
                        // pending; the loop still sleeps through other seconds.
                        if (!MainCanvas.isReady(canvas) && !MainCanvas.pending) {
                            MainCanvas.countDown(canvas);
                        }
                        sleep(1000);
                    }
                    if (!MainCanvas.exiting) {
                        // Time ran out: move to phase 3 at level 1 and judge the gauge power.
                        MainCanvas.setReady(canvas, false);
                        MainCanvas.setPhase(canvas, 3);
                        MainCanvas.setLevel(canvas, 1);
                        MainCanvas.setSource(canvas, MainCanvas.getGauge(canvas).power);
                        // The window is 142 to 158 inclusive, or 170 to 189 when the last gauge
                        // entry has kind 2; below scores 0, above 1, inside 2, e.g. power 160
                        // scores 1 normally but 0 under the kind-2 window. The last entry is read
                        // at count - 1, so the gauge needs at least one entry.
                        int min = 142;
                        int max = 158;
                        if (MainCanvas.getGauge(canvas).kinds[MainCanvas.getGauge(canvas).count - 1] == 2) {
                            min = 170;
                            max = 189;
                        }
                        if (MainCanvas.getPower(canvas) < min) {
                            MainCanvas.setResult(canvas, 0);
                        } else if (MainCanvas.getPower(canvas) > max) {
                            MainCanvas.setResult(canvas, 1);
                        } else {
                            // Only a score inside the window resets ended and lastIndex.
                            MainCanvas.setResult(canvas, 2);
                            MainCanvas.ended = false;
                            MainCanvas.lastIndex = -1;
                        }
                        canvas.showResult(MainCanvas.getResult(canvas), true);
                    }
                    MainCanvas.exiting = false;
                    break;

                case 99:
                    // Exit sequence: slide out, pause 200 ms, clear the selection, then ask the
                    // MIDlet to destroy itself.
                    animateOut();
                    Thread.sleep(200);
                    MainCanvas.setSelection(-1);
                    Main.currentMidlet.destroyApp(false);
                    break;

                case 51:
                    int ox = 0, oy = 0;

                    // Steering runs until the canvas stops running; the cursor moves only while a
                    // key is held and the cursor is not locked.
                    while (MainCanvas.isRunning(canvas)) {
                        if (MainCanvas.isHeld(canvas) && !MainCanvas.isLocked(canvas)) {
                            // Below the limit, speed grows by an eighth of the step size per
                            // frame, e.g. step size 16 adds 2.
                            if (MainCanvas.getSpeed(canvas) < MainCanvas.getLimit(canvas)) {
                                MainCanvas.addSpeed(canvas, (MainCanvas.getStepSize(canvas) / 8));
                                MainCanvas.applySpeed(canvas);
                            } else {
                                MainCanvas.setLimit(canvas, MainCanvas.getLimit(canvas));
                            }

                            int tightness = 0;  // number of axes clamped at the screen edge

                            // Keypad digits 1, 3, 7 and 9 move diagonally, clamping the cursor
                            // centre to half its size from each edge of the 128-pixel area, so a
                            // 16-pixel cursor stays between 8 and 120; power is added unless both
                            // axes were clamped, pinning the cursor in a corner.
                            switch (MainCanvas.getDirection(canvas)) {
                                case '1':
                                    MainCanvas.moveUp(canvas, MainCanvas.getSpeed(canvas));
                                    MainCanvas.moveLeft(canvas, MainCanvas.getSpeed(canvas));
                                    if (MainCanvas.getX(canvas) < MainCanvas.getCursorImage(canvas).getWidth() / 2) {
                                        MainCanvas.setX(canvas, (MainCanvas.getCursorImage(canvas).getWidth() / 2));
                                        tightness++;
                                    }
                                    if (MainCanvas.getY(canvas) < MainCanvas.getCursorImage(canvas).getHeight() / 2) {
                                        MainCanvas.setY(canvas, MainCanvas.getCursorImage(canvas).getHeight() / 2);
                                        tightness++;
                                    }
                                    if (tightness < 2) {
                                        // Keys 1 and 9 mark dirty through setDirty, keys 3 and 7
                                        // through setDirtyX.
                                        MainCanvas.setDirty(canvas, 1);
                                        MainCanvas.addPower(canvas);
                                    }
                                    break;
                                case '3':
                                    MainCanvas.moveUp(canvas, MainCanvas.getSpeed(canvas));
                                    MainCanvas.moveRight(canvas, MainCanvas.getSpeed(canvas));
                                    if (MainCanvas.getX(canvas) > (128 - (MainCanvas.getCursorImage(canvas).getWidth() >> 1))) {
                                        MainCanvas.setX(canvas, (128 - (MainCanvas.getCursorImage(canvas).getWidth() >> 1)));
                                        tightness++;
                                    }
                                    if (MainCanvas.getY(canvas) < (MainCanvas.getCursorImage(canvas).getHeight() >> 1)) {
                                        MainCanvas.setY(canvas, (MainCanvas.getCursorImage(canvas).getHeight() >> 1));
                                        tightness++;
                                    }
                                    if (tightness < 2) {
                                        MainCanvas.setDirtyX(canvas, 1);
                                        MainCanvas.addPower(canvas);
                                    }
                                    break;
                                case '7':
                                    MainCanvas.moveLeft(canvas, MainCanvas.getSpeed(canvas));
                                    MainCanvas.moveDown(canvas, MainCanvas.getSpeed(canvas));
                                    if (MainCanvas.getX(canvas) < (MainCanvas.getCursorImage(canvas).getWidth()) >> 1) {
                                        MainCanvas.setX(canvas, ((MainCanvas.getCursorImage(canvas).getWidth()) >> 1));
                                        tightness++;
                                    }
                                    if (MainCanvas.getY(canvas) > (128 - (MainCanvas.getCursorImage(canvas).getHeight() >> 1))) {
                                        MainCanvas.setY(canvas, (128 - (MainCanvas.getCursorImage(canvas).getHeight() >> 1)));
                                        tightness++;
                                    }
                                    if (tightness < 2) {
                                        MainCanvas.setDirtyX(canvas, 1);
                                        MainCanvas.addPower(canvas);
                                    }
                                    break;
                                case '9':
                                    MainCanvas.moveDown(canvas, MainCanvas.getSpeed(canvas));
                                    MainCanvas.moveRight(canvas, MainCanvas.getSpeed(canvas));
                                    if (MainCanvas.getY(canvas) > (128 - (MainCanvas.getCursorImage(canvas).getHeight() >> 1))) {
                                        MainCanvas.setY(canvas, (128 - (MainCanvas.getCursorImage(canvas).getHeight() >> 1)));
                                        tightness++;
                                    }
                                    if (MainCanvas.getX(canvas) > (128 - (MainCanvas.getCursorImage(canvas).getWidth() >> 1))) {
                                        MainCanvas.setX(canvas, (128 - (MainCanvas.getCursorImage(canvas).getWidth() >> 1)));
                                        tightness++;
                                    }
                                    if (tightness < 2) {
                                        MainCanvas.setDirty(canvas, 1);
                                        MainCanvas.addPower(canvas);
                                    }
                                    break;

                            }

                            // The same key is also mapped to a game action; each straight move
                            // clamps at its edge and adds power only when not clamped.
                            switch (canvas.getGameAction(MainCanvas.getDirection(canvas))) {
                                case MainCanvas.UP:
                                    MainCanvas.moveUp(canvas, MainCanvas.getSpeed(canvas));
                                    if (MainCanvas.getY(canvas) < MainCanvas.getCursorImage(canvas).getHeight() >> 1) {
                                        MainCanvas.setY(canvas, (MainCanvas.getCursorImage(canvas).getHeight() >> 1));
                                    } else {
                                        MainCanvas.clearDirty(canvas);
                                        MainCanvas.addPower(canvas);
                                    }
                                    break;
                                case MainCanvas.LEFT:

                                    MainCanvas.moveLeft(canvas, MainCanvas.getSpeed(canvas));
                                    if (MainCanvas.getX(canvas) < (MainCanvas.getCursorImage(canvas).getWidth()) >> 1) {
                                        MainCanvas.setX(canvas, (MainCanvas.getCursorImage(canvas).getWidth()) >> 1);
                                    } else {
                                        MainCanvas.clearDirty(canvas);
                                        MainCanvas.addPower(canvas);
                                    }
                                    break;
                                case MainCanvas.RIGHT:
                                    MainCanvas.moveRight(canvas, MainCanvas.getSpeed(canvas));
                                    if (MainCanvas.getX(canvas) > (128 - (MainCanvas.getCursorImage(canvas).getWidth() >> 1))) {
                                        MainCanvas.setX(canvas, (128 - (MainCanvas.getCursorImage(canvas).getWidth() >> 1)));
                                    } else {
                                        MainCanvas.clearDirty(canvas);
                                        MainCanvas.addPower(canvas);
                                    }
                                    break;
                                case MainCanvas.DOWN:
                                    MainCanvas.moveDown(canvas, MainCanvas.getSpeed(canvas));
                                    // Down tests with >= and clamps one pixel short of the limit
                                    // used for the other edges.
                                    if (MainCanvas.getY(canvas) >= (128 - (MainCanvas.getCursorImage(canvas).getHeight() >> 1))) {
                                        MainCanvas.setY(canvas, ((128 - (MainCanvas.getCursorImage(canvas).getHeight() >> 1)) - 1));
                                    } else {
                                        MainCanvas.clearDirty(canvas);
                                        MainCanvas.addPower(canvas);
                                    }
                                    break;
                            }
                        }
                        canvas.repaint();
                        sleep(MainCanvas.getFrameDelay());
                    }
                    break;

                default:
                    break;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animate in.
     * 
     * @throws InterruptedException
     */
    private void animateIn() throws InterruptedException {
        // Each frame steps by targetPos / speedDiv but never below minStep, so small targets still
        // move; e.g. target 100 and divisor 4 give 25 per frame, four frames, and the clamp keeps
        // position from passing the target.
        while (MainCanvas.getPosition(canvas) < canvas.targetPos) {
            final int step = Math.max(canvas.targetPos / MainCanvas.getSpeedDiv(), MainCanvas.getMinStep());
            MainCanvas.slideIn(canvas, step);
            MainCanvas.setPosition(canvas, Math.min(MainCanvas.getPosition(canvas), canvas.targetPos));
            canvas.repaint();
            Thread.sleep(MainCanvas.getFrameDelay());
        }
    }

    /**
     * Animate out.
     * 
     * @throws InterruptedException
     */
    private void animateOut() throws InterruptedException {
        // A negative targetPos is replaced by the current position before sliding out.
        if (canvas.targetPos < 0) {
            canvas.targetPos = MainCanvas.getPosition(canvas);
        }
        while (MainCanvas.getPosition(canvas) > 0) {
            // The step is a fixed fraction of startPos, e.g. startPos 80 and divisor 8 slide out
            // 10 per frame over eight frames, and the clamp stops position at 0.
            final int step = canvas.startPos / MainCanvas.getOutDiv();
            MainCanvas.slideOut(canvas, step);
            MainCanvas.setPosition(canvas, Math.max(MainCanvas.getPosition(canvas), 0));
            canvas.repaint();
            Thread.sleep(MainCanvas.getFrameDelay());
        }
    }

    /**
     * Slide.
     * 
     * @throws InterruptedException the interrupted exception
     */
    private void slide() throws InterruptedException {
        // Motion runs only at zoom 1; at any other zoom the frame just repaints and waits.
        if (MainCanvas.getZoom(canvas) == 1) {

            MainCanvas.moveX(canvas, MainCanvas.getVelocityX(canvas));
            // Horizontal bounce: at or past MIN_X or MAX_X the position is clamped and the
            // velocity reversed, e.g. x two short of MAX_X with velocity 5 ends at MAX_X with
            // velocity -5.
            if (MainCanvas.getPositionX(canvas) <= MainCanvas.MIN_X) {
                MainCanvas.setPositionX(canvas, MainCanvas.MIN_X);
                MainCanvas.setVelocityX(canvas, -MainCanvas.getVelocityX(canvas));
            }
            if (MainCanvas.getPositionX(canvas) >= MainCanvas.MAX_X) {
                MainCanvas.setPositionX(canvas, MainCanvas.MAX_X);
                MainCanvas.setVelocityX(canvas, -MainCanvas.getVelocityX(canvas));
            }
            MainCanvas.moveY(canvas, MainCanvas.getVelocityY(canvas));
            // Vertical bounce uses 0 and getLimitY with strict comparisons, so landing exactly on
            // a bound does not reverse.
            if (MainCanvas.getPositionY(canvas) < 0) {
                MainCanvas.setPositionY(canvas, 0);
                MainCanvas.setVelocityY(canvas, -MainCanvas.getVelocityY(canvas));
            }
            if (MainCanvas.getPositionY(canvas) > MainCanvas.getLimitY()) {
                MainCanvas.setPositionY(canvas, MainCanvas.getLimitY());
                MainCanvas.setVelocityY(canvas, -MainCanvas.getVelocityY(canvas));
            }

            canvas.repaint();
            sleep(MainCanvas.getFrameDelay());
        } else {
            canvas.repaint();
            sleep(MainCanvas.getFrameDelay());
        }
    }

    /**
     * Idle.
     * 
     * @throws InterruptedException
     */
    private static void idle() throws InterruptedException {
        // Sleeps twenty frame delays per call, e.g. 50 ms frames give one second, so mode 6 polls
        // a running canvas slowly.
        sleep(MainCanvas.getFrameDelay() * 20);
    }
}
