/*
 * Runs the whole game on one full-screen canvas. A background thread only requests repaints about
 * every 45 ms, and paint advances a static state machine: it loads the save, shows the splash and
 * intro, then runs the menus, stage play and end screens. During play, each paint updates and
 * draws every stage object in a fixed order, passes collision results to the player, and picks an
 * on-screen enemy for the HUD. Key presses either change the state or drive the player, depending
 * on the current state. Progress, the sound setting and unlocked stages go through SaveStore as
 * four string records.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class CastleCanvas extends FullCanvas implements Runnable {
    /**
     * Current screen, read by paint, keyPressed and keyReleased. The constructor replaces the
     * initial 1 with 0, so the first paint loads the save.
     */
    static int state = 1;
    /**
     * The state that menu entry 0 resumes. It is set to 5 when play is left through the -7 key or
     * hideNotify.
     */
    static int returnState = 3;
    GameRenderer renderer = new GameRenderer(this);
    Stage stage = new Stage(this);
    Player player = new Player(this);
    Menu menu = new Menu(this);
    Wall[] walls;
    Monster[] monsters;
    Trap[] traps;
    Shooter[] shooters;
    ScrollingHazard[] hazards;
    Door[] lifts;
    Enemy[] enemies;
    Decoration[] decorations;
    Tile[] tiles;
    Effect[] effects;
    /**
     * Pool of 20 bullets filled in the constructor. Choosing stage select from the menu switches
     * all of them off.
     */
    Bullet[] shots = new Bullet[20];
    /**
     * Two bullets that are updated and drawn every play frame. Their hits on enemies count only
     * while guards[0] is active.
     */
    Bullet[] guards = new Bullet[2];
    /**
     * Half-open range [start, end) into tiles. The stage fills it each play frame, and drawWorld
     * reuses the last values.
     */
    int[] tileRange = new int[2];
    /**
     * Half-open range [start, end) into monsters. Only monsters inside it are updated during play.
     */
    int[] monsterRange = new int[2];
    Pickup[] pickups;
    int stageIndex;
    /**
     * One flag per selectable stage, 0 to 7. Stage select moves only onto true entries, and the
     * flags are saved as the fourth record.
     */
    boolean[] unlocked = new boolean[8];
    boolean paused = false;
    Sound sound = new Sound();
    int scrollX = 0;
    int scrollY = 0;
    /**
     * Counts play frames while jumpKey is 1, and is reset when it reaches 3.
     */
    int timer = 0;
    /**
     * Frame count for the ending screen, state 17.
     */
    int counter = 0;
    int highScore;
    int score = 0;
    boolean pending = false;
    /**
     * Menu entry 0 to 5. Entry 0 can only be reached while inLevel is true.
     */
    int menuCursor = 1;
    int levelCursor = 0;
    boolean inLevel = false;
    Thread thread;
    MIDlet midlet;
    int subState = 0;
    Display display;
    /**
     * Milliseconds since the last repaint request, as measured by run.
     */
    static long frameTime = 1L;
    static long lastFrameTime = 1L;
    SaveStore save = new SaveStore();
    public CastleCanvas(Display display, MIDlet midlet) {
        this.midlet = midlet;
        this.display = display;
        // The thread only paces repaints; all game work happens inside paint.
        this.thread = new Thread(this);
        this.thread.start();
        for (int idx = 0; idx < this.shots.length; idx++) {
            this.shots[idx] = new Bullet();
        }
        this.guards[0] = new Bullet();
        this.guards[1] = new Bullet();
        // State 0 makes the first paint load the save before the splash is shown.
        state = 0;
        requestFrame();
    }

    final void requestFrame() {
        // Resets the pacing clock, so run's next wait is measured from this request.
        lastFrameTime = System.currentTimeMillis();
        repaint(0, 0, 176, 208);
    }

    public void run() {
        while (true) {
            frameTime = System.currentTimeMillis() - lastFrameTime;
            // Sleeps for the rest of a 45 ms frame. If 30 ms have passed it sleeps 15; at 45 or
            // more it repaints at once. That keeps repaint requests to about 22 per second at
            // most.
            if (45L - frameTime > 0L) {
                try {
                    Thread.sleep(45L - frameTime);
                } catch (Exception ex) {
                }
            }
            lastFrameTime = System.currentTimeMillis();
            repaint(0, 0, 176, 208);
        }
    }
    /**
     * Save entries map by index: 0 high score, 1 sound flag, 2 player, 3 stage flags. readAll
     * gives a missing entry the value of a new store.
     */
    private void loadGame() {
        // readAll always returns four strings and uses the seed value for any it can't read, so
        // every index used here exists.
        String[] values = this.save.readAll();
        this.highScore = Integer.parseInt(values[0]);
        this.player.restore(values[2]);
        // parseFlags needs all eight comma-terminated flags in the form that toString writes.
        parseFlags(values[3]);
        // record 2 holds "0" when sound is on
        int audioFlag = Integer.parseInt(values[1]);
        if (audioFlag == 0) {
            Sound.enabled = true;
        } else {
            Sound.enabled = false;
        }
    }
    void saveGame() {
        // Record ids 1 to 4 are readAll's indices 0 to 3 plus one. The high score is stored as
        // decimal text.
        this.save.writeRecord(this.highScore + "", 1);
        if (Sound.enabled) {
            this.save.writeRecord("0", 2);
        } else {
            this.save.writeRecord("1", 2);
        }
        this.save.writeRecord(this.player.toString(), 3);
        this.save.writeRecord(toString(), 4);
        // The store is closed once all four records have been written.
        this.save.close();
    }
    /**
     * States: 0 load save, 1 splash, 2 images and music, 3 intro, 4 menu, 5 play, 6/7 quit, 9 game
     * over, 10 stage select, 11 stage clear, 12 status, 13 dialogue, 14 bonus, 15 high score, 16
     * key map, 17 ending. Any other value draws nothing.
     */
    public void paint(Graphics graphics) {
        this.renderer.setGraphics(graphics);
        switch (state) {
            case 0:
                // Loading takes one paint with nothing drawn; the splash follows on the next
                // paint.
                this.subState = 0;
                loadGame();
                state = 1;
                break;
            case 1:
                this.renderer.drawNokiaSplash(graphics);
                state = 2;
                break;
            case 2:
                this.renderer.loadImages();
                state = 3;
                // Sound 0 starts in the same paint in which the images load, just before the
                // intro.
                this.sound.play(0);
                break;
            case 3:
                // State 3 repeats every frame until drawIntro returns true.
                if (this.renderer.drawIntro(graphics)) {
                    state = 4;
                }
                break;
            case 4:
                this.renderer.drawMenu(this.menuCursor, graphics);
                break;
            case 5:
                // The camera follows the player first, and then the visible tile and monster
                // ranges are computed, so both loops below use this frame's view.
                this.stage.follow(this.player);
                this.renderer.drawBackground(graphics);
                this.stage.computeTileRange(this.tileRange);
                this.stage.computeMonsterRange(this.monsterRange);
                for (int idx = this.tileRange[0]; idx < this.tileRange[1]; idx++) {
                    this.renderer.drawStageObject(this.tiles[idx], graphics, this.stage.offset);
                }
                // Ground is rechecked only while action is -99 or 5. falling is the inverse of
                // stage.isFree for the player against walls and lifts.
                if (this.player.action == -99 || this.player.action == 5) {
                    this.player.falling = !this.stage.isFree(this.player, this.walls, this.lifts);
                }
                this.player.applyPhysics();
                for (int idx = 0; idx < this.walls.length; idx++) {
                    this.renderer.drawPlatform(this.walls[idx], graphics);
                }
                // Only monsters inside monsterRange update or hurt the player, whereas drawWorld
                // draws all of them.
                for (int idx = this.monsterRange[0]; idx < this.monsterRange[1]; idx++) {
                    this.monsters[idx].update();
                    // The hit result goes through player.apply, the same path that traps, hazards
                    // and shots use.
                    this.player.apply(this.monsters[idx].hitPlayer(this.player));
                    this.renderer.drawTrapBlock(this.monsters[idx], graphics);
                }
                for (int idx = 0; idx < this.traps.length; idx++) {
                    this.traps[idx].update();
                    this.player.apply(this.traps[idx].hitPlayer(this.player));
                    this.renderer.drawTrap(this.traps[idx], graphics);
                }
                for (int idx = 0; idx < this.guards.length; idx++) {
                    this.guards[idx].update(this);
                    this.renderer.drawBullet(this.guards[idx], graphics);
                }
                for (int idx = 0; idx < this.shooters.length; idx++) {
                    this.shooters[idx].update(this);
                    this.renderer.drawShooter(this.shooters[idx], graphics);
                }
                for (int idx = 0; idx < this.hazards.length; idx++) {
                    this.hazards[idx].update(this.player);
                    this.player.apply(this.hazards[idx].hitTest(this.player));
                    this.renderer.drawPlatformRow(this.hazards[idx], graphics);
                }
                for (int idx = 0; idx < this.lifts.length; idx++) {
                    this.lifts[idx].update(this.player);
                    this.renderer.drawLift(this.lifts[idx], graphics);
                }
                // target selects the enemy the HUD shows. It starts as the first live on-screen
                // enemy and is replaced by a later live on-screen one if the current pick has
                // state -99 or has died. Example: with enemies 2 and 5 on screen and enemy 2 at
                // state -99, target ends as 5.
                int target = -1;
                for (int idx = 0; idx < this.enemies.length; idx++) {
                    if (this.enemies[idx].alive) {
                        // While spellFrame is 12..15 with spellKind 0, every live enemy whose box overlaps
                        // the 176x208 screen takes 400.
                        if (this.player.spellFrame >= 12 && this.player.spellFrame <= 15 && this.player.spellKind == 0 && Stage.overlaps(this.enemies[idx].x - this.scrollX, this.enemies[idx].y - this.scrollY, this.enemies[idx].width, this.enemies[idx].height, 0, 0, 176, 208)) {
                            this.enemies[idx].hurt(400);
                        }
                        // Hits from both guards are applied, but only while the first guard is
                        // active.
                        if (this.guards[0].active) {
                            this.enemies[idx].hurt(this.guards[0].hitEnemy(this.enemies[idx]));
                            this.enemies[idx].hurt(this.guards[1].hitEnemy(this.enemies[idx]));
                        }
                        // Spell and guard damage are applied before the enemy updates and chases
                        // this frame.
                        this.enemies[idx].update(this.player, this);
                        this.enemies[idx].chase(this.player);
                        this.renderer.drawEnemy(this.enemies[idx], graphics);
                        if (Stage.overlaps(this.enemies[idx].x - this.scrollX, this.enemies[idx].y - this.scrollY, this.enemies[idx].width, this.enemies[idx].height, 0, 0, 176, 208)) {
                            if (target == -1) {
                                target = idx;
                            } else if (this.enemies[target].state == -99 || !this.enemies[target].alive) {
                                target = idx;
                            }
                        }
                    }
                }
                for (int idx = 0; idx < this.shots.length; idx++) {
                    this.shots[idx].update(this);
                    this.player.apply(this.shots[idx].hitPlayer(this.player));
                    this.renderer.drawBullet(this.shots[idx], graphics);
                }
                for (int idx = 0; idx < this.effects.length; idx++) {
                    this.effects[idx].update(this.player);
                    this.renderer.drawTreasure(this.effects[idx], graphics);
                }
                for (int idx = 0; idx < this.decorations.length; idx++) {
                    this.renderer.drawDecoration(this.decorations[idx], graphics);
                }
                // The player is drawn after effects and decorations and before pickups, so pickups
                // paint over the player.
                this.renderer.drawPlayer(this.player, graphics, true);
                for (int idx = 0; idx < this.pickups.length; idx++) {
                    this.renderer.drawPillar(this.pickups[idx], graphics);
                }
                this.player.updateCombat();
                // drawHud gets null when no live enemy is on screen.
                if (target != -1) {
                    this.renderer.drawHud(this.player, this.enemies[target], graphics);
                } else {
                    this.renderer.drawHud(this.player, null, graphics);
                }
                // A second copy of the player is drawn with x and effectX set to scrollX + 11 and
                // y set to scrollY + 35. All three fields are then restored, so the next frame's
                // physics uses the real position.
                int savedEffectX = this.player.effectX;
                int savedY = this.player.y;
                int savedX = this.player.x;
                this.player.effectX = this.scrollX + 11;
                this.player.y = this.scrollY + 35;
                this.player.x = this.player.effectX;
                this.renderer.drawPlayer(this.player, graphics, false);
                this.player.effectX = savedEffectX;
                this.player.y = savedY;
                this.player.x = savedX;
                // jumpKey 1 is held for 3 counted frames, then reset to -99.
                if (this.player.jumpKey == 1) {
                    this.timer++;
                }
                if (this.timer == 3) {
                    this.timer = 0;
                    this.player.jumpKey = -99;
                }
                // isGameOver is checked last, so the frame that ends play is still drawn in full.
                if (this.stage.isGameOver()) {
                    state = 9;
                }
                break;
            case 6:
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(0, 0, 0);
                // 88 is half the 176-pixel width. The message gets one painted frame before state
                // 7 destroys the app.
                graphics.drawString("Please Wait.....", 88, 50, Graphics.HCENTER | Graphics.TOP);
                state = 7;
                break;
            case 7:
                ((Castle) this.midlet).destroyApp(true);
                break;
            case 9:
                // The frozen world stays behind the game-over animation while gameOverFrame is 11
                // or less.
                if (this.renderer.gameOverFrame <= 11) {
                    drawWorld(graphics);
                }
                // When the animation finishes, inLevel becomes false and hides the resume entry,
                // so the cursor goes to 1. The high score can only rise, and it stays in memory
                // until saveGame writes it.
                if (this.renderer.drawGameOver(graphics)) {
                    this.inLevel = false;
                    this.menuCursor = 1;
                    state = 4;
                    if (this.score > this.highScore) {
                        this.highScore = this.score;
                    }
                }
                break;
            case 10:
                this.renderer.drawStageSelect(this.levelCursor, graphics);
                break;
            case 11:
                if (this.renderer.drawClearScreen(graphics)) {
                    // The stage index advances before load, so load reads the next stage.
                    this.stageIndex++;
                    this.stage.load();
                    state = 5;
                }
                break;
            // States 12, 15 and 16 only draw; keyPressed is what leaves them.
            case 12:
                this.renderer.drawStatus(this.player, graphics);
                break;
            case 13:
                drawWorld(graphics);
                // Effect.frame is a static counter shared with the bonus popup. Dialogue advances
                // it each paint until drawDialogue returns true.
                if (this.renderer.drawDialogue(graphics, this.player.dialogueId, Effect.frame)) {
                    state = 5;
                } else {
                    Effect.frame++;
                }
                break;
            case 14:
                drawWorld(graphics);
                this.renderer.drawBonusPopup(graphics, Effect.frame, this.player.bonusId);
                Effect.frame++;
                // The bonus popup shows for 20 frames, about 0.9 s, then the shared frame counter
                // is cleared for the next use.
                if (Effect.frame >= 20) {
                    Effect.frame = 0;
                    state = 5;
                }
                break;
            case 15:
                this.renderer.drawHighScore(graphics, this.highScore);
                break;
            case 16:
                this.renderer.drawKeyMap(graphics);
                break;
            case 17:
                // The counter increments before the check, so starting from 0 the menu returns on
                // the 81st paint.
                this.counter++;
                this.renderer.drawEndingStory(graphics, this.counter);
                if (this.counter > 80) {
                    this.inLevel = false;
                    this.menuCursor = 1;
                    state = 4;
                    if (this.score > this.highScore) {
                        this.highScore = this.score;
                    }
                }
                break;
        }
    }
    /**
     * Draws the stage without updating anything, as the backdrop for the game over, dialogue and
     * bonus states. It reuses tileRange from the last play frame and draws every monster instead
     * of only those in monsterRange. It needs at least one enemy, because the HUD reads
     * enemies[0].
     */
    public void drawWorld(Graphics graphics) {
        this.renderer.drawBackground(graphics);
        for (int idx = this.tileRange[0]; idx < this.tileRange[1]; idx++) {
            this.renderer.drawStageObject(this.tiles[idx], graphics, this.stage.offset);
        }
        for (int idx = 0; idx < this.walls.length; idx++) {
            this.renderer.drawPlatform(this.walls[idx], graphics);
        }
        for (int idx = 0; idx < this.monsters.length; idx++) {
            this.renderer.drawTrapBlock(this.monsters[idx], graphics);
        }
        for (int idx = 0; idx < this.traps.length; idx++) {
            this.renderer.drawTrap(this.traps[idx], graphics);
        }
        for (int idx = 0; idx < this.shots.length; idx++) {
            this.renderer.drawBullet(this.shots[idx], graphics);
        }
        for (int idx = 0; idx < this.shooters.length; idx++) {
            this.renderer.drawShooter(this.shooters[idx], graphics);
        }
        for (int idx = 0; idx < this.hazards.length; idx++) {
            this.renderer.drawPlatformRow(this.hazards[idx], graphics);
        }
        for (int idx = 0; idx < this.lifts.length; idx++) {
            this.renderer.drawLift(this.lifts[idx], graphics);
        }
        for (int idx = 0; idx < this.enemies.length; idx++) {
            this.renderer.drawEnemy(this.enemies[idx], graphics);
        }
        for (int idx = 0; idx < this.effects.length; idx++) {
            this.renderer.drawTreasure(this.effects[idx], graphics);
        }
        for (int idx = 0; idx < this.decorations.length; idx++) {
            this.renderer.drawDecoration(this.decorations[idx], graphics);
        }
        this.renderer.drawPlayer(this.player, graphics, true);
        for (int idx = 0; idx < this.pickups.length; idx++) {
            this.renderer.drawPillar(this.pickups[idx], graphics);
        }
        this.renderer.drawHud(this.player, this.enemies[0], graphics);
    }
    /**
     * Turns one key press during play into player commands. A single key can trigger several: '1'
     * jumps, and it also moves left when action isn't -99 or the player is falling.
     */
    public void handleAction(int key) {
        int gameAction = getGameAction(key);
        // Keys 1 and 3 jump as well as UP does.
        if (gameAction == UP || key == '1' || key == '3') {
            // Checked before jumpKey is set to 1 below, so a second press within its 3 frames
            // makes a high jump.
            if (this.player.jumpKey == 1) {
                this.player.highJump = true;
            }
            this.player.jump();
        }
        // moveDir 1 is left and 2 is right; keyReleased sets it back to 0.
        if (gameAction == LEFT || key == '4') {
            this.player.moveDir = 1;
        } else if (gameAction == RIGHT || key == '6') {
            this.player.moveDir = 2;
        } else if ((key == '1' || key == '3') && (this.player.action != -99 || this.player.falling)) {
            if (key == '1') {
                this.player.moveDir = 1;
            } else if (key == '3') {
                this.player.moveDir = 2;
            }
        }
        if (gameAction == DOWN) {
            this.player.crouch();
        }
        if (key == '5') {
            this.player.shoot();
        }
        if (key == '7') {
            this.player.castMagic();
        }
        // Set last, so jump() above still sees the previous jump key state.
        if (key == '1' || key == '3' || gameAction == UP) {
            this.player.jumpKey = 1;
        }
    }
    /**
     * Each state reads only its own keys, and states without a case ignore presses. -6 and -7 are
     * the soft key codes tested here.
     */
    public void keyPressed(int key) {
        int gameAction = getGameAction(key);
        switch (state) {
            case 4:
                // While in a level, the cursor wraps over 0 to 5, with 0 as resume; otherwise it
                // wraps over 1 to 5. Example: outside a level at entry 1, UP gives 0, which wraps
                // to 5.
                if (gameAction == UP) {
                    this.menuCursor--;
                    if (this.inLevel) {
                        if (this.menuCursor < 0) {
                            this.menuCursor = 5;
                        }
                    } else if (this.menuCursor < 1) {
                        this.menuCursor = 5;
                    }
                } else if (gameAction == DOWN) {
                    this.menuCursor++;
                    if (this.menuCursor > 5) {
                        if (this.inLevel) {
                            this.menuCursor = 0;
                        } else {
                            this.menuCursor = 1;
                        }
                    }
                }
                // Entry 0 resumes returnState, 1 opens stage select, 2 shows the key map, 3
                // toggles sound, 4 shows the high score and 5 exits through the midlet.
                if (gameAction == FIRE || key == -6) {
                    switch (this.menuCursor) {
                        case 0:
                            if (this.inLevel) {
                                state = returnState;
                            }
                            break;
                        case 1:
                            state = 10;
                            // Every pooled bullet is switched off, so none carries over into the
                            // next stage.
                            for (int idx = 0; idx < this.shots.length; idx++) {
                                this.shots[idx].active = false;
                            }
                            break;
                        case 2:
                            state = 16;
                            break;
                        case 3:
                            Sound.enabled = !Sound.enabled;
                            // Turning sound off also stops what is playing; turning it on starts
                            // nothing here.
                            if (!Sound.enabled) {
                                this.sound.stop();
                            }
                            break;
                        case 4:
                            state = 15;
                            break;
                        case 5:
                            ((Castle) this.midlet).exitGame();
                            break;
                    }
                }
                // The wait screen paints once, and the app is destroyed on the following paint.
                if (key == -7) {
                    state = 6;
                }
                break;
            case 5:
                // Runs even for soft keys, before the pause and status checks.
                handleAction(key);
                if (key == -7) {
                    // returnState becomes 5, so menu entry 0 resumes play; the cursor starts on
                    // that entry.
                    returnState = state;
                    state = 4;
                    this.menuCursor = 0;
                } else if (key == -6) {
                    state = 12;
                }
                break;
            case 10:
                if (gameAction == UP) {
                    // The cursor moves only onto an unlocked stage within 0 to 7. Example: at
                    // stage 2 with unlocked[3] false, DOWN does nothing.
                    if (this.levelCursor - 1 >= 0 && this.unlocked[this.levelCursor - 1]) {
                        this.levelCursor--;
                    }
                } else if (gameAction == DOWN && this.levelCursor + 1 <= 7 && this.unlocked[this.levelCursor + 1]) {
                    this.levelCursor++;
                }
                if (key == -6 || gameAction == FIRE) {
                    // The chosen stage starts, and inLevel enables the menu's resume entry.
                    this.stageIndex = this.levelCursor;
                    this.stage.startLevel();
                    state = 5;
                    this.inLevel = true;
                } else if (key == -7) {
                    state = 4;
                }
                break;
            case 12:
                // Any key on the status screen clears a queued shot. chooseWeapon runs afterwards
                // even when the weapon didn't change.
                this.player.queuedShot = -99;
                // The direction turns +1, or +3 (that is, -1 mod 4), skipping closed ones. At
                // least one owned entry must be true, or the loop never ends.
                if (gameAction == RIGHT) {
                    if (this.player.owned[(this.player.chosenWeapon + 1) % 4]) {
                        this.player.chosenWeapon = (this.player.chosenWeapon + 1) % 4;
                    } else {
                        this.player.chosenWeapon = (this.player.chosenWeapon + 1) % 4;
                        while (!this.player.owned[this.player.chosenWeapon]) {
                            this.player.chosenWeapon = (this.player.chosenWeapon + 1) % 4;
                        }
                    }
                } else if (gameAction == LEFT) {
                    if (this.player.owned[(this.player.chosenWeapon + 3) % 4]) {
                        this.player.chosenWeapon = (this.player.chosenWeapon + 3) % 4;
                    } else {
                        this.player.chosenWeapon = (this.player.chosenWeapon + 3) % 4;
                        while (!this.player.owned[this.player.chosenWeapon]) {
                            this.player.chosenWeapon = (this.player.chosenWeapon + 3) % 4;
                        }
                    }
                }
                this.player.chooseWeapon();
                if (key == -7) {
                    state = 5;
                }
                break;
            case 15:
                if (key == -7) {
                    state = 4;
                }
                break;
            case 16:
                if (key == -7) {
                    state = 4;
                }
                break;
        }
    }
    public void keyReleased(int key) {
        getGameAction(key);
        switch (state) {
            case 5:
                // Releasing any key during play, including jump or fire, stops horizontal
                // movement.
                this.player.moveDir = 0;
                break;
        }
    }

    /**
     * Writes all eight flags, each followed by a comma, in the same shape as the seeded fourth
     * record.
     */
    public String toString() {
        String arg = "" + this.unlocked[0] + "," + this.unlocked[1] + "," + this.unlocked[2] + "," + this.unlocked[3] + ",";
        return arg + this.unlocked[4] + "," + this.unlocked[5] + "," + this.unlocked[6] + "," + this.unlocked[7] + ",";
    }
    /**
     * Reads eight comma-terminated fields in order, and a field counts as true when it starts with
     * "tru". A missing comma makes indexOf return -1 and substring throw, so all eight fields must
     * be present.
     */
    public void parseFlags(String src) {
        this.unlocked[0] = src.substring(0, src.indexOf(',')).startsWith("tru");
        src = src.substring(src.indexOf(',') + 1);
        this.unlocked[1] = src.substring(0, src.indexOf(',')).startsWith("tru");
        src = src.substring(src.indexOf(',') + 1);
        this.unlocked[2] = src.substring(0, src.indexOf(',')).startsWith("tru");
        src = src.substring(src.indexOf(',') + 1);
        this.unlocked[3] = src.substring(0, src.indexOf(',')).startsWith("tru");
        src = src.substring(src.indexOf(',') + 1);
        this.unlocked[4] = src.substring(0, src.indexOf(',')).startsWith("tru");
        src = src.substring(src.indexOf(',') + 1);
        this.unlocked[5] = src.substring(0, src.indexOf(',')).startsWith("tru");
        src = src.substring(src.indexOf(',') + 1);
        this.unlocked[6] = src.substring(0, src.indexOf(',')).startsWith("tru");
        src = src.substring(src.indexOf(',') + 1);
        this.unlocked[7] = src.substring(0, src.indexOf(',')).startsWith("tru");
        src = src.substring(src.indexOf(',') + 1);
    }
    /**
     * Called when the canvas is hidden. During play it returns to the menu with the resume entry
     * selected, the same as the -7 key.
     */
    public void hideNotify() {
        if (state == 5) {
            returnState = 5;
            state = 4;
            this.menuCursor = 0;
        }
    }
}
