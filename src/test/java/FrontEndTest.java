/*
 * Checks the front end: a first launch seeding the record store, menu cursor wrapping, the sound
 * toggle, the instructions and high-score screens, leaving, and stage select. Game actions reach
 * the canvas through getKeyCode, while the soft keys go in as raw codes -6 and -7, where -7 is the
 * one that goes back. States are asserted as bare numbers, such as 4 for the main menu and 5 for
 * play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.Common;

public class FrontEndTest extends GameTest {
    @Test
    public void launchSeedsTheStoreAndReachesTheMenu() throws Exception {
        // The title image must already be loaded by the shared launch, before start() deletes the
        // store.
        assertTrue(castle.canvas.renderer.titleImage != null);
        start();
        // Index 0 holds the high score and index 2 the player record, whose third field, 500, is
        // the starting hp.
        String[] records = this.game.save.readAll();
        assertEquals("0", records[0]);
        assertEquals("0,1,500,0,true,false,false,false,-1,-1,-1,", records[2]);
        assertTrue(this.game.unlocked[0]);
        assertFalse(this.game.unlocked[1]);
        assertNotNull(this.game.renderer.beamImage);
        // The cursor starts at 1, since entry 0 is only offered while a level is in progress.
        assertEquals(1, this.game.menuCursor);
        assertFalse(this.game.inLevel);
    }

    @Test
    public void aStoreCutShortStartsANewGame() throws Exception {
        start();
        this.game.highScore = 700;
        this.game.saveGame();
        // The store is opened without being created; with records 4 and 3 deleted, relaunch must
        // keep the high score yet fall back to a new player.
        RecordStore store = RecordStore.openRecordStore("CastleOfHell2", false);
        store.deleteRecord(4);
        store.deleteRecord(3);
        store.closeRecordStore();
        relaunch();
        assertEquals(700, this.game.highScore);
        assertEquals(500, this.game.player.maxHp);
        assertTrue(this.game.unlocked[0]);
    }

    @Test
    public void menuCursorWrapsAndShowsContinueOnlyInPlay() throws Exception {
        start();
        // Outside a level the cursor wraps between 1 and 5; with inLevel set, 0 becomes reachable
        // and UP from 0 wraps to 5.
        press(action(Canvas.UP));
        assertEquals(5, this.game.menuCursor);
        press(action(Canvas.DOWN));
        assertEquals(1, this.game.menuCursor);
        this.game.inLevel = true;
        press(action(Canvas.UP));
        assertEquals(0, this.game.menuCursor);
        press(action(Canvas.UP));
        assertEquals(5, this.game.menuCursor);
    }

    @Test
    public void soundToggleStopsMusicAndIsSaved() throws Exception {
        start();
        // Two DOWNs take the cursor from 1 to entry 3, where the left soft key turns sound off and
        // drops the music.
        press(action(Canvas.DOWN));
        press(action(Canvas.DOWN));
        press(-6);
        assertFalse(Sound.enabled);
        assertNull(this.game.sound.music);
        step(1);
        this.game.saveGame();
        relaunch();
        // Sound is forced on after relaunch; stepping one frame from state 0 must bring back the
        // saved setting, so enabled ends false.
        Sound.enabled = true;
        this.game.paint(graphics);
        CastleCanvas.state = 0;
        step(1);
        assertFalse(Sound.enabled);
    }

    @Test
    public void instructionsAndHighScoreGoBackWithTheRightSoftKey() throws Exception {
        start();
        press(action(Canvas.DOWN));
        // Entry 2 opens state 16, and entry 4 with the left soft key opens state 15; in both, the
        // right soft key returns to menu state 4 after a frame.
        press(action(Canvas.FIRE));
        assertEquals(16, CastleCanvas.state);
        step(1);
        press(-7);
        assertEquals(4, CastleCanvas.state);
        this.game.menuCursor = 4;
        press(-6);
        assertEquals(15, CastleCanvas.state);
        step(1);
        press(-7);
        assertEquals(4, CastleCanvas.state);
    }

    @Test
    public void leavingSavesAndDestroysTheMidlet() throws Exception {
        Field instance = Common.class.getDeclaredField("instance");
        Field exit = Common.class.getDeclaredField("exitOnMIDletDestroy");
        instance.setAccessible(true);
        exit.setAccessible(true);
        // The emulator's exitOnMIDletDestroy flag is set false through reflection before this test
        // leaves the MIDlet.
        exit.set(instance.get(null), Boolean.FALSE);
        // Runs on the launched MIDlet's own canvas: from the menu, the right soft key leads to
        // state 7, and the next frame saves high score 777.
        this.game = castle.canvas;
        this.game.save = new SaveStore();
        CastleCanvas.state = 4;
        this.game.highScore = 777;
        press(-7);
        step(1);
        assertEquals(7, CastleCanvas.state);
        step(1);
        assertEquals("777", new SaveStore().readAll()[0]);
        this.game.save = new SaveStore();
        CastleCanvas.state = 4;
        this.game.highScore = 888;
        // From entry 5, the left soft key saves 888 straight away, without a frame step.
        this.game.menuCursor = 5;
        press(-6);
        assertEquals("888", new SaveStore().readAll()[0]);
        // Clearing castle makes launch() start the emulator MIDlet again for the tests that
        // follow.
        castle = null;
        launch();
    }

    @Test
    public void stageSelectMovesOnlyOverUnlockedStages() throws Exception {
        start();
        press(action(Canvas.FIRE));
        assertEquals(10, CastleCanvas.state);
        // Only stage 0 is unlocked, so DOWN leaves levelCursor at 0.
        press(action(Canvas.DOWN));
        assertEquals(0, this.game.levelCursor);
        press(-7);
        assertEquals(4, CastleCanvas.state);
        this.game.unlocked[1] = true;
        press(action(Canvas.FIRE));
        press(action(Canvas.DOWN));
        assertEquals(1, this.game.levelCursor);
        // The left soft key starts the chosen stage with the player on the floor at y 231.
        press(-6);
        assertEquals(5, CastleCanvas.state);
        assertEquals(1, this.game.stageIndex);
        assertTrue(this.game.inLevel);
        assertEquals(231, this.game.player.y);
    }
}
