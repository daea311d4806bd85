/*
 * Runs the app's lifecycle: the first start creates, shows and starts one canvas, later starts and
 * pauses flip the canvas's static paused flag, and destroy sets its stop flags before telling the
 * platform the app has exited.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {

    public boolean started;
    public Display theDisplay;
    public static Main currentMidlet;
    private MainCanvas screen;


    public Main() {
        started = false;
        screen = null;
    }

    public void startApp() {
        // The platform calls startApp again on each resume, so this guard keeps the canvas from
        // being built twice.
        if (!started) {
            started = true;
            currentMidlet = this;
            theDisplay = Display.getDisplay(this);
            screen = new MainCanvas();
            theDisplay.setCurrent(screen);
            screen.start();

        } else
            MainCanvas.paused = false;
    }

    public void pauseApp() {
        MainCanvas.paused = true;
    }

    public void destroyApp(boolean unconditional) {
        MainCanvas.destroyed = true;
        MainCanvas.stopped = true;
        MainCanvas.exited = true;
        notifyDestroyed();
    }

}
