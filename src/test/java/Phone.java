import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator with no window, as the phone starts it, and presses its keys.
 */
final class Phone {

    static MainCanvas canvas;

    private Phone() {
    }

    /** Starts Main in the emulator, with the game's classes on the test's own class loader. */
    static void start() {
        // Running on the system class loader makes the test and the MIDlet share one MainCanvas
        // class, so the tests read the game's own static fields.
        Headless.main(new String[] {"--usesystemclassloader", "Main"});
        waitFor("the canvas shows", () -> Main.currentMidlet != null && Main.currentMidlet.theDisplay.getCurrent() != null);
        canvas = (MainCanvas) Main.currentMidlet.theDisplay.getCurrent();
    }

    /** Starts Main and waits until a key on the title has opened the menu. */
    static void startMenu() {
        start();
        waitFor("the title is loaded", () -> canvas.progress == 100);
        press(-5);
        waitFor("the menu slides in", () -> MainCanvas.getCurrentMode() == 3 && !MainCanvas.busy);
    }

    /** Opens the game screen from the menu, where Play has the focus. */
    static void openGame() {
        if (MainCanvas.getCurrentMode() == 3) {
            press(-5);
        }
        waitFor("the game screen opens", () -> MainCanvas.getCurrentMode() == 6);
    }

    /** Starts a round on the game screen with FIRE, and starts its clock with a move. */
    static void startRound() {
        waitFor("no round runs", () -> canvas.phase == 0);
        press(-5);
        waitFor("the round runs", () -> MainCanvas.isRunning(canvas));
        // The first move clears "Ready".
        press(-4);
    }

    /** Runs the clock out, then takes the result away. */
    static void endRound() {
        // A zero time makes the clock end the round with a result.
        canvas.timeLeft = 0;
        dismissResult();
    }

    /** Waits for the result panel, and takes it away with a key. */
    static void dismissResult() {
        // The result must be waited for so that its key is not dropped as a press during the
        // slide.
        waitFor("the result slides in", () -> canvas.phase == 3 && MainCanvas.getPosition(canvas) == canvas.targetPos);
        // keyPressed drops keys until the result thread ends, which can be after the panel reaches
        // its target.
        pause(100);
        press(-5);
        waitFor("the result slides out", () -> MainCanvas.getPosition(canvas) == 0);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, then lets the screen settle. */
    static void press(final int keyCode) {
        display().keyPressed(keyCode);
        // Releasing each key clears the held direction, so a press is not a hold.
        display().keyReleased(keyCode);
        // This gives the thread the key started time to begin before busy is checked.
        pause(150);
        waitFor("the slide ends", () -> !MainCanvas.busy);
    }

    static void pause(final long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(final String what, final BooleanSupplier condition) {
        // Each wait fails the test after 10 s and polls every 20 ms.
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            pause(20);
        }
    }

    /** The game's threads that are still alive. */
    static int liveThreads() {
        int live = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only the game's own threads are counted.
            live += thread instanceof AClosure && thread.isAlive() ? 1 : 0;
        }
        return live;
    }
}
