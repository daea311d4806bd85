/*
 * Plays rounds on the game screen: a short round with the hand held right ends too weak, the
 * result is checked at each edge of the two win windows, and the hand is driven into each edge and
 * corner.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class RoundTest {

    @BeforeClass
    public static void openGame() {
        Phone.startMenu();
        Phone.openGame();
    }

    @Test
    public void aRoundPlayedWithTheKeysEndsInTheResultOfItsPower() {
        Phone.startRound();
        // Held without release, so the hand keeps moving and adding its speed to the power.
        Phone.display().keyPressed(-4);
        Phone.waitFor("the hand builds power", () -> MainCanvas.getPower(Phone.canvas) >= 20);
        Phone.display().keyReleased(-4);
        // One second left, so the clock ends the round quickly.
        Phone.canvas.timeLeft = 1;
        Phone.waitFor("the clock runs out", () -> Phone.canvas.phase == 3);
        assertTrue(MainCanvas.getPower(Phone.canvas) < 142);
        assertEquals("too weak", 0, MainCanvas.getResult(Phone.canvas));
        Phone.endRound();
    }

    @Test
    public void theResultIsWeakInsideOrStrongForTheWindowOfTheRoundsKind() {
        // Each case is {kind, power, expected result}: just below, just above and at both ends of
        // 142-158 for kind 1, and the same around 170-189 for kind 2.
        final int[][] cases = {{1, 141, 0}, {1, 159, 1}, {1, 142, 2}, {1, 158, 2}, {2, 169, 0}, {2, 190, 1}, {2, 189, 2}, {2, 170, 2}};
        final PowerGauge gauge = MainCanvas.getGauge(Phone.canvas);
        for (int n = 0; n < cases.length; n++) {
            gauge.kinds = new int[] {cases[n][0]};
            gauge.count = 1;
            gauge.power = cases[n][1];
            Phone.canvas.timeLeft = 0;
            // run is called on the test thread with no time left, so the result is set before the
            // assertion reads it.
            new AClosure(Phone.canvas, 50).run();
            assertEquals("kind " + cases[n][0] + ", power " + cases[n][1], cases[n][2], MainCanvas.getResult(Phone.canvas));
        }
        Phone.dismissResult();
        Phone.startRound();
        // The last case was a win, so the next round starts as kind 2.
        assertEquals("a round after a win", 2, gauge.kinds[gauge.count - 1]);
        Phone.endRound();
    }

    @Test
    public void theHandStopsAtEachEdge() {
        Phone.startRound();
        Phone.canvas.timeLeft = 60;
        // Each move is {key, expected x, expected y}: arrow codes reach one edge from the center,
        // and the digits 1, 3, 7 and 9 reach the corners.
        final int[][] moves = {{-1, 64, 8}, {-2, 64, 119}, {-3, 8, 64}, {-4, 120, 64}, {'1', 8, 8}, {'3', 120, 8}, {'7', 8, 120}, {'9', 120, 120}};
        for (int n = 0; n < moves.length; n++) {
            final int[] move = moves[n];
            MainCanvas.setX(Phone.canvas, 64);
            MainCanvas.setY(Phone.canvas, 64);
            Phone.display().keyPressed(move[0]);
            Phone.waitFor("key " + move[0] + " takes the hand to " + move[1] + "," + move[2],
                    () -> MainCanvas.getX(Phone.canvas) == move[1] && MainCanvas.getY(Phone.canvas) == move[2]);
            // Holding the key longer must not push the hand past the edge.
            Phone.pause(200);
            Phone.display().keyReleased(move[0]);
            assertEquals(move[1], MainCanvas.getX(Phone.canvas));
            assertEquals(move[2], MainCanvas.getY(Phone.canvas));
        }
        Phone.endRound();
    }
}
