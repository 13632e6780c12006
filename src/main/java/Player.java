/**
 * The hero. x is the left edge and y the feet. action is -99 on the ground, 1 while rising in a
 * jump and 5 while dropping. Weapons 0-3 strike through game.guards; magic kinds 0 and 1 are cast
 * from the slots.
 */
public class Player {
    /** Frames of each weapon's attack, the width of its sprite and its base damage. */
    static final int[] FRAMES = {8, 8, 11, 7};
    static final int[] SHEET_W = {43, 40, 70, 70};
    static final int[] POWER = {50, 70, 60, 80};
    CastleCanvas game;
    int x = 30;
    int y = 231;
    int width = 20;
    int height = 32;
    int facing = 0;
    int walkCycle = 0;
    int spriteW = 20;
    int spriteH = 32;
    int speedY = 0;
    int action = -99;
    boolean falling = false;
    int moveDir = 0;
    int jumpKey = -99;
    boolean highJump = false;
    /** Jump poses: take-off and fall, the high jump's turn, the landing. */
    int jumpFrame = -99;
    int turnFrame = -99;
    int landFrame = -99;
    int crouch = -99;
    boolean hurt = false;
    int hurtFrame = -99;
    /** The flicker after a hit; the player cannot be hurt while it or hurt lasts. */
    int flicker = -99;
    int weapon = 0;
    int attackFrame = -99;
    int effectX = 0;
    int effectY = 40;
    int altX = 0;
    int spellFrame = -99;
    int spellKind = 0;
    int spellWidth = 20;
    int jumpOffset = 0;
    int hp = 500;
    int maxHp = 500;
    int level = 1;
    int exp = 0;
    int strength;
    int dexterity;
    boolean[] owned = {true, false, false, false};
    int[] slots = {-1, -1, -1};
    int mode = 0;
    int chosenWeapon = 0;
    /** 1 while a shot waits for the running one to end; the status screen clears it. */
    int queuedShot = -99;
    int dialogueId = 0;
    int bonusId = 0;

    public Player(CastleCanvas game) {
        this.game = game;
        gainExp(0);
    }

    /** Jump (UP): from the ground, or a high jump while rising when UP came twice. */
    public void jump() {
        if (this.action == -99 && !this.falling && this.crouch == -99 && this.spellFrame == -99 && !this.hurt) {
            this.action = 1;
            this.speedY = -11;
            this.jumpFrame = 0;
            this.landFrame = -99;
        } else if (this.highJump && this.action == 1 && this.turnFrame == -99) {
            this.speedY -= 5;
            this.turnFrame = 0;
        }
    }

    /** Roll (DOWN). */
    public void crouch() {
        if (this.action == -99 && !this.falling && this.crouch == -99 && this.attackFrame == -99 && this.spellFrame == -99 && !this.hurt) {
            this.crouch = 0;
        }
    }

    /** Shoot (key 5) with the current weapon; during an attack the shot waits its turn. */
    public void shoot() {
        if (this.spellFrame != -99 || this.crouch != -99 || this.hurt) {
            return;
        }
        if (this.attackFrame != -99) {
            this.queuedShot = 1;
            return;
        }
        this.attackFrame = 0;
        this.spriteW = SHEET_W[this.weapon];
        this.spriteH = 36;
        this.effectX = this.facing == 0 ? this.x + 14 : this.x - 14;
    }

    /** Magic (key 7) from the first filled slot, which empties. */
    public void castMagic() {
        if (this.spellFrame != -99 || this.attackFrame != -99) {
            return;
        }
        for (int idx = 0; idx < this.slots.length; idx++) {
            if (this.slots[idx] != -1) {
                this.spellKind = this.slots[idx];
                this.slots[idx] = -1;
                this.spellFrame = 0;
                this.effectX = this.x;
                this.spellWidth = this.width;
                this.jumpOffset = 0;
                return;
            }
        }
    }

    public void applyPhysics() {
        int dx = 0;
        if (this.hurt) {
            dx = this.facing == 0 ? -2 : 2;
            if (++this.hurtFrame > 5) {
                this.hurt = false;
                this.flicker = 0;
            }
        } else if (this.crouch != -99) {
            dx = this.facing == 0 ? 6 : -6;
            if (++this.crouch > 9) {
                this.crouch = -99;
            }
        } else if (this.moveDir != 0 && this.spellFrame == -99 && this.attackFrame == -99) {
            this.facing = this.moveDir == 1 ? 8192 : 0;
            dx = this.moveDir == 1 ? -4 : 4;
            if (this.action == -99) {
                this.walkCycle++;
            }
        } else if (this.action == -99) {
            this.walkCycle = 0;
        }
        if (this.flicker != -99 && ++this.flicker > 16) {
            this.flicker = -99;
        }
        move(dx);
        if (this.action == -99 && this.falling) {
            this.action = 5;
            this.speedY = 0;
            this.jumpFrame = 4;
        }
        if (this.action == 5 && !this.falling) {
            this.action = -99;
            this.speedY = 0;
            this.jumpFrame = -99;
            this.turnFrame = -99;
            this.landFrame = 0;
            this.highJump = false;
        } else if (this.action != -99) {
            this.y += this.speedY;
            this.speedY = Math.min(this.speedY + 1, 12);
            if (this.action == 1 && this.speedY >= 0) {
                this.action = 5;
            }
            if (this.jumpFrame != -99) {
                this.jumpFrame++;
            }
            if (this.turnFrame != -99) {
                this.turnFrame = (this.turnFrame + 1) % 4;
            }
        } else if (this.landFrame != -99 && ++this.landFrame > 2) {
            this.landFrame = -99;
        }
    }

