import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game canvas, and saves the game before it leaves.
 */
public class Castle extends MIDlet {
    CastleCanvas canvas;

    public void startApp() {
        if (this.canvas == null) {
            this.canvas = new CastleCanvas(Display.getDisplay(this), this);
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        this.canvas.saveGame();
        notifyDestroyed();
    }

    /** Menu entry 5 leaves the same way as the right soft key. */
    public void exitGame() {
        destroyApp(true);
    }
}
