/*
 * Checks progress through a stage and beyond: the key and its locked door, chests, boss dialogue,
 * clearing stages, the ending, pause, the status screen and saving. stepWhile steps while the
 * canvas stays in one state, with a cap so that a stuck state fails the next assertion instead of
 * looping on. dialogueAt and letterAt read dialogue text back from screen pixels by giving each
 * glyph of a test font its own colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ProgressTest extends GameTest {
    void stepWhile(int state, int frames) {
        for (int idx = 0; idx < frames && CastleCanvas.state == state; idx++) {
            step(1);
        }
    }

    @Test
    public void theKeyOpensTheLockedDoor() throws Exception {
        play();
        Player player = place(760, 231);
        this.game.enemies[1].alive = false;
        // With enemy 1 gone, walking right from 760 stops at 780 while the door is locked.
        hold(action(Canvas.RIGHT), 10);
        assertEquals(780, player.x);
        place(235, 231);
        // At x 235 the key is taken: decorations[1].flag is set, and effects[0] becomes kind -99.
        step(1);
        assertTrue(this.game.decorations[1].flag);
        assertEquals(-99, this.game.effects[0].kind);
        place(760, 231);
        hold(action(Canvas.RIGHT), 10);
        // With the key taken, the same walk now passes x 790.
        assertTrue(player.x > 790);
    }

    @Test
    public void aChestGrantsItsBonusWithThePopup() throws Exception {
        play();
        // On the ledge at x 330 a chest opens popup state 14 with bonus 5, which puts magic kind 0
        // into slot 0.
        place(330, 170);
        step(1);
        assertEquals(14, CastleCanvas.state);
        assertEquals(5, this.game.player.bonusId);
        assertEquals(0, this.game.player.slots[0]);
        assertTrue(this.game.effects[1].opened);
        stepWhile(14, 30);
        // When the popup ends, play resumes with Effect.frame back at 0.
        assertEquals(5, CastleCanvas.state);
        assertEquals(0, Effect.frame);
        boolean[] bonus = new boolean[7];
        // Loads all eight stages' data; chest effects, which are kind 4, must cover every bonus
        // from 1 to 6.
        for (int stage = 0; stage < 8; stage++) {
            this.game.stageIndex = stage;
            this.game.stage.load();
            for (int idx = 0; idx < this.game.effects.length; idx++) {
                if (this.game.effects[idx].kind == 4) {
                    bonus[this.game.effects[idx].bonus] = true;
                }
            }
        }
        for (int kind = 1; kind < 7; kind++) {
            assertTrue("bonus " + kind, bonus[kind]);
        }
    }

    @Test
    public void meetingABossOpensItsDialogue() throws Exception {
        play();
        place(850, 231);
        step(1);
        // At x 850 the boss starts dialogue 0 in state 13 from Effect.frame 0, and within 80
        // frames play resumes.
        assertEquals(13, CastleCanvas.state);
        assertEquals(0, this.game.player.dialogueId);
        assertEquals(0, Effect.frame);
        stepWhile(13, 80);
        assertEquals(5, CastleCanvas.state);
    }

    /** Steps on to the frame, then paints it with a font whose glyph k is coloured (200, k, 0). */
    Image dialogueAt(int frame) {
        // Cell k of the 26 cells, each 16 by 16, is filled with colour (200, k, 0), so a pixel's
        // green byte gives the glyph index.
        Image font = Image.createImage(26 * 16, 16);
        Graphics g = font.getGraphics();
        for (int k = 0; k < 26; k++) {
            g.setColor(200, k, 0);
            g.fillRect(k * 16, 0, 16, 16);
        }
        this.game.renderer.letterFont = font;
        // Steps just enough frames for Effect.frame to reach the requested frame, which must not
        // be behind it.
        step(frame - Effect.frame);
        Image screen = Image.createImage(176, 208);
        this.game.paint(screen.getGraphics());
        return screen;
    }

    /** The first letter of the line drawn at (38, y). */
    char letterAt(Image screen, int y) {
        int[] rgb = new int[1];
        // The pixel at (40, y + 4) lies inside the line's first glyph cell; its green byte k maps
        // to 'A' + k.
        screen.getRGB(rgb, 0, 1, 40, y + 4, 1, 1);
        return (char) ('A' + ((rgb[0] >> 8) & 0xff));
    }

    @Test
    public void theSecondSpeakerSaysEveryLine() throws Exception {
        play(2);
        place(1000, 231);
        step(1);
        assertEquals(1, this.game.player.dialogueId);
        // At frame 44 the lines at y 56 and 71 start with 'F' and 'A'; by frame 52 they start with
        // 'A' and 'M'.
        Image screen = dialogueAt(44);
        assertEquals('F', letterAt(screen, 56));
        assertEquals('A', letterAt(screen, 71));
        screen = dialogueAt(52);
        assertEquals('A', letterAt(screen, 56));
        assertEquals('M', letterAt(screen, 71));
    }

    @Test
    public void theBossFallingClearsTheStage() throws Exception {
        play();
        Enemy boss = this.game.enemies[2];
        // Enemy 2 is the first stage's boss; state 0 lets the kill register, leading to clear
        // state 11 and then play on stage index 1, now unlocked, with the player at x 30.
        boss.state = 0;
        boss.hurt(boss.hp);
        stepWhile(5, 20);
        assertEquals(11, CastleCanvas.state);
        stepWhile(11, 40);
        assertEquals(5, CastleCanvas.state);
        assertEquals(1, this.game.stageIndex);
        assertTrue(this.game.unlocked[1]);
        assertEquals(30, this.game.player.x);
    }

    @Test
    public void afterStageEightComesTheEnding() throws Exception {
        play(7);
        // High score 7000 from a score of 5000 means 2000 is added between the boss's death and
        // the return to the menu.
        this.game.score = 5000;
        Enemy boss = this.game.enemies[3];
        boss.state = 0;
        boss.hurt(boss.hp);
        stepWhile(5, 20);
        assertEquals(17, CastleCanvas.state);
        assertEquals(0, this.game.counter);
        stepWhile(17, 100);
        assertEquals(4, CastleCanvas.state);
        assertEquals(7000, this.game.highScore);
    }

    @Test
    public void pauseAndContinue() throws Exception {
        play();
        place(200, 231);
        // The right soft key pauses to the menu with the cursor on 0; FIRE resumes with the player
        // where they stood, and hideNotify also pauses.
        press(-7);
        assertEquals(4, CastleCanvas.state);
        assertEquals(0, this.game.menuCursor);
        step(3);
        press(action(Canvas.FIRE));
        assertEquals(5, CastleCanvas.state);
        assertEquals(200, this.game.player.x);
        this.game.hideNotify();
        assertEquals(4, CastleCanvas.state);
    }

    @Test
    public void theStatusScreenChoosesAmongOwnedWeapons() throws Exception {
        play();
        // The seeded record owns only weapon 0; with weapon 2 also owned, RIGHT cycles 0, 2, 0 and
        // skips 1 and 3, while LEFT goes back to 2.
        this.game.player.owned[2] = true;
        press(-6);
        assertEquals(12, CastleCanvas.state);
        step(1);
        press(action(Canvas.RIGHT));
        assertEquals(2, this.game.player.weapon);
        press(action(Canvas.RIGHT));
        assertEquals(0, this.game.player.weapon);
        press(action(Canvas.LEFT));
        assertEquals(2, this.game.player.weapon);
        press(-7);
        assertEquals(5, CastleCanvas.state);
    }

    @Test
    public void progressIsSavedAcrossLaunches() throws Exception {
        play();
        Player player = this.game.player;
        // restore reads the comma record and toString writes it back unchanged; hp 600 comes from
        // its third field, while strength 14 appears nowhere in it.
        player.restore("12,3,600,2,true,false,true,false,1,-1,0,");
        assertEquals("12,3,600,2,true,false,true,false,1,-1,0,", player.toString());
        assertEquals(600, player.hp);
        assertEquals(14, player.strength);
        this.game.unlocked[3] = true;
        this.game.highScore = 4321;
        Sound.enabled = false;
        // After saveGame, relaunch must bring back the high score, the unlock flags and the player
        // record exactly as saved.
        this.game.saveGame();
        relaunch();
        assertEquals(4321, this.game.highScore);
        assertTrue(this.game.unlocked[3]);
        assertFalse(this.game.unlocked[2]);
        assertEquals("12,3,600,2,true,false,true,false,1,-1,0,", this.game.player.toString());
    }
}