    // Within the stage, and not through a locked door.
    void move(int dx) {
        int next = Math.max(0, Math.min(this.x + dx, this.game.stage.width - this.width));
        for (int idx = 0; idx < this.game.decorations.length; idx++) {
            Decoration door = this.game.decorations[idx];
            if (door.kind == 1 && !door.flag && Stage.overlaps(next, this.y - this.height, this.width, this.height, door.x, door.y, door.width, door.height)) {
                return;
            }
        }
        this.x = next;
    }

    /** Takes a hit: the hit pose, then the flicker, and no more damage until both are over. */
    public void apply(int damage) {
        if (damage == 0 || this.hurt || this.flicker != -99 || this.hp <= 0) {
            return;
        }
        this.hp = Math.max(0, this.hp - damage);
        this.hurt = true;
        this.hurtFrame = 0;
        this.crouch = -99;
        this.queuedShot = -99;
    }

    /** Advances the weapon and magic frames and places their hit boxes in game.guards. */
    public void updateCombat() {
        Bullet main = this.game.guards[0];
        int damage = POWER[this.weapon] + this.strength / 2;
        if (this.spellFrame != -99) {
            this.spellFrame++;
            if (this.spellKind == 1) {
                this.jumpOffset = Math.min(this.spellFrame * 3, 24);
                if (this.spellFrame >= 9 && this.spellFrame <= 16) {
                    main.launch(-99, this.effectX - 40, this.y - 120, 100, 140, 0, 1, 300, false, 0);
                }
            }
            if (this.spellFrame > (this.spellKind == 0 ? 18 : 19)) {
                this.spellFrame = -99;
            }
        } else if (this.attackFrame != -99) {
            this.attackFrame++;
            int frame = this.attackFrame;
            int reach = -99;
            int width = 0;
            if (this.weapon <= 1 && (frame == 5 || frame == 6)) {
                reach = 20;
                width = this.weapon == 0 ? 34 : 31;
            } else if (this.weapon == 2 && frame >= 7 && frame <= 9) {
                reach = frame == 7 ? 33 : frame == 8 ? 41 : 51;
                width = 29;
                aim(this.game.guards[1], -16, 16, 11, damage / 2);
            } else if (this.weapon == 3 && frame >= 4 && frame <= 6) {
                reach = frame == 4 ? 32 : frame == 5 ? 43 : 51;
                width = 40;
            }
            if (reach != -99) {
                this.altX = this.x + this.width - reach - width;
                aim(main, reach, width, 48, damage);
            }
            if (frame >= FRAMES[this.weapon]) {
                this.attackFrame = -99;
                if (this.weapon == 3) {
                    int speed = this.facing == 0 ? 8 : -8;
                    main.launch(3, this.facing == 0 ? this.x + 60 : this.x - 68, this.y, 28, 31, speed, 10, damage, false, this.facing);
                }
            }
        } else if (this.queuedShot == 1) {
            this.queuedShot = -99;
            shoot();
        }
    }

    // A box for this frame: reach pixels ahead of the left edge when facing right, mirrored left.
    void aim(Bullet box, int reach, int width, int height, int damage) {
        int left = this.facing == 0 ? this.x + reach : this.x + this.width - reach - width;
        box.launch(-99, left, this.y - height, width, height, 0, 1, damage, false, this.facing);
    }

    /** The weapon chosen on the status screen; a running attack is dropped. */
    public void chooseWeapon() {
        this.weapon = this.chosenWeapon;
        this.attackFrame = -99;
    }

    /** EXP rises by n; LV follows EXP, STR and DEX follow LV. */
    void gainExp(int n) {
        this.exp = Math.min(99, this.exp + n);
        this.level = Math.min(99, 1 + this.exp / 5);
        this.strength = 8 + 2 * this.level;
        this.dexterity = 6 + 2 * this.level;
    }

    /** Ready for a stage: full HP, standing still, no pose running. */
    public void reset() {
        this.hp = this.maxHp;
        this.action = -99;
        this.falling = false;
        this.speedY = 0;
        this.moveDir = 0;
        this.facing = 0;
        this.walkCycle = 0;
        this.jumpFrame = -99;
        this.turnFrame = -99;
        this.landFrame = -99;
        this.crouch = -99;
        this.hurt = false;
        this.flicker = -99;
        this.attackFrame = -99;
        this.spellFrame = -99;
        this.queuedShot = -99;
        this.jumpKey = -99;
        this.highJump = false;
        this.mode = 0;
    }

    /** Reads what toString writes: EXP, LV, max HP, weapon, owned[4], slots[3]. */
    public void restore(String record) {
        String[] field = new String[11];
        for (int idx = 0; idx < field.length; idx++) {
            field[idx] = record.substring(0, record.indexOf(','));
            record = record.substring(record.indexOf(',') + 1);
        }
        this.exp = Integer.parseInt(field[0]);
        this.level = Integer.parseInt(field[1]);
        this.maxHp = Integer.parseInt(field[2]);
        this.weapon = Integer.parseInt(field[3]);
        for (int idx = 0; idx < this.owned.length; idx++) {
            this.owned[idx] = field[4 + idx].startsWith("tru");
        }
        for (int idx = 0; idx < this.slots.length; idx++) {
            this.slots[idx] = Integer.parseInt(field[8 + idx]);
        }
        this.chosenWeapon = this.weapon;
        this.hp = this.maxHp;
        gainExp(0);
    }

    public String toString() {
        String record = this.exp + "," + this.level + "," + this.maxHp + "," + this.weapon + ",";
        for (int idx = 0; idx < this.owned.length; idx++) {
            record += this.owned[idx] + ",";
        }
        for (int idx = 0; idx < this.slots.length; idx++) {
            record += this.slots[idx] + ",";
        }
        return record;
    }
}
