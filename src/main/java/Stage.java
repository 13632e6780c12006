import java.io.InputStream;

/**
 * Loads the stages from /stage/stageN.txt and keeps the view, the culling ranges and the ground
 * test. Each line of a stage file is a letter and whole numbers; '#' starts a comment:
 * L length; P x y (player); W kind x y length height (wall); M kind x y length bottomY spanHeight
 * (trap block); T startX startY chainLength (swinging trap); S x y flip (shooter);
 * H x y width height range (falling row); D x top bottom width extra mode (lift);
 * E type x y boss dialogueId fire (enemy; boss and fire are 0 or 1, dialogueId -99 for none);
 * C kind x y width height (decoration); G type x y width height (tile);
 * F kind x y width height bonus (effect); K x y (pillar). Tiles and trap blocks are listed in x
 * order.
 */
public class Stage {
    CastleCanvas game;
    /** Handed to drawStageObject: the stage index. */
    int offset = 0;
    int width = 176;
    int[] tileLeft = new int[0];
    int[] tileRight = new int[0];
    int[] monsterLeft = new int[0];
    int[] monsterRight = new int[0];

    public Stage(CastleCanvas game) {
        this.game = game;
    }

    static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** A frame 0..n-1 that moves on every 200 ms. */
    static int animFrame(int n) {
        return (int) (System.currentTimeMillis() / 200 % n);
    }

    /** A new play of game.stageIndex: full HP, no score yet. */
    public void startLevel() {
        this.game.player.reset();
        this.game.score = 0;
        load();
    }

    /** Loads game.stageIndex, places the player and unlocks the stage. */
    public void load() {
        int[][] rows = read("/stage/stage" + (this.game.stageIndex + 1) + ".txt");
        int[] count = new int[26];
        for (int idx = 0; idx < rows.length; idx++) {
            count[rows[idx][0] - 'A']++;
        }
        this.game.walls = new Wall[count['W' - 'A']];
        this.game.monsters = new Monster[count['M' - 'A']];
        this.game.traps = new Trap[count['T' - 'A']];
        this.game.shooters = new Shooter[count['S' - 'A']];
        this.game.hazards = new ScrollingHazard[count['H' - 'A']];
        this.game.lifts = new Door[count['D' - 'A']];
        this.game.enemies = new Enemy[count['E' - 'A']];
        this.game.decorations = new Decoration[count['C' - 'A']];
        this.game.tiles = new Tile[count['G' - 'A']];
        this.game.effects = new Effect[count['F' - 'A']];
        this.game.pickups = new Pickup[count['K' - 'A']];
        int[] next = new int[26];
        Player player = this.game.player;
        for (int idx = 0; idx < rows.length; idx++) {
            int[] r = rows[idx];
            int i = next[r[0] - 'A']++;
            switch (r[0]) {
                case 'L':
                    this.width = r[1];
                    break;
                case 'P':
                    player.x = r[1];
                    player.y = r[2];
                    break;
                case 'W':
                    this.game.walls[i] = new Wall(r[1], r[2], r[3], r[4], r[5]);
                    break;
                case 'M':
                    this.game.monsters[i] = new Monster(this.game, r[1], r[2], r[3], r[4], r[5], r[6]);
                    break;
                case 'T':
                    this.game.traps[i] = new Trap(r[1], r[2], r[3]);
                    break;
                case 'S':
                    this.game.shooters[i] = new Shooter(r[1], r[2], r[3]);
                    break;
                case 'H':
                    this.game.hazards[i] = new ScrollingHazard(r[1], r[2], r[3], r[4], r[5]);
                    break;
                case 'D':
                    this.game.lifts[i] = new Door(r[1], r[2], r[3], r[4], r[5], r[6]);
                    break;
                case 'E':
                    this.game.enemies[i] = new Enemy(this.game, r[1], r[2], r[3], r[4] == 1, r[5], r[6] == 1);
                    break;
                case 'C':
                    this.game.decorations[i] = new Decoration(r[1], r[2], r[3], r[4], r[5]);
                    break;
                case 'G':
                    this.game.tiles[i] = new Tile(r[1], r[2], r[3], r[4], r[5]);
                    break;
                case 'F':
                    this.game.effects[i] = new Effect(this.game, r[1], r[2], r[3], r[4], r[5], r[6]);
                    break;
                case 'K':
                    this.game.pickups[i] = new Pickup(r[1], r[2]);
                    break;
            }
        }
        this.tileLeft = new int[this.game.tiles.length];
        this.tileRight = new int[this.game.tiles.length];
        for (int idx = 0; idx < this.game.tiles.length; idx++) {
            this.tileLeft[idx] = this.game.tiles[idx].x;
            this.tileRight[idx] = this.game.tiles[idx].x + this.game.tiles[idx].width;
        }
        this.monsterLeft = new int[this.game.monsters.length];
        this.monsterRight = new int[this.game.monsters.length];
        for (int idx = 0; idx < this.game.monsters.length; idx++) {
            this.monsterLeft[idx] = this.game.monsters[idx].x;
            this.monsterRight[idx] = this.game.monsters[idx].x + this.game.monsters[idx].length;
        }
        for (int idx = 0; idx < this.game.shots.length; idx++) {
            this.game.shots[idx].active = false;
        }
        this.game.guards[0].active = false;
        this.game.guards[1].active = false;
        player.action = -99;
        player.falling = false;
        player.moveDir = 0;
        player.effectX = player.x;
        this.game.unlocked[this.game.stageIndex] = true;
        this.offset = this.game.stageIndex;
        follow(player);
        computeTileRange(this.game.tileRange);
        computeMonsterRange(this.game.monsterRange);
    }

