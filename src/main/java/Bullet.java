/**
 * A shot or a hit box. Kind 0 is a shooter's arrow, 1 the boss's bolt, 2 a fire burst from the
 * floor, 3 the thrown blade of weapon 3, 4 a thrown blast; -99 is an unseen hit box of the
 * player's weapons and magic. A hostile one hurts the player, the others hurt enemies.
 */
public class Bullet {
    boolean active = false;
    int x;
    int y;
    int width;
    int height;
    int kind = -99;
    int variant = 0;
    int phase = 0;
    int speed = 0;
    /** Frames left; the bullet ends when this runs below 0. */
    int life = 0;
    int damage = 0;
    boolean hostile = false;

    /** The first inactive bullet of a pool, or null when all are in use. */
    static Bullet spare(Bullet[] pool) {
        for (int idx = 0; idx < pool.length; idx++) {
            if (!pool[idx].active) {
                return pool[idx];
            }
        }
        return null;
    }

    void launch(int kind, int x, int y, int width, int height, int speed, int life, int damage, boolean hostile, int variant) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.speed = speed;
        this.life = life;
        this.damage = damage;
        this.hostile = hostile;
        this.variant = variant;
        // The first update, before the first draw, makes this 1.
        this.phase = 0;
        this.active = true;
    }

    public void update(CastleCanvas game) {
        if (!this.active) {
            return;
        }
        this.x += this.speed;
        this.phase++;
        if (this.kind == 1) {
            this.phase %= 4;
        }
        this.life--;
        if (this.life < 0) {
            this.active = false;
        }
    }

    // Kinds 2 and 3 rise from their y, the others hang below it.
    boolean touches(int x, int y, int width, int height) {
        int top = this.kind == 2 || this.kind == 3 ? this.y - this.height : this.y;
        return this.active && Stage.overlaps(this.x, top, this.width, this.height, x, y, width, height);
    }

    public int hitPlayer(Player player) {
        if (!this.hostile || !touches(player.x, player.y - player.height, player.width, player.height)) {
            return 0;
        }
        if (this.kind != 2) {
            this.active = false;
        }
        return this.damage;
    }

    public int hitEnemy(Enemy enemy) {
        if (this.hostile || !enemy.alive || enemy.deathFrame != -99 || !touches(enemy.x, enemy.y - enemy.height, enemy.width, enemy.height)) {
            return 0;
        }
        return this.damage;
    }
}
