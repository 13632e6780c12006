/**
 * A foe of type 0-5; type 5 is drawn from the boss sheet. y is its feet. It waits (state -99)
 * until the player comes near or hurts it, then walks at the player and attacks within reach:
 * types 0, 1 and 2 strike at arm's length (boltX, boltWidth), 3 throws a blast, 4 fires a laser
 * straight up and down, 5 hurls a bolt. The boss of a stage may open a dialogue when met, and
 * clears the stage when it falls.
 */
public class Enemy {
    /**
     * Runs one foe frame by frame. update wakes it, counts down its hit, death and cooldown frames
     * and steps its attack, chase walks it toward the player while it is idle, and hurt takes
     * damage and starts the hit pose or the death. strike turns each attack frame into a reach box
     * or a shot from the shared game.shots pool. The tables below are indexed by type.
     */
    static final int[] WIDTH = {24, 24, 36, 26, 26, 40};
    static final int[] HEIGHT = {38, 40, 28, 38, 40, 56};
    static final int[] SPRITE_W = {36, 36, 44, 34, 34, 56};
    static final int[] SPRITE_H = {40, 42, 30, 40, 42, 60};
    static final int[] HP = {120, 160, 160, 200, 240, 1200};
    static final int[] SCORE = {100, 150, 200, 250, 300, 2000};
    /** How near, centre to centre, the player must be for an attack. */
    static final int[] REACH = {34, 60, 60, 110, 30, 130};
    /** The last frame of each type's attack. */
    static final int[] LAST = {3, 3, 4, 4, 4, 8};
    static final int[] DAMAGE = {30, 35, 40, 40, 45, 60};
    int x;
    int y;
    int width;
    int height;
    int type;
    int hp;
    int maxHp;
    boolean active = true;
    boolean alive = true;
    int state = -99;
    /**
     * 8192 means the player is to the left, 0 to the right, as set from the sign of distance.
     */
    int facing = 8192;
    int spriteX;
    int spriteW;
    int spriteH;
    int walkFrame = 0;
    /**
     * -99 in these three means the pose is not running.
     */
    int hitFrame = -99;
    int deathFrame = -99;
    int special = -99;
    int boltX = 0;
    int boltWidth = 0;
    boolean fire;
    boolean boss;
    int dialogueId;
    int cooldown = 0;
    Bullet shot = null;
    CastleCanvas game;

    public Enemy(CastleCanvas game, int type, int x, int y, boolean boss, int dialogueId, boolean fire) {
        this.game = game;
        this.type = type;
        this.x = x;
        this.y = y;
        this.boss = boss;
        this.dialogueId = dialogueId;
        this.fire = fire;
        this.width = WIDTH[type];
        this.height = HEIGHT[type];
        this.spriteW = SPRITE_W[type];
        this.spriteH = SPRITE_H[type];
        this.hp = HP[type];
        this.maxHp = HP[type];
        // Centres the wider sprite on the hit box: for type 5, x + 20 - 28 = x - 8.
        this.spriteX = x + this.width / 2 - this.spriteW / 2;
    }

    /**
     * Centre to centre: positive when the player stands to the right.
     */
    int distance(Player player) {
        return player.x + player.width / 2 - (this.x + this.width / 2);
    }

    public void update(Player player, CastleCanvas game) {
        // Once dying, nothing else runs. The foe goes at deathFrame 8, and a boss ends the stage
        // with state 17 on stage index 7, or 11 otherwise.
        if (this.deathFrame != -99) {
            this.deathFrame++;
            if (this.deathFrame > 7) {
                this.alive = false;
                this.active = false;
                if (this.boss) {
                    game.counter = 0;
                    CastleCanvas.state = game.stageIndex == 7 ? 17 : 11;
                }
            }
            return;
        }
        // The hit pose lasts 6 updates from hurt's 0, then clears.
        if (this.hitFrame != -99 && ++this.hitFrame > 5) {
            this.hitFrame = -99;
        }
        int dx = distance(player);
        if (this.state == -99) {
            // A hurt foe wakes at any range; an unhurt one waits for the player within 120 across
            // and 100 up or down.
            if (this.hp == this.maxHp && (Math.abs(dx) > 120 || Math.abs(player.y - this.y) > 100)) {
                return;
            }
            this.state = 0;
            // Runs once, since state never returns to -99.
            if (this.dialogueId != -99) {
                player.dialogueId = this.dialogueId;
                Effect.frame = 0;
                CastleCanvas.state = 13;
            }
        }
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        // special is raised before strike, so the first striking frame is 1. Type 0 strikes at 1,
        // 2 and 3 with LAST 3, then gets a 20-frame cooldown.
        if (this.special != -99) {
            this.special++;
            if (this.special > LAST[this.type]) {
                this.special = -99;
                this.boltWidth = 0;
                this.cooldown = 20;
            } else {
                strike(player, game);
            }
        } else if (this.hitFrame == -99 && this.cooldown == 0 && Math.abs(dx) <= REACH[this.type]) {
            this.special = 0;
            this.facing = dx < 0 ? 8192 : 0;
        }
    }

