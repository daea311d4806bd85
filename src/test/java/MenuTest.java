/*
 * Drives the menu through the emulator: the focus moves with the arrow and number keys and wraps
 * at both ends, Help opens a wrapped page and a key returns, and WrapFont cuts a long label at a
 * space. The tests share one menu opened once, so each leaves the focus on row 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    @BeforeClass
    public static void openMenu() {
        Phone.startMenu();
    }

    private static void focusOn(final int item) {
        Phone.waitFor("the focus is on item " + item, () -> MainCanvas.getFocusItem(Phone.canvas) == item);
    }

    @Test
    public void upAndDownMoveTheFocusAndWrapRound() {
        focusOn(0);
        // Down as the arrow code, then as the digit 8: each moves one row, from 0 to 2.
        Phone.press(-2);
        Phone.press('8');
        focusOn(2);
        Phone.press(-1);
        focusOn(1);
        Phone.press('2');
        focusOn(0);
        // Up from row 0 wraps to row 3, and down from 3 wraps back to 0.
        Phone.press(-1);
        focusOn(3);
        Phone.press(-2);
        focusOn(0);
    }

    @Test
    public void helpOpensAsAPageAndAKeyGoesBack() {
        Phone.press(-2);
        focusOn(1);
        Phone.press('5');
        Phone.waitFor("the help page slides in", () -> MainCanvas.getCurrentMode() == 4 && MainCanvas.getPosition(Phone.canvas) == MainCanvas.defaultTarget);
        assertEquals(4, MainCanvas.getTexts(Phone.canvas).length);
        assertTrue("a long help line is wrapped", MainCanvas.getWraps(Phone.canvas)[1] != null);
        Phone.press(-5);
        Phone.waitFor("the menu slides back in", () -> MainCanvas.getCurrentMode() == 3 && MainCanvas.getPosition(Phone.canvas) == MainCanvas.getSlideTarget());
        focusOn(1);
        Phone.press(-1);
        focusOn(0);
    }

    @Test
    public void wrapGivesOneRowWhenTheTextFitsElseTwoAtASpace() {
        final WrapFont font = MainCanvas.getFont(Phone.canvas);
        // The short label fits 88 pixels, so its one row ends at its length, 4.
        final int[][] one = font.wrap("Play", 88, 0, 0);
        assertEquals(1, one.length);
        assertEquals(4, one[0][1]);
        final String text = "Moving the hand builds power.";
        final int[][] two = font.wrap(text, 88, 0, 0);
        assertEquals(2, two.length);
        // The cut index lands on the space itself, which neither row includes.
        assertEquals(' ', text.charAt(two[0][1]));
        assertTrue("the first row fits", font.font.substringWidth(text, 0, two[0][1]) <= 88);
        assertEquals(text.length(), two[1][1]);
    }
}