    // The stage file as rows of numbers, each headed by its letter.
    int[][] read(String path) {
        int[][] rows = new int[300][];
        int count = 0;
        int[] row = new int[8];
        int n = 0;
        int value = 0;
        int sign = 0;
        try {
            InputStream in = getClass().getResourceAsStream(path);
            int c = 0;
            while (c != -1) {
                c = in.read();
                if (c >= '0' && c <= '9') {
                    value = value * 10 + c - '0';
                    sign = sign == 0 ? 1 : sign;
                    continue;
                }
                if (sign != 0) {
                    row[n++] = sign * value;
                    sign = 0;
                    value = 0;
                }
                if (c == '#') {
                    while (c != '\n' && c != -1) {
                        c = in.read();
                    }
                }
                if (c == '-') {
                    sign = -1;
                } else if (c >= 'A' && c <= 'Z') {
                    row[0] = c;
                    n = 1;
                } else if ((c == '\n' || c == -1) && n > 0) {
                    rows[count] = new int[n];
                    System.arraycopy(row, 0, rows[count], 0, n);
                    count++;
                    n = 0;
                }
            }
            in.close();
        } catch (Exception e) {
        }
        int[][] result = new int[count][];
        System.arraycopy(rows, 0, result, 0, count);
        return result;
    }

    /** Centres the view on the player, within the stage. */
    public void follow(Player player) {
        this.game.scrollX = Math.max(0, Math.min(player.x + player.width / 2 - 88, this.width - 176));
        this.game.scrollY = Math.max(0, Math.min(player.y - 150, 72));
    }

    public void computeTileRange(int[] range) {
        cull(range, this.tileLeft, this.tileRight);
    }

    public void computeMonsterRange(int[] range) {
        cull(range, this.monsterLeft, this.monsterRight);
    }

    // [start, end): from the first one that reaches into the view to the first one past it.
    void cull(int[] range, int[] left, int[] right) {
        int start = 0;
        while (start < left.length && right[start] <= this.game.scrollX) {
            start++;
        }
        int end = start;
        while (end < left.length && left[end] < this.game.scrollX + 176) {
            end++;
        }
        range[0] = start;
        range[1] = end;
    }

    /** Whether the player's feet rest on a wall or a lift; a resting player is set onto it. */
    public boolean isFree(Player player, Wall[] walls, Door[] lifts) {
        for (int idx = 0; idx < walls.length; idx++) {
            if (rests(player, walls[idx].x, walls[idx].length, walls[idx].y)) {
                return true;
            }
        }
        for (int idx = 0; idx < lifts.length; idx++) {
            if (rests(player, lifts[idx].left(), lifts[idx].width, lifts[idx].bottom)) {
                return true;
            }
        }
        return false;
    }

    // Feet at most 13 pixels into the surface count, since a fall moves at most 12 a frame.
    boolean rests(Player player, int left, int length, int top) {
        if (player.x + player.width > left && player.x < left + length && player.y >= top && player.y < top + 14) {
            player.y = top;
            return true;
        }
        return false;
    }

    /** The play is over once the player has no HP left. */
    public boolean isGameOver() {
        return this.game.player.hp <= 0;
    }

    /** Sets off the fire burst of an engaged type-2 enemy under the player, unless one burns. */
    public void fire() {
        Player player = this.game.player;
        for (int idx = 0; idx < this.game.enemies.length; idx++) {
            Enemy enemy = this.game.enemies[idx];
            if (enemy.type == 2 && enemy.fire && enemy.alive && enemy.state != -99 && (enemy.shot == null || !enemy.shot.active)) {
                enemy.shot = Bullet.spare(this.game.shots);
                if (enemy.shot != null) {
                    enemy.shot.launch(2, player.x + player.width / 2 - 38, player.y, 77, 47, 0, 12, 45, true, 0);
                }
            }
        }
    }
}
