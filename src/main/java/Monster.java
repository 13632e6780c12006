/**
 * A trap block. Kind 0 is a spiked platform lowered and raised on chains hung at bottomY; kind 1
 * a ceiling row at y whose spikes thrust down to bottomY; kind 2 a block that drops to bottomY
 * when the player passes under it; kind 3 a block that rises spanHeight above bottomY and falls
 * back; kind 4 a row of flames burning at bottomY, animated by phase.
 */
public class Monster {
    static final int[] DAMAGE = {40, 30, 50, 30, 20};
    int x;
    int y;
    int length;
    int bottomY;
    int spanHeight;
    int kind;
    int phase = 0;
    int startY;
    CastleCanvas game;

    public Monster(CastleCanvas game, int kind, int x, int y, int length, int bottomY, int spanHeight) {
        this.game = game;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.length = length;
        this.bottomY = bottomY;
        this.spanHeight = spanHeight;
        this.startY = y;
    }

    // 0 up to span and back down over 2 * span frames.
    static int wave(int phase, int span) {
        int t = phase % (2 * span);
        return t < span ? t : 2 * span - t;
    }

    public void update() {
        this.phase++;
        if (this.kind == 0) {
            this.y = this.bottomY + 10 + wave(this.phase * 2, this.spanHeight - 10);
        } else if (this.kind == 1) {
            this.bottomY = this.y + Math.max(0, wave(this.phase * 3, this.spanHeight * 2) - this.spanHeight);
        } else if (this.kind == 2) {
            Player player = this.game.player;
            if (this.y == this.startY && this.phase > 30 && Stage.overlaps(player.x, 0, player.width, 1, this.x, 0, 24, 1)) {
                this.y++;
            } else if (this.y > this.startY && this.y < this.bottomY - 24) {
                this.y = Math.min(this.y + 10, this.bottomY - 24);
                this.phase = 0;
            } else if (this.y > this.startY && this.phase > 30) {
                this.y = this.startY;
            }
        } else if (this.kind == 3) {
            this.y = this.bottomY - 24 - wave(this.phase * 2, this.spanHeight);
        }
    }

    public int hitPlayer(Player player) {
        int top = this.y;
        int height = 24;
        int width = this.length;
        if (this.kind == 1) {
            top = this.bottomY;
            if (this.bottomY == this.y) {
                return 0;
            }
        } else if (this.kind == 2 || this.kind == 3) {
            width = 24;
        } else if (this.kind == 4) {
            top = this.bottomY;
            height = 30;
        }
        if (Stage.overlaps(player.x, player.y - player.height, player.width, player.height, this.x, top, width, height)) {
            return DAMAGE[this.kind];
        }
        return 0;
    }
}
