/*
 * Checks that the clock stops while the pause panel is open and while the phone pauses the MIDlet.
 * Also checks that choosing Menu ends a round without recording a result.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {

    @BeforeClass
    public static void openMenu() {
        Phone.startMenu();
    }

    private static void clockHolds() {
        final int time = MainCanvas.getTimeLeft(Phone.canvas);
        Phone.pause(2500);
        assertEquals("the clock holds", time, MainCanvas.getTimeLeft(Phone.canvas));
    }

    private static void clockRuns() {
        final int time = MainCanvas.getTimeLeft(Phone.canvas);
        Phone.waitFor("the clock runs", () -> MainCanvas.getTimeLeft(Phone.canvas) < time);
    }

    @Test
    public void thePausePanelAndThePhoneHoldTheClockUntilTheRoundContinues() throws Exception {
        Phone.openGame();
        Phone.startRound();
        clockRuns();
        Phone.press(-7);
        assertEquals(89, MainCanvas.getCurrentMode());
        clockHolds();
        Phone.press(-5);
        assertEquals(6, MainCanvas.getCurrentMode());
        clockRuns();
        // Pauses through the emulator's MIDlet access, as the phone would, rather than through the
        // canvas keys.
        MIDletBridge.getMIDletAccess().pauseApp();
        clockHolds();
        MIDletBridge.getMIDletAccess().startApp();
        clockRuns();
        Phone.endRound();
    }

    @Test
    public void menuInThePausePanelEndsTheRoundWithNoResult() {
        Phone.openGame();
        // Read before the round so the test can show that leaving the round recorded no loss.
        final int last = MainCanvas.lastIndex;
        Phone.startRound();
        Phone.press(-7);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(3, MainCanvas.getCurrentMode());
        // Only the menu's scroll thread may stay alive once the round is left.
        Phone.waitFor("only the menu's scroll runs", () -> Phone.liveThreads() == 1);
        assertEquals(0, Phone.canvas.phase);
        assertEquals(last, MainCanvas.lastIndex);
    }
}
