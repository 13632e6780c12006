import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Castle once in MicroEmulator without a window, then steps canvases by hand: the display
 * shows a blank canvas, so the emulator never paints the game's canvas behind the test's back.
 */
public abstract class GameTest {
    static Castle castle;
    static Display display;
    static Graphics graphics;
    CastleCanvas game;

    @BeforeClass
    public static void launch() throws Exception {
        if (castle != null) {
            return;
        }
        CastleCanvas.state = -1;
        Headless.main(new String[] {"--appclassloader", "system", "Castle"});
        castle = (Castle) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(castle);
        while (CastleCanvas.state < 4) {
            Thread.sleep(20);
        }
        graphics = Image.createImage(176, 208).getGraphics();
        display.setCurrent(new Canvas() {
            protected void paint(Graphics g) {
            }
        });
        Thread.sleep(100);
    }

    /** Closes the store of this test's canvas, so that the next test may delete it. */
    @After
    public void close() {
        if (this.game != null) {
            this.game.save.close();
        }
    }

    /** A first launch on a new store, stepped to the main menu. */
    CastleCanvas start() throws Exception {
        close();
        castle.canvas.save.close();
        try {
            RecordStore.deleteRecordStore("CastleOfHell2");
        } catch (Exception e) {
        }
        return relaunch();
    }

    /** A launch on the store as it is, stepped to the main menu. */
    CastleCanvas relaunch() {
        close();
        Sound.enabled = true;
        this.game = new CastleCanvas(display, castle);
        while (CastleCanvas.state != 4) {
            step(1);
        }
        return this.game;
    }

    void step(int frames) {
        for (int idx = 0; idx < frames; idx++) {
            this.game.paint(graphics);
        }
    }

    void press(int key) {
        this.game.keyPressed(key);
        this.game.keyReleased(key);
    }

    void hold(int key, int frames) {
        this.game.keyPressed(key);
        step(frames);
        this.game.keyReleased(key);
    }

    int action(int gameAction) {
        return this.game.getKeyCode(gameAction);
    }

    /** NEW GAME, then stage 1 from stage select: in play. */
    CastleCanvas play() throws Exception {
        start();
        press(action(Canvas.FIRE));
        press(action(Canvas.FIRE));
        step(1);
        return this.game;
    }

    /** Puts the player down at (x, y), standing. */
    Player place(int x, int y) {
        Player player = this.game.player;
        player.x = x;
        player.y = y;
        return player;
    }

    /** In play on the given stage, unlocked by hand. */
    CastleCanvas play(int stageIndex) throws Exception {
        play();
        this.game.stageIndex = stageIndex;
        this.game.stage.startLevel();
        step(1);
        return this.game;
    }
}
