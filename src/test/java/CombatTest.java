/*
 * Drives combat through the canvas: play() starts a new game on the first stage, place() moves the
 * player, press() and step() feed keys and frames, and the assertions read the enemy, player and
 * shot arrays that the canvas keeps. Key '5' swings the current weapon and key '7' casts the magic
 * held in a slot. Every test begins with play(), which deletes the store first, so no test
 * inherits another's progress.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest extends GameTest {
    @Test
    public void anEnemyWalksUpAndAttacks() throws Exception {
        play();
        Enemy enemy = this.game.enemies[0];
        // The player stands on the floor row at x 360, and after one frame the first enemy is
        // expected to still be in state 0.
        place(360, 231);
        step(1);
        assertEquals(0, enemy.state);
        int hp = this.game.player.hp;
        // Stops on the first frame the player's hp drops, with a 40-frame cap so that a missed
        // attack fails the assertions instead of looping on.
        for (int idx = 0; idx < 40 && this.game.player.hp == hp; idx++) {
            step(1);
        }
        // The walk is judged by position alone: the enemy must end left of x 450.
        assertTrue(enemy.x < 450);
        assertEquals(8192, enemy.facing);
        assertTrue(this.game.player.hp < hp);
    }

    @Test
    public void eachWeaponHitsAnEnemyInReach() throws Exception {
        for (int weapon = 0; weapon < 4; weapon++) {
            // A fresh game for each of the four weapons, so that damage from one weapon cannot
            // count for the next.
            play();
            Enemy enemy = this.game.enemies[0];
            this.game.player.weapon = weapon;
            // Forty pixels left of the enemy is expected to be within the reach of all four
            // weapons.
            place(enemy.x - 40, 231);
            press('5');
            for (int idx = 0; idx < 20 && enemy.hp == enemy.maxHp; idx++) {
                step(1);
            }
            assertTrue("weapon " + weapon, enemy.hp < enemy.maxHp);
            // hitFrame moves off -99 once a hit lands.
            assertTrue(enemy.hitFrame != -99);
        }
    }

    @Test
    public void enoughHitsKillAndScore() throws Exception {
        play();
        Enemy enemy = this.game.enemies[0];
        // With hp 1 any hit kills, and 20 frames are enough for death to clear both alive and
        // active.
        enemy.hp = 1;
        place(enemy.x - 40, 231);
        press('5');
        step(20);
        assertFalse(enemy.alive);
        assertFalse(enemy.active);
        // One kill in a new game leaves the score at 100 and exp at 1.
        assertEquals(100, this.game.score);
        assertEquals(1, this.game.player.exp);
    }

    @Test
    public void magicKindZeroStrikesEveryEnemyOnScreen() throws Exception {
        play();
        // Key '7' empties the slot to -1 at once, before any frame runs.
        this.game.player.slots[1] = 0;
        place(500, 231);
        press('7');
        assertEquals(-1, this.game.player.slots[1]);
        step(20);
        assertEquals(-99, this.game.player.spellFrame);
        // After 20 frames the spell has ended, with spellFrame back at -99; enemy 0 is dead while
        // enemy 1 keeps full hp.
        assertEquals(0, this.game.enemies[0].hp);
        assertEquals(this.game.enemies[1].maxHp, this.game.enemies[1].hp);
    }

    @Test
    public void magicKindOneHitsByItsOwnRule() throws Exception {
        play();
        // Kind 1 sits in slot 0 here, and key '7' still finds and empties it.
        this.game.player.slots[0] = 1;
        Enemy enemy = this.game.enemies[0];
        // Thirty pixels from enemy 0 is close enough for kind 1 to kill it, and enemy 1 is still
        // expected to go untouched.
        place(enemy.x - 30, 231);
        press('7');
        step(20);
        assertEquals(-1, this.game.player.slots[0]);
        assertEquals(0, enemy.hp);
        assertEquals(this.game.enemies[1].maxHp, this.game.enemies[1].hp);
    }

    @Test
    public void withoutMagicKeySevenDoesNothing() throws Exception {
        play();
        // The seeded player record ends with three -1 slots, so key '7' has nothing to cast.
        press('7');
        assertEquals(-99, this.game.player.spellFrame);
    }

    @Test
    public void aDyingEnemyTakesNoMoreHits() throws Exception {
        play();
        Enemy enemy = this.game.enemies[0];
        enemy.hurt(enemy.hp);
        // A hit on a dead enemy must neither push hp below 0 nor score the kill a second time, so
        // the score stays at 100.
        enemy.hurt(50);
        assertEquals(0, enemy.hp);
        assertEquals(100, this.game.score);
        enemy.hp = 100;
        // Setting deathFrame back to -99 revives the enemy; two 30-point hits in a row take only
        // 30, 100 - 30 = 70, so the second hit lands inside the first one's no-damage window.
        enemy.deathFrame = -99;
        enemy.hurt(30);
        enemy.hurt(30);
        assertEquals(70, enemy.hp);
    }

    @Test
    public void theSecondGuardCountsOnlyWhileTheFirstIsActive() throws Exception {
        play();
        Enemy enemy = this.game.enemies[0];
        // Two hundred pixels away keeps the weapon out of play, so only the guards can hurt the
        // enemy.
        place(enemy.x - 200, 231);
        this.game.guards[1].launch(-99, enemy.x, enemy.y - 20, 20, 20, 0, 5, 50, false, 0);
        step(1);
        assertEquals(enemy.maxHp, enemy.hp);
        // Guard 0 is launched at (0, 0) with size 1, away from the enemy; the same guard 1 launch
        // that did nothing alone now costs the enemy 50 hp.
        this.game.guards[0].launch(-99, 0, 0, 1, 1, 0, 5, 50, false, 0);
        this.game.guards[1].launch(-99, enemy.x, enemy.y - 20, 20, 20, 0, 5, 50, false, 0);
        step(1);
        assertEquals(enemy.maxHp - 50, enemy.hp);
    }

    @Test
    public void everyEnemyTypeAppearsAndTheFireBurstStartsOnce() throws Exception {
        play();
        boolean[] seen = new boolean[6];
        // Loads each of the eight stages' data in place, only to collect enemy types; every type
        // from 0 to 5 must appear at least once.
        for (int stage = 0; stage < 8; stage++) {
            this.game.stageIndex = stage;
            this.game.stage.load();
            for (int idx = 0; idx < this.game.enemies.length; idx++) {
                seen[this.game.enemies[idx].type] = true;
            }
        }
        for (int type = 0; type < 6; type++) {
            assertTrue("type " + type, seen[type]);
        }
        play(1);
        // On stage index 1, enemy 2 is the fire user; forcing state 0 lets fire() start its burst.
        Enemy flame = this.game.enemies[2];
        flame.state = 0;
        this.game.stage.fire();
        Bullet shot = flame.shot;
        assertEquals(2, shot.kind);
        // A second fire() must reuse the same kind-2 Bullet and leave exactly one shot active in
        // the pool.
        this.game.stage.fire();
        assertTrue(flame.shot == shot);
        assertEquals(1, countActive());
    }

    int countActive() {
        int count = 0;
        // Counts the active entries across the canvas's whole shot pool.
        for (int idx = 0; idx < this.game.shots.length; idx++) {
            count += this.game.shots[idx].active ? 1 : 0;
        }
        return count;
    }
}
