/**
 * Kind 0 a key: touching it takes it (kind -99, no longer drawn) and unlocks the stage's doors.
 * Kind 4 a chest, hidden until touched: then it opens and grants its bonus, shown by the bonus
 * popup (bonusId 0-3 that weapon, 4 more HP, 5-6 magic kind 0-1).
 */
public class Effect {
    /** The frame counter shared by the dialogue (state 13) and the bonus popup (state 14). */
    static int frame = 0;
    int x;
    int y;
    int width;
    int height;
    int kind;
    int flip = 0;
    boolean opened = false;
    int bonus;
    CastleCanvas game;

    public Effect(CastleCanvas game, int kind, int x, int y, int width, int height, int bonus) {
        this.game = game;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.bonus = bonus;
    }

    public void update(Player player) {
        if (this.opened || !Stage.overlaps(player.x, player.y - player.height, player.width, player.height, this.x, this.y, this.width, this.height)) {
            return;
        }
        if (this.kind == 0) {
            this.kind = -99;
            for (int idx = 0; idx < this.game.decorations.length; idx++) {
                if (this.game.decorations[idx].kind == 1) {
                    this.game.decorations[idx].flag = true;
                }
            }
        } else if (this.kind == 4) {
            this.opened = true;
            if (this.bonus < 4) {
                player.owned[this.bonus] = true;
            } else if (this.bonus == 4) {
                player.maxHp = Math.min(999, player.maxHp + 100);
                player.hp = player.maxHp;
            } else {
                for (int idx = 0; idx < player.slots.length; idx++) {
                    if (player.slots[idx] == -1) {
                        player.slots[idx] = this.bonus - 5;
                        break;
                    }
                }
            }
            player.bonusId = this.bonus;
            frame = 0;
            CastleCanvas.state = 14;
        }
    }
}
