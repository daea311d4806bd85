/*
 * Pauses a running round with the soft key, moves from Continue up to Exit (row 0 wraps to 2) and
 * fires. It then expects a destroyed MIDlet, mode -1 and no live game thread.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitInThePausePanelEndsTheMidletAndEveryLoop() {
        Phone.startMenu();
        Phone.openGame();
        Phone.startRound();
        Phone.press(-7);
        Phone.press(-1);
        Phone.press(-5);
        Phone.waitFor("the MIDlet is destroyed", () -> MainCanvas.destroyed);
        assertEquals(-1, MainCanvas.getCurrentMode());
        Phone.waitFor("no thread of the game runs", () -> Phone.liveThreads() == 0);
    }
}
