/*
 * Checks player movement and the camera through held keys and frame steps on stage data. y 231 is
 * the floor, and -99 marks no action and no crouch. It also checks isFree's ground probe, the tile
 * and monster culling ranges, and the camera staying inside the stage for the 176-pixel-wide view.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MovementTest extends GameTest {
    /**
     * The peak of a jump is the smallest y seen, since y shrinks as the player rises.
     */
    int highest(int frames) {
        int top = this.game.player.y;
        for (int idx = 0; idx < frames; idx++) {
            step(1);
            top = Math.min(top, this.game.player.y);
        }
        return top;
    }

    @Test
    public void walkingScrollsTheViewUpToTheStageEnd() throws Exception {
        play();
        Player player = this.game.player;
        hold(action(Canvas.RIGHT), 30);
        assertTrue(player.walkCycle > 0);
        step(1);
        assertEquals(150, player.x);
        // The camera centres the player: 150 + 10 - 88 = 72, where 88 is half of the 176-pixel
        // view.
        assertEquals(player.x + 10 - 88, this.game.scrollX);
        hold(action(Canvas.LEFT), 5);
        // Twenty pixels in five frames of walking left.
        assertEquals(130, player.x);
        assertEquals(8192, player.facing);
        // Enemy 2 is removed so that nothing blocks the walk to the stage end.
        this.game.enemies[2].alive = false;
        place(950, 231);
        hold(action(Canvas.RIGHT), 20);
        // x stops at the stage width minus the player's width, and scrollX stops at the stage
        // width minus the view width.
        assertEquals(this.game.stage.width - player.width, player.x);
        assertEquals(this.game.stage.width - 176, this.game.scrollX);
        assertEquals(72, this.game.scrollY);
    }

    @Test
    public void aJumpRisesAndLandsAgain() throws Exception {
        play();
        press(action(Canvas.UP));
        // The jump peaks at y 165, 66 pixels above the floor, and the player lands back at 231
        // with no action.
        assertEquals(165, highest(30));
        assertEquals(231, this.game.player.y);
        assertEquals(-99, this.game.player.action);
    }

    @Test
    public void keysOneAndThreeJumpLeftAndRight() throws Exception {
        play();
        place(200, 231);
        // Key '3' held for 30 frames lands more than 80 pixels to the right; key '1' brings the
        // player back to within 20 of x 200.
        hold('3', 30);
        assertEquals(231, this.game.player.y);
        assertTrue(this.game.player.x > 280);
        hold('1', 30);
        assertEquals(200, this.game.player.x, 20);
    }

    @Test
    public void upTwiceQuicklyJumpsHigher() throws Exception {
        play();
        press(action(Canvas.UP));
        step(1);
        // A second UP one frame later sets turnFrame, and the peak must then rise more than 40
        // pixels above the plain jump's 165.
        press(action(Canvas.UP));
        assertTrue(this.game.player.turnFrame != -99);
        assertTrue(highest(40) < 165 - 40);
        assertEquals(231, this.game.player.y);
    }

    @Test
    public void downRolls() throws Exception {
        play();
        press(action(Canvas.DOWN));
        // The crouch counter reads 5 after five frames; ten frames later the roll is over, with
        // the player at x 90.
        step(5);
        assertEquals(5, this.game.player.crouch);
        step(10);
        assertEquals(-99, this.game.player.crouch);
        assertEquals(90, this.game.player.x);
    }

    @Test
    public void walkingOffALedgeFallsToTheFloor() throws Exception {
        play();
        // The player starts on the ledge whose top is y 170; walking right off it ends on the
        // floor at 231.
        Player player = place(370, 170);
        step(1);
        assertEquals(-99, player.action);
        hold(action(Canvas.RIGHT), 30);
        assertEquals(231, player.y);
        assertEquals(-99, player.action);
    }

    @Test
    public void aLiftCarriesThePlayer() throws Exception {
        play(2);
        Door lift = this.game.lifts[0];
        // Starting on the lift at its bottom, the player's y still equals lift.bottom 20 frames
        // later, but is now below 200, so the lift carried the player up.
        Player player = place(lift.x - 10, lift.bottom);
        step(20);
        assertEquals(lift.bottom, player.y);
        assertTrue(player.y < 200);
        assertEquals(-99, player.action);
    }

    @Test
    public void theGroundTestTakesFeetJustInsideASurface() throws Exception {
        play();
        Stage stage = this.game.stage;
        // Feet at 183 still find the ledge with its top at 170, and isFree moves y onto 170.
        Player player = place(300, 183);
        assertTrue(stage.isFree(player, this.game.walls, this.game.lifts));
        assertEquals(170, player.y);
        place(300, 184);
        // One pixel lower, at 184, against walls[1] alone the probe gives false, as it also does
        // at x 390.
        assertFalse(stage.isFree(player, new Wall[] {this.game.walls[1]}, this.game.lifts));
        place(390, 170);
        assertFalse(stage.isFree(player, new Wall[] {this.game.walls[1]}, this.game.lifts));
    }

    @Test
    public void cullingRangesCoverWhatIsOnScreen() throws Exception {
        play();
        this.game.scrollX = 400;
        this.game.stage.computeTileRange(this.game.tileRange);
        // With scrollX at 400, tiles 2 to 3 and monsters 0 to 1 are drawn.
        assertEquals(2, this.game.tileRange[0]);
        assertEquals(3, this.game.tileRange[1]);
        this.game.stage.computeMonsterRange(this.game.monsterRange);
        assertEquals(0, this.game.monsterRange[0]);
        assertEquals(1, this.game.monsterRange[1]);
        // 824 is 1000 - 176, the furthest right scroll, where the monster range starts at 1.
        this.game.scrollX = 824;
        this.game.stage.computeMonsterRange(this.game.monsterRange);
        assertEquals(1, this.game.monsterRange[0]);
    }

    @Test
    public void theCameraStaysWithinTheStage() throws Exception {
        play();
        // follow clamps the camera at (0, 0) on the left and at (824, 72) on the right of the
        // 1000-wide stage.
        this.game.stage.follow(place(0, 100));
        assertEquals(0, this.game.scrollX);
        assertEquals(0, this.game.scrollY);
        this.game.stage.follow(place(990, 231));
        assertEquals(1000 - 176, this.game.scrollX);
        assertEquals(72, this.game.scrollY);
    }
}
