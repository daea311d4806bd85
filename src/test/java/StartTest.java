/*
 * Starts the phone and checks the startup sequence in order: the splash logo, then the title, a
 * full progress bar, and a prompt that turns on, off and on again.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenTitleFillsTheBarThenThePromptBlinks() {
        Phone.start();
        Phone.waitFor("the splash shows the logo", () -> Phone.canvas.brandLogo != null);
        // Checked as soon as the logo appears, so the title must not already be showing during the
        // splash.
        assertFalse("the title waits for the splash", Phone.canvas.intro);
        Phone.waitFor("the title shows", () -> Phone.canvas.intro);
        Phone.waitFor("the bar is full", () -> Phone.canvas.progress == 100);
        Phone.waitFor("the prompt shows", () -> MainCanvas.blinkOn);
        // Seeing it hide and show again proves the prompt keeps blinking, not just that it
        // appeared once.
        Phone.waitFor("the prompt hides", () -> !MainCanvas.blinkOn);
        Phone.waitFor("the prompt shows again", () -> MainCanvas.blinkOn);
    }
}
