/*
 * Checks hazard damage by placing the player next to each hazard and stepping until hp drops. The
 * hp left shows each hazard's damage from the starting 500; for example, 500 - 480 = 20 for the
 * trap block. It also covers game over and the short safe window after a hit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HazardTest extends GameTest {
    /** Steps until the player has been hurt, for at most the given frames. */
    boolean hurtWithin(int frames) {
        int hp = this.game.player.hp;
        // Stops on the first frame hp changes, capped at the given count.
        for (int idx = 0; idx < frames && this.game.player.hp == hp; idx++) {
            step(1);
        }
        return this.game.player.hp < hp;
    }

    @Test
    public void aTrapBlockHurts() throws Exception {
        play();
        place(510, 231);
        assertTrue(hurtWithin(2));
        assertEquals(480, this.game.player.hp);
        assertTrue(this.game.player.hurt);
    }

    @Test
    public void aSwingingBallHurts() throws Exception {
        play(1);
        place(440, 231);
        // A Trap's swing repeats every 48 frames, since sin(tick * PI / 24) has that period, so
        // the ball is sure to pass the player in this time.
        assertTrue(hurtWithin(48));
    }

    @Test
    public void aShootersArrowHurts() throws Exception {
        play(1);
        // With enemy 1 gone, only the shooter's arrow can cost the 25 hp.
        this.game.enemies[1].alive = false;
        place(520, 231);
        assertTrue(hurtWithin(60));
        assertEquals(475, this.game.player.hp);
    }

    @Test
    public void aFallingRowHurts() throws Exception {
        play(2);
        this.game.enemies[0].alive = false;
        place(410, 231);
        // Enemy 0 is disabled here, leaving the falling row as the only source of the 10 hp lost.
        assertTrue(hurtWithin(20));
        assertEquals(490, this.game.player.hp);
    }

    @Test
    public void gameOverReturnsToTheMenuAndRaisesTheHighScore() throws Exception {
        play();
        this.game.player.hp = 1;
        this.game.score = 300;
        place(510, 231);
        // The trap block kills a player with 1 hp in one frame, which gives state 9; within 60
        // frames the game returns to the menu and keeps 300 as the high score.
        step(1);
        assertEquals(9, CastleCanvas.state);
        for (int idx = 0; idx < 60 && CastleCanvas.state == 9; idx++) {
            step(1);
        }
        assertEquals(4, CastleCanvas.state);
        assertFalse(this.game.inLevel);
        assertEquals(300, this.game.highScore);
    }

    @Test
    public void aHitGivesASpellOfSafety() throws Exception {
        play();
        Player player = this.game.player;
        // apply(0) does not set hurt; of two 50-point hits in a row only the first counts, and
        // after 30 physics ticks a further 50 lands.
        player.apply(0);
        assertFalse(player.hurt);
        player.apply(50);
        player.apply(50);
        assertEquals(450, player.hp);
        for (int idx = 0; idx < 30; idx++) {
            player.applyPhysics();
        }
        player.apply(50);
        assertEquals(400, player.hp);
    }

    @Test
    public void trapsDoNoHarmWhenApart() throws Exception {
        play(1);
        Player player = place(30, 231);
        // At x 30 the player is far from traps[0] and monsters[0]; checking all 48 frames covers a
        // whole swing.
        for (int idx = 0; idx < 48; idx++) {
            this.game.traps[0].update();
            assertEquals(0, this.game.traps[0].hitPlayer(player));
            this.game.monsters[0].update();
            assertEquals(0, this.game.monsters[0].hitPlayer(player));
        }
    }
}