    // Sets the reach of this attack frame and hits the player within it.
    void strike(Player player, CastleCanvas game) {
        int s = this.special;
        int top = this.y - this.height;
        int tall = this.height;
        // Frames without a reach leave boltWidth 0 and hit nothing.
        this.boltWidth = 0;
        if (this.type == 0 && s <= 2) {
            this.boltWidth = 31;
        } else if (this.type == 1) {
            // Grows each frame: 34, 48, 62 for frames 1 to 3.
            this.boltWidth = 20 + 14 * s;
        } else if (this.type == 2 && s >= 3) {
            this.boltWidth = 20 + 15 * (s - 2);
        } else if (this.type == 4 && s <= 2) {
            // A column 32 then 48 wide, from 208 above y to 208 below it.
            this.boltWidth = 16 * (s + 1);
            top = this.y - 208;
            tall = 416;
        } else if ((this.type == 3 && s == 2) || (this.type == 5 && s == 4)) {
            // No shot is thrown when the pool is full.
            Bullet bullet = Bullet.spare(game.shots);
            if (bullet != null) {
                int w = this.type == 3 ? 33 : 28;
                int h = this.type == 3 ? 34 : 48;
                int speed = this.facing == 0 ? 5 : -5;
                bullet.launch(this.type == 3 ? 4 : 1, this.facing == 0 ? this.x + this.width : this.x - w, this.y - h, w, h, speed, 36, DAMAGE[this.type], true, this.facing);
            }
        }
        if (this.boltWidth == 0) {
            return;
        }
        if (this.type == 4) {
            this.boltX = this.x + this.width / 2 - this.boltWidth / 2;
        } else {
            // The box starts at the edge the foe faces.
            this.boltX = this.facing == 0 ? this.x + this.width : this.x - this.boltWidth;
        }
        if (Stage.overlaps(player.x, player.y - player.height, player.width, player.height, this.boltX, top, this.boltWidth, tall)) {
            // apply ignores hits during the player's hurt pose and flicker, so later frames of the
            // same attack do no more damage.
            player.apply(DAMAGE[this.type]);
        }
    }

    public void chase(Player player) {
        // Only an awake foe walks, and only when it is not attacking, hurt or dying.
        if (!this.alive || this.state == -99 || this.special != -99 || this.hitFrame != -99 || this.deathFrame != -99) {
            return;
        }
        int dx = distance(player);
        this.facing = dx < 0 ? 8192 : 0;
        // Stops 10 inside its reach: type 0 halts once the centres are at most 24 apart.
        if (Math.abs(dx) > REACH[this.type] - 10) {
            this.x += dx < 0 ? -2 : 2;
        }
        this.walkFrame++;
        this.spriteX = this.x + this.width / 2 - this.spriteW / 2;
    }

    /**
     * A second hit during the hit pose is ignored.
     */
    public void hurt(int damage) {
        if (damage == 0 || !this.alive || this.deathFrame != -99 || this.hitFrame != -99) {
            return;
        }
        this.hp -= damage;
        // Any hit cancels a running attack.
        this.special = -99;
        if (this.hp > 0) {
            this.hitFrame = 0;
            return;
        }
        // Death: hp never shows below 0, and each kill adds its score and one EXP.
        this.hp = 0;
        this.deathFrame = 0;
        this.game.score += SCORE[this.type];
        this.game.player.gainExp(1);
    }
}
