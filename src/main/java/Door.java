/**
 * One of the canvas's lifts. Mode 0 is a platform hung on a chain from top: its surface,
 * bottom, rides up and down and carries a player standing on it. Any other mode is a fixed block
 * whose top is bottom. x is the platform's centre in mode 0 and the block's left edge otherwise.
 */
public class Door {
    int x;
    int top;
    int bottom;
    int width;
    int extra;
    int mode;
    /** The lowest the platform goes; it turns back 30 pixels below top. */
    int lowest;
    int step = -1;

    public Door(int x, int top, int bottom, int width, int extra, int mode) {
        this.x = x;
        this.top = top;
        this.bottom = bottom;
        this.width = width;
        this.extra = extra;
        this.mode = mode;
        this.lowest = bottom;
    }

    int left() {
        if (this.mode == 0) {
            return this.x - this.width / 2;
        }
        return this.x;
    }

    public void update(Player player) {
        if (this.mode != 0) {
            return;
        }
        boolean carried = player.action == -99 && player.y == this.bottom && Stage.overlaps(player.x, 0, player.width, 1, left(), 0, this.width, 1);
        this.bottom += this.step;
        if (carried) {
            player.y = this.bottom;
        }
        if (this.bottom <= this.top + 30 || this.bottom >= this.lowest) {
            this.step = -this.step;
        }
    }
}
