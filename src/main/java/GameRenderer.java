/*
 * Draws the game's screens onto a 176 by 208 pixel MIDP canvas: the intro, the menus, the
 * stage-select, status, key-map and high-score pages, the in-level scene with its background,
 * hero, enemies, hazards and bullets, the HUD, the dialogue, the bonus popup, and the stage-clear,
 * game-over and ending sequences. The owning CastleCanvas supplies shared state, above all scrollX
 * and scrollY, which in-level methods subtract from world coordinates to get screen coordinates.
 * loadImages must run before drawing, and setGraphics must receive the Graphics being drawn on,
 * because mirrored and rotated draws go through the DirectGraphics it wraps. Most sprites come
 * from strips or sheets: a clip is set to one cell, the whole image is drawn shifted so only that
 * cell shows, then the clip is reset to the full screen. The intro, game-over and clear sequences
 * keep their own step counters and return true once finished.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The only state kept here is the loaded images, the DirectGraphics wrapper and three animation
 * counters; everything else is read from game on each call.
 */
public class GameRenderer {

    /**
     * Shared game state: drawing reads its scroll offsets, stageIndex, score, inLevel, player and
     * stage, and drawClearScreen and drawHighScore also write scrollX, scrollY and player fields.
     */
    CastleCanvas game;
    /**
     * Set by the constructor and left null if that resource fails to load; drawNokiaSplash reuses
     * the field for another image and sets it back to null after drawing.
     */
    Image logo;
    /**
     * Floor tiles placed every 24 pixels: floorTile01 and floorTile02 for platforms by kind,
     * floorTile03 for the top floor row and the clear room.
     */
    Image floorTile01;
    Image floorTile02;
    Image floorTile03;
    Image bgItem01;
    Image bgItem02a;
    Image bgItem02b;
    Image bgItem02c;
    Image bgItem05;
    Image bgItem06;
    Image bgItem07;
    Image bgItem08;
    Image bgItem09;
    Image bgItem10;
    Image bgItem11;
    Image bgItem12;
    /**
     * Band tiled every 24 pixels across text rows in stage select and in game over.
     */
    Image stripMask;
    /**
     * Tiled on a 30-pixel grid over the ending backdrop.
     */
    Image tileMask;
    /**
     * Back-wall tile repeated on a 24 by 15 grid in drawBackground and in the clear and high-score
     * rooms.
     */
    Image wallTile01;
    Image wallTile02;
    Image wallTile03;
    Image wallTile04;
    Image wallTile05;
    Image wallTile06;
    Image wallTile07;
    Image wallTile08;
    Image windowBg01;
    Image item01;
    Image item02;
    Image item03;
    Image item04;
    Image item05;
    Image item06;
    /**
     * Chain anchor (item08a) and chain link (item08b), shared by trap blocks, lifts and the dotted
     * trap line.
     */
    Image item08a;
    Image item08b;
    /**
     * Shooter strip of three 12 by 19 cells.
     */
    Image item09;
    Image item09b;
    Image item10;
    Image item11;
    Image item12;
    Image hero01Sprite;
    Image hero02Sprite;
    Image hero03Sprite;
    /**
     * Attack strips, one per weapon, indexed directly by player.weapon from 0 to 3.
     */
    Image[] heroFrames;
    /**
     * Strip of 20-pixel cells animated through Stage.animFrame(2) in drawStageObject.
     */
    Image lightEffect;
    /**
     * Sprite strips indexed by enemy.type, so types 0 to 5 use the six files loaded in loadImages.
     */
    Image[] enemyFrames;
    /**
     * Drawn twice in drawHud: at the origin for the top bar, and shifted 176 pixels left at y 178,
     * which puts the part of the image past x 176 along the bottom.
     */
    Image hpBar;
    Image doorImage;
    Image keyImage;
    Image altKeyImage;
    Image chestImage;
    /**
     * Backdrop for the intro, menus and endings: panelBg gives the two halves of the backdrop,
     * panelOverlay is laid on top, panelCorner and panelEdge are extra pieces.
     */
    Image panelBg;
    Image panelOverlay;
    Image panelCorner;
    Image panelEdge;
    /**
     * Title art, revealed in two halves near the end of the intro.
     */
    Image titleImage;
    /**
     * Glyph strip with 10-pixel cells left to right; drawNumber shows cell d by shifting the image
     * left by d * 10.
     */
    Image digitFont;
    /**
     * Glyph strip with 16-pixel cells indexed from 'A'; drawText shows character c by shifting the
     * image left by (c - 'A') * 16.
     */
    Image letterFont;
    Image itemIcon01;
    Image itemIcon02;
    Image itemIcon03;
    Image patternTile; // background pattern on menu screen
    /**
     * Portrait sheet: drawHud picks a 25-pixel column per boss type and drawDialogue shows
     * 35-pixel-wide cells.
     */
    Image headIcon;
    Image selectorIcon; // selector arrow
    /**
     * Strip of 27-pixel icon cells; weapons use cells 0 to 3 and magic slots use cell 5 plus the
     * slot value.
     */
    Image bonusIcon;
    /**
     * Effect sheet addressed by pixel column; drawSheetRegion and the rotated draws choose regions
     * from it by x offset, such as 590 or 1027.
     */
    Image effectSheet;
    /**
     * Beam segment stacked every 10 rows to build beams that span the screen height.
     */
    Image beamImage;
    /**
     * Strip of 29-pixel soft-key cells chosen by drawButton.
     */
    Image buttonImage;
    /**
     * Wrapper from setGraphics used for every mirrored or rotated draw; it is null until
     * setGraphics runs.
     */
    DirectGraphics directGraphics;
    /**
     * Advanced once per drawIntro call and never reset in this class, so every call after the 64th
     * keeps returning true.
     */
    int introFrame;
    /**
     * Game-over step; drawGameOver resets it to 0 when the sequence ends so it can play again.
     */
    int gameOverFrame;
    /**
     * Stage-clear step; 0 means the next drawClearScreen call starts the scene and resets the
     * player.
     */
    int clearFrame;

    /**
     * Sizes the frame arrays for four weapons and six enemy types and loads only the first logo
     * image; a load failure is swallowed and leaves logo null.
     */
    public GameRenderer(CastleCanvas game) {
        heroFrames = new Image[4];
        enemyFrames = new Image[6];
        introFrame = 0;
        gameOverFrame = 0;
        clearFrame = 0;
        this.game = game;
        try {
            logo = Image.createImage("/nokia.png");
        } catch (Exception exception) {
        }
    }

    /**
     * Loads the sprite, tile and font images from the JAR resources inside one try block. A
     * failure jumps to the catch and returns, so the image that failed and every image listed
     * after it stay null; the order of these lines decides which assets exist when a resource
     * cannot be read. Call it once before any drawing method.
     */
    public void loadImages() {
        try {
            hero01Sprite = Image.createImage("/cha/cha01.png");
            hero02Sprite = Image.createImage("/cha/cha02.png");
            hero03Sprite = Image.createImage("/cha/cha03.png");
            heroFrames[0] = Image.createImage("/cha/cha04.png");
            heroFrames[1] = Image.createImage("/cha/cha05.png");
            heroFrames[2] = Image.createImage("/cha/cha06.png");
            heroFrames[3] = Image.createImage("/cha/cha07.png");
            floorTile01 = Image.createImage("/bg/bgfloor01.png");
            floorTile02 = Image.createImage("/bg/bgfloor02.png");
            floorTile03 = Image.createImage("/bg/bgfloor03.png");
            bgItem01 = Image.createImage("/bg/bgitem01.png");
            bgItem02a = Image.createImage("/bg/bgitem02a.png");
            bgItem02b = Image.createImage("/bg/bgitem02b.png");
            bgItem02c = Image.createImage("/bg/bgitem02c.png");
            bgItem05 = Image.createImage("/bg/bgitem05.png");
            bgItem06 = Image.createImage("/bg/bgitem06.png");
            bgItem07 = Image.createImage("/bg/bgitem07.png");
            bgItem08 = Image.createImage("/bg/bgitem08.png");
            bgItem09 = Image.createImage("/bg/bgitem09.png");
            bgItem10 = Image.createImage("/bg/bgitem10.png");
            bgItem11 = Image.createImage("/bg/bgitem11.png");
            bgItem12 = Image.createImage("/bg/bgitem12.png");
            wallTile01 = Image.createImage("/bg/bgwall01.png");
            wallTile02 = Image.createImage("/bg/bgwall02.png");
            wallTile03 = Image.createImage("/bg/bgwall03.png");
            wallTile04 = Image.createImage("/bg/bgwall04.png");
            wallTile05 = Image.createImage("/bg/bgwall05.png");
            wallTile06 = Image.createImage("/bg/bgwall06.png");
            wallTile07 = Image.createImage("/bg/bgwall07.png");
            wallTile08 = Image.createImage("/bg/bgwall08.png");
            windowBg01 = Image.createImage("/bg/bgwin01.png");
            item01 = Image.createImage("/item/item01.png");
            item02 = Image.createImage("/item/item02.png");
            item03 = Image.createImage("/item/item03.png");
            item04 = Image.createImage("/item/item04.png");
            item05 = Image.createImage("/item/item05.png");
            item06 = Image.createImage("/item/item06.png");
            item08a = Image.createImage("/item/item08a.png");
            item08b = Image.createImage("/item/item08b.png");
            item09 = Image.createImage("/item/item09.png");
            item09b = Image.createImage("/item/item09b.png");
            item10 = Image.createImage("/item/item10.png");
            item11 = Image.createImage("/item/item11.png");
            item12 = Image.createImage("/item/item12.png");
            lightEffect = Image.createImage("/effect/light01.png");
            enemyFrames[0] = Image.createImage("/cha/enemy01.png");
            enemyFrames[1] = Image.createImage("/cha/enemy02.png");
            enemyFrames[2] = Image.createImage("/cha/enemy03.png");
            enemyFrames[3] = Image.createImage("/cha/enemy04.png");
            enemyFrames[4] = Image.createImage("/cha/enemy05.png");
            // Slot 5 is filled from a file named differently from the other five but is drawn the
            // same way, through enemy.type 5.
            enemyFrames[5] = Image.createImage("/cha/boss02.png");
            hpBar = Image.createImage("/bar/bar01.png");
            doorImage = Image.createImage("/item/door.png");
            keyImage = Image.createImage("/item/key01.png");
            altKeyImage = Image.createImage("/item/key02.png");
            chestImage = Image.createImage("/item/box.png");
            stripMask = Image.createImage("/bg/mask.png");
            tileMask = Image.createImage("/bg/mask01.png");
            panelBg = Image.createImage("/fp/fp01.png");
            panelOverlay = Image.createImage("/fp/fp02.png");
            panelCorner = Image.createImage("/fp/fp03.png");
            panelEdge = Image.createImage("/fp/fp04.png");
            titleImage = Image.createImage("/fp/title.png");
            digitFont = Image.createImage("/others/font01.png");
            letterFont = Image.createImage("/others/font02.png");
            itemIcon01 = Image.createImage("/others/item01.png");
            itemIcon02 = Image.createImage("/others/item02.png");
            itemIcon03 = Image.createImage("/others/item03.png");
            patternTile = Image.createImage("/others/item04.png");
            headIcon = Image.createImage("/others/headicon.png");
            selectorIcon = Image.createImage("/others/sel.png");
            bonusIcon = Image.createImage("/others/bonus.png");
            buttonImage = Image.createImage("/others/button.png");
            effectSheet = Image.createImage("/effect/effect.png");
            beamImage = Image.createImage("/effect/effect01.png");
            // Reached only when every image loaded.
            return;
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * The wrapper draws through g, so clips set on g also bound the mirrored and rotated draws;
     * the draw methods should receive this same Graphics, or their DirectGraphics draws would
     * target the one passed here.
     */
    public void setGraphics(Graphics g) {
        directGraphics = DirectUtils.getDirectGraphics(g);
    }

    /**
     * Fills the screen white and draws one image centred on (88, 104), anchor 3 being HCENTER |
     * VCENTER. The image is loaded on every call and the field set back to null afterwards, so it
     * is not held between frames; if loading fails only the white fill shows.
     */
    public void drawNokiaSplash(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 176, 208);
        try {
            logo = Image.createImage("/mbounce.png");
            g.drawImage(logo, 88, 104, 3);
            logo = null;
            return;
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Runs the title intro one step per call, driven by introFrame, and returns true once the step
     * count passes 64. In each phase the mirrored-and-rotated panelBg at x 0 and the rotated one
     * at x 88 form the left and right halves of the backdrop. The black bars use the colour set at
     * the top of the method, since the DirectGraphics draws do not change it.
     */
    public boolean drawIntro(Graphics g) {
        introFrame++;
        g.setColor(0, 0, 0);

        // Steps 1 to 7 keep the backdrop 27 pixels low while black bars shrink: the top bar is 104
        // - 11n tall and the bottom bar starts at 104 + 8n, so at n = 7 rows 27 to 159 are open.
        if(introFrame <= 7) {

            drawFlippedRotated270(panelBg, 0, 27, 0, g);
            drawRotated270(panelBg, 88, 27, 0, g);
            g.fillRect(0, 0, 176, 104 - introFrame * 11);
            g.fillRect(0, 104 + introFrame * 8, 176, 104);

        } else if(introFrame <= 10) {

            // Steps 8 to 10 raise the backdrop 9 pixels per step, reaching y 0 at step 10 (27 - 3
            // * 9). The top bar height turns negative at step 10 (104 - 110 = -6), and fillRect
            // with a negative height fills nothing.
            drawFlippedRotated270(panelBg, 0, 27 - (introFrame - 7) * 9, 0, g);
            drawRotated270(panelBg, 88, 27 - (introFrame - 7) * 9, 0, g);
            g.fillRect(0, 0, 176, 104 - introFrame * 11);
            g.fillRect(0, 104 + introFrame * 8, 176, 104);

        } else if(introFrame <= 13) {

            // Steps 11 to 13 only finish pushing the bottom bar away; at step 13 it starts at 208,
            // below the screen.
            drawFlippedRotated270(panelBg, 0, 0, 0, g);
            drawRotated270(panelBg, 88, 0, 0, g);
            g.fillRect(0, 0, 176, 104 - introFrame * 11);
            g.fillRect(0, 104 + introFrame * 8, 176, 104);

        } else if(introFrame <= 20) {

            drawFlippedRotated270(panelBg, 0, 0, 0, g);
            drawRotated270(panelBg, 88, 0, 0, g);

        } else if(introFrame <= 31) {

            drawFlippedRotated270(panelBg, 0, 0, 0, g);
            drawRotated270(panelBg, 88, 0, 0, g);

            // Steps 21 to 31 reveal the overlay one pixel row at a time: only rows divisible by 32
            // - n are painted, so step 21 shows every 11th row and step 31, with divisor 1, shows
            // every row. The divisor never reaches zero because n stays at or below 31 in this
            // branch.
            for(int i = 1; i <= 208; i++) {
                if(i % (32 - introFrame) != 0) {
                    continue;
                }
                // Clip to the single row i so each overlay draw paints only that line.
                g.setClip(0, i, 176, 1);
                g.clipRect(0, i, 176, 1);
                drawFlippedRotated270(panelOverlay, 13, 0, 0, g);
                drawRotated270(panelOverlay, 88, 0, 0, g);
            }

            // Restore the full-screen clip, which later branches and later draw calls rely on.
            g.setClip(0, 0, 176, 208);

        } else if(introFrame <= 42) {

            drawFlippedRotated270(panelBg, 0, 0, 0, g);
            drawRotated270(panelBg, 88, 0, 0, g);
            drawFlippedRotated270(panelOverlay, 13, 0, 0, g);
            drawRotated270(panelOverlay, 88, 0, 0, g);

            // Steps 32 to 42 reveal the corner and edge pieces the same way from row 78 down, the
            // divisor 43 - n going from 11 to 1.
            for(int i = 78; i <= 208; i++) {
                if(i % (43 - introFrame) != 0) {
                    continue;
                }
                g.setClip(0, i, 176, 1);
                g.drawImage(panelCorner, 65, 96, 20);
                g.drawImage(panelEdge, 12, 134, 20);
            }

            g.setClip(0, 0, 176, 208);

        } else if(introFrame <= 54) {

            drawFlippedRotated270(panelBg, 0, 0, 0, g);
            drawRotated270(panelBg, 88, 0, 0, g);
            drawFlippedRotated270(panelOverlay, 13, 0, 0, g);
            drawRotated270(panelOverlay, 88, 0, 0, g);
            g.drawImage(panelCorner, 65, 96, 20);
            g.drawImage(panelEdge, 12, 134, 20);

            // Steps 43 to 54 slide two 88-pixel halves of the title in from opposite edges, 8
            // pixels per step; at step 54 the left clip sits at x 0 and the right at x 88, so the
            // halves meet. The right half draws the image 88 pixels left of its clip, so the
            // image's right half is what shows.
            g.setClip(-88 + (introFrame - 43) * 8, 151, 88, 45);
            g.drawImage(titleImage, -88 + (introFrame - 43) * 8, 151, 20);

            g.setClip(176 - (introFrame - 43) * 8, 151, 88, 45);
            g.drawImage(titleImage, 176 - (introFrame - 43) * 8 - 88, 151, 20);

            g.setClip(0, 0, 176, 208);

        } else if(introFrame <= 64) {

            // Steps 55 to 64 hold the finished title screen.
            drawFlippedRotated270(panelBg, 0, 0, 0, g);
            drawRotated270(panelBg, 88, 0, 0, g);
            drawFlippedRotated270(panelOverlay, 13, 0, 0, g);
            drawRotated270(panelOverlay, 88, 0, 0, g);
            g.drawImage(panelCorner, 65, 96, 20);
            g.drawImage(panelEdge, 12, 134, 20);
            g.drawImage(titleImage, 0, 151, 20);

        } else {

            return true;

        }
        return false;
    }

    /**
     * Paints the level's back layer from the scroll offsets. Tiles are placed at x - scrollX % 24
     * and y - scrollY % 15, so the pattern moves with the camera while only about one screen of
     * tiles is drawn; the loops run to 200 and 223, one tile past the 176 by 208 screen, to cover
     * the gap the shift opens on the right and bottom.
     */
    public void drawBackground(Graphics g) {

        // Stages 0, 1, 3 and 6 use wallTile01 and stages 2, 4, 5 and 7 use wallTile06; any other
        // index draws no wall layer. Example: scrollX 30 gives 30 % 24 = 6, so columns start at
        // -6, 18 and so on up to 186.
        switch(game.stageIndex) {
        case 0:
        case 1:
        case 3:
        case 6:
            for(int y = 0; y < 223; y += 15)
                for(int x = 0; x < 200; x += 24)
                    g.drawImage(wallTile01, x - game.scrollX % 24, y - game.scrollY % 15, 20);

            break;
        case 2:
        case 4:
        case 5:
        case 7:
            for(int y = 0; y < 223; y += 15)
                for(int x = 0; x < 200; x += 24)
                    g.drawImage(wallTile06, x - game.scrollX % 24, y - game.scrollY % 15, 20);

            break;
        }

        // Brown band fixed at world rows 249 to 278; it appears only when scrollY brings those
        // rows onto the screen.
        g.setColor(162, 80, 0);
        g.fillRect(0, 249 - game.scrollY, 176, 30);
        // Row of wallTile07 at world y 231, drawn only when its top edge lies within the screen.
        if(231 - game.scrollY >= 0 && 231 - game.scrollY < 208)
            for(int x = 0; x < 200; x += 24)
                g.drawImage(wallTile07, x - game.scrollX % 24, 231 - game.scrollY, 20);

        // Top floor row at world y 41, drawn while 52 - scrollY is positive, that is while scrollY
        // is under 52.
        if(52 - game.scrollY > 0)
            for(int x = 0; x < 200; x += 24)
                g.drawImage(floorTile03, x - game.scrollX % 24, 41 - game.scrollY, 20);

    }

    /**
     * Draws the hero in the first state that applies, tested in this order: flicker, spell,
     * attack, early jump, turn, land, hurt or late jump, crouch, then walking. A field holding -99
     * marks its state inactive. player.y is the feet line, so sprites go at y - spriteH. Several
     * branches overwrite spriteW and spriteH as a side effect, while the spell and attack branches
     * use whatever values were left there. render false leaves out effect overlays but still draws
     * the body.
     */
    public void drawPlayer(Player player, Graphics g, boolean render) {
        if(player.flicker != -99) {

            // Odd flicker values draw nothing, so alternating calls make the hero blink; even
            // values show cell 6 of the 11-cell hero02 strip at 21 by 34.
            if(player.flicker % 2 != 0) {
                return;
            }
            player.spriteW = 21;
            player.spriteH = 34;
            drawFrame(hero02Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 11, player.spriteW, player.spriteH, 6, g);

        } else if(player.spellFrame != -99) {

            // Spell kind 0: the casting pose comes from effectSheet column 1027 up to spellFrame
            // 10 and column 1044 after that, at y - 44 + (spellFrame - 11), which lowers it a
            // pixel per frame (frame 11 at y - 44, frame 18 at y - 37). facing is passed as the
            // flip, so 0 draws plain. A spellKind other than 0 or 1 draws nothing at all, not even
            // the body.
            if(player.spellKind == 0) {
                if(player.spellFrame <= 10) {
                    drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y - 31 - game.scrollY, player.facing, 1027, 0, 17, 31, g);
                } else {
                    drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y - 44 + (player.spellFrame - 11) - game.scrollY, player.facing, 1044, 0, 16, 31, g);
                }
                
                // The overlay follows spellFrame 0 to 18. Frames 0 to 4 and 5 to 9 play the same
                // gathering sequence twice: nine sparks from sheet columns 590 and 600, some
                // mirrored, move in toward a point near (effectX + 10, y - 20).
                if(render) {

                    // Frame 0 (and 5) places the nine sparks at their widest spread, some mirrored
                    // (8192) and some plain (0).
                    if(player.spellFrame == 0 || player.spellFrame == 5) {

                        drawSheetRegion(effectSheet, player.effectX - 31 - game.scrollX, player.y - 86 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 13 - game.scrollX, player.y - 102 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 60 - game.scrollX, player.y + 11 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 21 - game.scrollX, player.y + 11 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 23 - game.scrollX, player.y + 15 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 56 - game.scrollX, player.y - 15 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 34 - game.scrollX, player.y - 95 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 47 - game.scrollX, player.y - 73 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 47 - game.scrollX, player.y - 87 - game.scrollY, 0, 600, 0, 10, 31, g);

                    } else if(player.spellFrame == 1 || player.spellFrame == 6) {

                        // A cyan ring shrinks from 70 to 50 to 30 pixels over frames 1, 2 and 3;
                        // its box moves with the size so the centre stays near (effectX + 10, y -
                        // 20), e.g. effectX - 25 + 70 / 2 = effectX + 10.
                        g.setColor(128, 253, 251);
                        g.drawArc(player.effectX - 25 - game.scrollX, player.y - 54 - game.scrollY, 70, 70, 0, 360);
                        // Each spark here is its frame-0 position plus a fixed step toward the
                        // centre, and frame 2 doubles that step: for the first spark +5 then +10
                        // in x and +20 then +40 in y.
                        drawSheetRegion(effectSheet, player.effectX - 31 + 5 - game.scrollX, player.y - 86 + 20 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 13 + 5 - game.scrollX, player.y - 102 + 20 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 60 - 10 - game.scrollX, player.y + 11 - 10 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 21 - 10 - game.scrollX, player.y + 11 - 10 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 23 + 10 - game.scrollX, player.y + 15 - 10 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 56 + 5 - game.scrollX, player.y - 15 + 20 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 34 - 5 - game.scrollX, player.y - 95 + 20 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 47 - 5 - game.scrollX, player.y - 73 + 20 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 47 - 5 - game.scrollX, player.y - 87 + 20 - game.scrollY, 0, 600, 0, 10, 31, g);

                    } else if(player.spellFrame == 2 || player.spellFrame == 7) {

                        g.setColor(128, 253, 251);
                        g.drawArc(player.effectX - 16 - game.scrollX, player.y - 45 - game.scrollY, 50, 50, 0, 360);
                        drawSheetRegion(effectSheet, player.effectX - 31 + 10 - game.scrollX, player.y - 86 + 40 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 13 + 10 - game.scrollX, player.y - 102 + 40 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 60 - 20 - game.scrollX, player.y + 11 - 20 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 21 - 20 - game.scrollX, player.y + 11 - 20 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 23 + 20 - game.scrollX, player.y + 15 - 20 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 56 + 10 - game.scrollX, player.y - 15 + 40 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 34 - 10 - game.scrollX, player.y - 95 + 40 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 47 - 10 - game.scrollX, player.y - 73 + 40 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 47 - 10 - game.scrollX, player.y - 87 + 40 - game.scrollY, 0, 600, 0, 10, 31, g);

                    } else if(player.spellFrame == 3 || player.spellFrame == 8) {

                        // Frame 3 (and 8) has the ring at its smallest, 30 pixels, with the sparks
                        // regrouped tightly around it.
                        g.setColor(128, 253, 251);
                        g.drawArc(player.effectX - 6 - game.scrollX, player.y - 35 - game.scrollY, 30, 30, 0, 360);
                        drawSheetRegion(effectSheet, player.effectX - 17 - game.scrollX, player.y - 20 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 7 - game.scrollX, player.y - 6- game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 14 - game.scrollX, player.y - 6 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 22 - game.scrollX, player.y - 12 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 16 - game.scrollX, player.y - 51 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 20 - game.scrollX, player.y - 45 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 28 - game.scrollX, player.y - 43 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 6 - game.scrollX, player.y - 47 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 6 - game.scrollX, player.y - 54 - game.scrollY, 8192, 600, 0, 10, 31, g);

                    } else if(player.spellFrame == 4 || player.spellFrame == 9) {

                        // From frame 9 a vertical beam opens around effectX + spellWidth / 2. The
                        // clip half-width is 8 * (spellFrame - 8), so the beam is 16 pixels wide
                        // at frame 9 and 32 at frame 10; from frame 11 it is drawn without a clip.
                        if(player.spellFrame == 9) {
                            g.setClip(player.effectX + player.spellWidth / 2 - 8 * (player.spellFrame - 8) - game.scrollX, 0, 8 * (player.spellFrame - 8) * 2, 208);
                            // beamImage is stacked every 10 screen rows with anchor 17 (TOP |
                            // HCENTER), so the column covers the screen height whatever scrollY
                            // is.
                            for(int j = 0; j < 208; j += 10) {
                                g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX, j, 17);
                            }
                            g.setClip(0, 0, 176, 208);
                        }
                        // Three concentric discs, diameters 10, 8 and 4, all centred on (effectX +
                        // 10, y - 19).
                        g.setColor(18, 48, 142);
                        g.fillArc(player.effectX + 5 - game.scrollX, player.y - 24 - game.scrollY, 10, 10, 0, 360);
                        g.setColor(128, 253, 251);
                        g.fillArc(player.effectX + 6 - game.scrollX, player.y - 23 - game.scrollY, 8, 8, 0, 360);
                        g.setColor(255, 255, 255);
                        g.fillArc(player.effectX + 8 - game.scrollX, player.y - 21 - game.scrollY, 4, 4, 0, 360);
                        drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y - 7 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 4 - game.scrollX, player.y - 18 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 14 - game.scrollX, player.y - 10 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 10 - game.scrollX, player.y - 16 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 12 - game.scrollX, player.y - 37 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 14 - game.scrollX, player.y - 30 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 4 - game.scrollX, player.y - 33 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 6 - game.scrollX, player.y - 37 - game.scrollY, 8192, 600, 0, 10, 31, g);

                    } else if(player.spellFrame == 10) {

                        // Frame 10 keeps the clipped beam, now 32 pixels wide, and adds two
                        // 25-pixel pieces from column 610, the right one placed from the spell's
                        // width at effectX + spellWidth - 19.
                        g.setClip(player.effectX + player.spellWidth / 2 - 8 * (player.spellFrame - 8) - game.scrollX, 0, 8 * (player.spellFrame - 8) * 2, 208);
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX, j, 17);
                        }
                        g.setClip(0, 0, 176, 208);

                        drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y - 7 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 4 - game.scrollX, player.y - 18 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 14 - game.scrollX, player.y - 10 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 10 - game.scrollX, player.y - 16 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 12 - game.scrollX, player.y - 37 - game.scrollY, 0, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 14 - game.scrollX, player.y - 30 - game.scrollY, 0, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 4 - game.scrollX, player.y - 33 - game.scrollY, 8192, 590, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + 6 - game.scrollX, player.y - 37 - game.scrollY, 8192, 600, 0, 10, 31, g);
                        drawSheetRegion(effectSheet, player.effectX - 6 - game.scrollX, player.y - 14 - game.scrollY, 8192, 610, 0, 25, 31, g);
                        drawSheetRegion(effectSheet, player.effectX + player.spellWidth - 25 + 6 - game.scrollX, player.y - 14 - game.scrollY, 0, 610, 0, 25, 31, g);

                    } else if(player.spellFrame == 11) {

                            // Frames 11 to 18 keep the full-height beam and scatter sparks from
                            // columns 635 and 643 (8 wide); frames 16 to 18 reuse the layouts of
                            // 13 to 15.
                            for(int j = 0; j < 208; j += 10) {
                                g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX, j, 17);
                            }
                            // The two column-610 pieces move apart frame by frame: left at effectX
                            // - 19, -26, -37, -47, -52 and right at effectX + 7, +15, +24, +34,
                            // +42 for frames 11 to 15.
                            drawSheetRegion(effectSheet, player.effectX - 19 - game.scrollX, player.y - 14 - game.scrollY, 8192, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 7 - game.scrollX, player.y - 14 - game.scrollY, 0, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 2 - game.scrollX, player.y - 41 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 10 - game.scrollX, player.y - 61 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - 16 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 3 - game.scrollX, player.y + 7 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 11 - game.scrollX, player.y + 13 - game.scrollY, 0, 643, 0, 8, 31, g);
                    } else if(player.spellFrame == 12) {

                            for(int j = 0; j < 208; j += 10) {
                                g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX, j, 17);
                            }
                            drawSheetRegion(effectSheet, player.effectX - 26 - game.scrollX, player.y - 14 - game.scrollY, 8192, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 15 - game.scrollX, player.y - 14 - game.scrollY, 0, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 2 - game.scrollX, player.y - 102 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 16 - game.scrollX, player.y - 122 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 11 - game.scrollX, player.y - 48 - game.scrollY, 0, 635, 0, 8, 31, g);

                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - 10 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y + 10 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 2 - game.scrollX, player.y - 51 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 6 - game.scrollX, player.y - 71 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y + 8 - game.scrollY, 0, 643, 0, 8, 31, g);
                            // Pieces from column 651, 19 wide, first appear at frame 12.
                            drawSheetRegion(effectSheet, player.effectX + 26 - game.scrollX, player.y - 93 - game.scrollY, 0, 651, 0, 19, 31, g);
                    } else if(player.spellFrame == 13 || player.spellFrame == 16) {

                            for(int j = 0; j < 208; j += 10) {
                                g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX, j, 17);
                            }
                            drawSheetRegion(effectSheet, player.effectX - 37 - game.scrollX, player.y - 14 - game.scrollY, 8192, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 24 - game.scrollX, player.y - 14 - game.scrollY, 0, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 16 - game.scrollX, player.y - 132 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 2 - game.scrollX, player.y - 112 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - 58 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 11 - game.scrollX, player.y - 20 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - game.scrollY, 0, 635, 0, 8, 31, g);

                            drawSheetRegion(effectSheet, player.effectX - 4 - game.scrollX, player.y - 61 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 7 - game.scrollX, player.y - 81 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y - 10 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 27 - game.scrollX, player.y - 35 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 75 - game.scrollX, player.y - 123 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 50 - game.scrollX, player.y - 14 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 47 - game.scrollX, player.y - 100 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 85 - game.scrollX, player.y - 42 - game.scrollY, 0, 651, 0, 19, 31, g);
                    } else if(player.spellFrame == 14 || player.spellFrame == 17) {

                            for(int j = 0; j < 208; j += 10) {
                                g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX, j, 17);
                            }
                            drawSheetRegion(effectSheet, player.effectX - 47 - game.scrollX, player.y - 14 - game.scrollY, 8192, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 34 - game.scrollX, player.y - 14 - game.scrollY, 0, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 16 - game.scrollX, player.y - 92 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 2 - game.scrollX, player.y - 122 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - 68 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 11 - game.scrollX, player.y - 30 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - 10 - game.scrollY, 0, 635, 0, 8, 31, g);

                            drawSheetRegion(effectSheet, player.effectX - 4 - game.scrollX, player.y - 71 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 7 - game.scrollX, player.y - 91 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y - 20 - game.scrollY, 0, 643, 0, 8, 31, g);

                            drawSheetRegion(effectSheet, player.effectX + 68 - game.scrollX, player.y - 74 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 78 - game.scrollX, player.y - 123 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 42 - game.scrollX, player.y - 118 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 7 - game.scrollX, player.y - 47 - game.scrollY, 0, 651, 0, 19, 31, g);
                    } else if(player.spellFrame == 15 || player.spellFrame == 18){

                            for(int j = 0; j < 208; j += 10) {
                                g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX, j, 17);
                            }
                            drawSheetRegion(effectSheet, player.effectX - 52 - game.scrollX, player.y - 14 - game.scrollY, 8192, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 42 - game.scrollX, player.y - 14 - game.scrollY, 0, 610, 0, 25, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 16 - game.scrollX, player.y - 102 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 2 - game.scrollX, player.y - 132 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - 78 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 11 - game.scrollX, player.y - 40 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - 20 - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 8 - game.scrollX, player.y - game.scrollY, 0, 635, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 10 - game.scrollX, player.y + 10 - game.scrollY, 0, 635, 0, 8, 31, g);

                            drawSheetRegion(effectSheet, player.effectX -4 - game.scrollX, player.y - 81 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 7 - game.scrollX, player.y - 101 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y - 30 - game.scrollY, 0, 643, 0, 8, 31, g);
                            drawSheetRegion(effectSheet, player.effectX -2 - game.scrollX, player.y + 15 - game.scrollY, 0, 643, 0, 8, 31, g);

                            drawSheetRegion(effectSheet, player.effectX + 15 - game.scrollX, player.y - 20 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 50 - game.scrollX, player.y - 47 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 25 - game.scrollX, player.y - 70 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 31 - game.scrollX, player.y - 119 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 93 - game.scrollX, player.y - 101 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX + 121 - game.scrollX, player.y - 14 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 11 - game.scrollX, player.y - 64 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 20 - game.scrollX, player.y - 96 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 51 - game.scrollX, player.y - 88 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 49 - game.scrollX, player.y - 121 - game.scrollY, 0, 651, 0, 19, 31, g);
                            drawSheetRegion(effectSheet, player.effectX - 84 - game.scrollX, player.y - 94 - game.scrollY, 0, 651, 0, 19, 31, g);

                    }

                }
            } else if(player.spellKind == 1) {

                // Spell kind 1: the overlay is a beam plus a rotated band of effectSheet.
                // drawRotated270 subtracts its offset argument from y, so a larger offset (670
                // rising to 986) brings a different part of the rotated sheet into the clip box,
                // which itself grows over the frames.
                if(render) {

                    if(player.spellFrame == 2) {
                        // The beam opens over frames 2 to 4: the width 8 * (spellFrame - 1) * 2
                        // gives 16, 32 and 48 pixels, centred 4 pixels right of effectX +
                        // spellWidth / 2.
                        g.setClip(player.effectX + player.spellWidth / 2 - 8 * (player.spellFrame - 1) - game.scrollX + 4, 0, 8 * (player.spellFrame - 1) * 2, 208);
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        // The band is placed relative to y - jumpOffset, so it rises with the
                        // hero's jump.
                        g.setClip(player.effectX - game.scrollX, player.y - player.jumpOffset - 5 - game.scrollY, 50, 18);
                        g.clipRect(player.effectX - game.scrollX, player.y - player.jumpOffset - 5 - game.scrollY, 50, 18);
                        drawRotated270(effectSheet, player.effectX - game.scrollX - 31 + 8, player.y - player.jumpOffset - 5 - game.scrollY, 670, g);
                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    } else if(player.spellFrame == 3) {
                        g.setClip(player.effectX + player.spellWidth / 2 - 8 * (player.spellFrame - 1) - game.scrollX + 4, 0, 8 * (player.spellFrame - 1) * 2, 208);
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        g.setClip(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 16 + 12, 100, 20);
                        g.clipRect(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 16 + 12, 100, 20);
                        drawRotated270(effectSheet, player.effectX - game.scrollX - 20 + 2, player.y - player.jumpOffset - game.scrollY - 16 + 12, 688, g);

                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    } else if(player.spellFrame == 4) {
                        g.setClip(player.effectX + player.spellWidth / 2 - 8 * (player.spellFrame - 1) - game.scrollX + 4, 0, 8 * (player.spellFrame - 1) * 2, 208);
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        g.setClip(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 26 + 12, 100, 35);
                        g.clipRect(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 26 + 12, 100, 35);
                        drawRotated270(effectSheet, player.effectX - game.scrollX - 9 - 4, player.y - player.jumpOffset - game.scrollY - 26 + 12, 715, g);

                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    } else if(player.spellFrame == 5) {
                        // Frames 5 to 13 draw the beam at full width without a clip.
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        g.setClip(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 36 + 12, 100, 35);
                        g.clipRect(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 36 + 12, 100, 35);
                        drawRotated270(effectSheet, player.effectX - game.scrollX - 0 - 10, player.y - player.jumpOffset - game.scrollY - 36 + 12, 750, g);

                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    } else if(player.spellFrame == 6) {
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        g.setClip(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 36 + 12, 100, 48);
                        g.clipRect(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 36 + 12, 100, 48);
                        drawRotated270(effectSheet, player.effectX - game.scrollX - 4 - 7, player.y - player.jumpOffset - game.scrollY - 36 + 12, 798, g);

                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    } else if(player.spellFrame == 7) {
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        g.setClip(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 42 + 12, 100, 54);
                        g.clipRect(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 42 + 12, 100, 54);
                        drawRotated270(effectSheet, player.effectX - game.scrollX + 3 - 20, player.y - player.jumpOffset - game.scrollY - 42 + 12, 846, g);

                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    } else if(player.spellFrame == 8) {
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        g.setClip(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 74 + 12, 100, 86);
                        g.clipRect(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 74 + 12, 100, 86);
                        drawRotated270(effectSheet, player.effectX - game.scrollX + 5 - 30, player.y - player.jumpOffset - game.scrollY - 74 + 12, 900, g);

                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    } else if(player.spellFrame >= 9 && player.spellFrame <= 13) {
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        g.setClip(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 29 + 12, 100, 41);
                        g.clipRect(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 29 + 12, 100, 41);
                        drawRotated270(effectSheet, player.effectX - game.scrollX + 4 - 26, player.y - player.jumpOffset - game.scrollY - 29 + 12, 986, g);
                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    } else if(player.spellFrame >= 14 && player.spellFrame <= 16) {
                        // Frames 14 to 16 close the beam from both sides: the clip width 48 - 16 *
                        // (spellFrame - 13) is 32, 16 and 0, and its left edge moves right 8
                        // pixels per frame so it stays centred. The band drops 3 pixels per frame.
                        g.setClip(player.effectX + player.spellWidth / 2 - 24 + 8 * (player.spellFrame - 13) - game.scrollX + 4, 0, 48 - 8 * (player.spellFrame - 13) * 2, 208);
                        for(int j = 0; j < 208; j += 10) {
                            g.drawImage(beamImage, player.effectX + player.spellWidth / 2 - game.scrollX + 4, j, 17);
                        }
                        g.setClip(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 29 + 12 + (player.spellFrame - 13) * 3, 100, 41);
                        g.clipRect(player.effectX - game.scrollX - 50, player.y - player.jumpOffset - game.scrollY - 29 + 12 + (player.spellFrame - 13) * 3, 100, 41);
                        drawRotated270(effectSheet, player.effectX - game.scrollX + 4 - 26, player.y - player.jumpOffset - game.scrollY - 29 + 12 + (player.spellFrame - 13) * 3, 986, g);
                        g.setClip(0, 0, 176, 208);
                        g.clipRect(0, 0, 176, 208);
                    }

                }
                // Frames 0 and 19 draw cell 6 of the hero03 strip with the current spriteW and
                // spriteH. Other frames draw the body from column 1060 (24 by 32), after the 23 by
                // 32 piece from column 1084 during frames 3 to 16, so the body lands on top.
                if(player.spellFrame == 0 || player.spellFrame == 19) {
                    drawFrame(hero03Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 7, player.spriteW, player.spriteH, 6, g);
                } else {
                    if(player.spellFrame >= 3 && player.spellFrame <= 16) {
                        drawSheetRegion(effectSheet, player.effectX - game.scrollX - 1, player.y - player.jumpOffset - 11 - game.scrollY, player.facing, 1084, 0, 23, 32, g);
                    }
                    drawSheetRegion(effectSheet, player.effectX - game.scrollX, player.y - 32 - game.scrollY, player.facing, 1060, 0, 24, 32, g);
                }

            }

        } else if(player.attackFrame != -99) {

                // Attacks draw heroFrames[player.weapon] with that weapon's cell count (8, 8, 11
                // or 7) at cell attackFrame. For a facing other than 0 the strip is drawn 23, 20,
                // 38 or 44 pixels further left. A weapon outside 0 to 3 draws nothing.
                if(player.weapon == 0) {

                    if(player.facing == 0) {

                        drawFrame(heroFrames[player.weapon], player.x - 0 - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 8, player.spriteW, player.spriteH, player.attackFrame, g);
                        // Weapons 0 and 1 add one slash from effectSheet on attackFrame 5 only;
                        // facing 0 places it at effectX + 6, the mirrored case at altX.
                        if(player.attackFrame == 5 && render) {
                            drawSheetRegion(effectSheet, player.effectX + 6 - game.scrollX, player.y - player.effectY - game.scrollY, 0 , 0, 0, 34, 48, g);
                        }

                    } else {

                        drawFrame(heroFrames[player.weapon], player.x - 23- game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 8, player.spriteW, player.spriteH, player.attackFrame, g);
                        if(player.attackFrame == 5 && render) {

                            drawSheetRegion(effectSheet, player.altX - game.scrollX, player.y - player.effectY - game.scrollY, 8192, 0, 0, 34, 48, g);
                        }

                    }

                } else if(player.weapon == 1) {

                    if(player.facing == 0) {

                        drawFrame(heroFrames[player.weapon], player.x - 0 - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 8, player.spriteW, player.spriteH, player.attackFrame, g);
                        if(player.attackFrame == 5 && render) {

                            drawSheetRegion(effectSheet, player.effectX + 6 - game.scrollX, player.y - player.effectY - game.scrollY, 0, 34, 0, 31, 48, g);
                        }

                    } else {

                        drawFrame(heroFrames[player.weapon], player.x - 20 - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 8, player.spriteW, player.spriteH, player.attackFrame, g);
                        if(player.attackFrame == 5 && render) {

                            drawSheetRegion(effectSheet, player.altX - game.scrollX, player.y - player.effectY - game.scrollY, 8192, 34, 0, 31, 48, g);
                        }

                    }

                } else if(player.weapon == 2) {

                    if(player.facing == 0) {

                        drawFrame(heroFrames[player.weapon], player.x - 12 - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 11, player.spriteW, player.spriteH, player.attackFrame, g);
                        // Weapon 2 frames 6 to 9 draw small 16 by 11 pieces from column 303 on
                        // both sides and, from frame 7, a 29-pixel piece from column 93 that moves
                        // from effectX + 19 to effectX + 37.
                        if(render) {

                            if(player.attackFrame == 6) {
                                drawSheetRegion(effectSheet, player.effectX - 11 - game.scrollX, player.y - 11 - game.scrollY, 8192, 303, 0, 16, 11, g);
                            } else if(player.attackFrame == 7) {
                                drawSheetRegion(effectSheet, player.effectX - 15 - game.scrollX, player.y - 11 - game.scrollY, 8192, 303, 0, 16, 11, g);
                                drawSheetRegion(effectSheet, player.effectX + 19 - game.scrollX, player.y - player.effectY - game.scrollY, 0, 93, 0, 29, 48, g);
                                drawSheetRegion(effectSheet, player.effectX + 19 - game.scrollX, player.y - 11 - game.scrollY, 0, 303, 0, 16, 11, g);
                            } else if(player.attackFrame == 8) {
                                drawSheetRegion(effectSheet, player.effectX - 17 - game.scrollX, player.y - 11 - game.scrollY, 8192, 303, 0, 16, 11, g);
                                drawSheetRegion(effectSheet, player.effectX + 27 - game.scrollX, player.y - player.effectY - game.scrollY, 0, 93, 0, 29, 48, g);
                                drawSheetRegion(effectSheet, player.effectX + 29 - game.scrollX, player.y - 11 - game.scrollY, 0, 303, 0, 16, 11, g);
                            } else if(player.attackFrame == 9) {
                                drawSheetRegion(effectSheet, player.altX - game.scrollX, player.y - 11 - game.scrollY, 8192, 303, 0, 16, 11, g);
                                drawSheetRegion(effectSheet, player.effectX + 37 - game.scrollX, player.y - player.effectY - game.scrollY, 0, 93, 0, 29, 48, g);
                                drawSheetRegion(effectSheet, player.effectX + 36 - game.scrollX, player.y - 11 - game.scrollY, 0, 303, 0, 16, 11, g);
                            }

                        }
                    } else {

                        drawFrame(heroFrames[player.weapon], player.x - 38 - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 11, player.spriteW, player.spriteH, player.attackFrame, g);
                        if(render) {
                            if(player.attackFrame == 6) {
                                drawSheetRegion(effectSheet, player.effectX + 14 - game.scrollX, player.y - 11 - game.scrollY, 0, 303, 0, 16, 11, g);
                            }else if(player.attackFrame == 7) {
                                drawSheetRegion(effectSheet, player.effectX + 25 - game.scrollX, player.y - 11 - game.scrollY, 0, 303, 0, 16, 11, g);
                                drawSheetRegion(effectSheet, player.altX - game.scrollX, player.y - player.effectY - game.scrollY, 8192, 93, 0, 29, 48, g);
                                drawSheetRegion(effectSheet, player.effectX - 9 - game.scrollX, player.y - 11 - game.scrollY, 8192, 303, 0, 16, 11, g);
                            } else if(player.attackFrame == 8) {
                                drawSheetRegion(effectSheet, player.effectX + 29 - game.scrollX, player.y - 11 - game.scrollY, 0, 303, 0, 16, 11, g);
                                drawSheetRegion(effectSheet, player.altX - game.scrollX, player.y - player.effectY - game.scrollY, 8192, 93, 0, 29, 48, g);
                                drawSheetRegion(effectSheet, player.effectX - 1 - game.scrollX, player.y - 11 - game.scrollY, 8192, 303, 0, 16, 11, g);
                            }else if(player.attackFrame == 9) {
                                drawSheetRegion(effectSheet, player.effectX + 27 - game.scrollX, player.y - 11 - game.scrollY, 0, 303, 0, 16, 11, g);
                                drawSheetRegion(effectSheet, player.altX - game.scrollX, player.y - player.effectY - game.scrollY, 8192, 93, 0, 29, 48, g);
                                drawSheetRegion(effectSheet, player.effectX - 15 - game.scrollX, player.y - 11 - game.scrollY, 8192, 303, 0, 16, 11, g);
                            }

                        }

                    }

                } else if(player.weapon == 3) {

                    if(player.facing == 0) {

                        drawFrame(heroFrames[player.weapon], player.x - 6 - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 7, player.spriteW, player.spriteH, player.attackFrame, g);
                        if(render) {

                            // Weapon 3 frames 4 to 6 draw 19 by 13 pieces from column 333 and, on
                            // frames 5 and 6, a 28-pixel piece from column 65 set one pixel
                            // higher.
                            if(player.attackFrame == 4) {

                                drawSheetRegion(effectSheet, player.effectX + 18 - game.scrollX, player.y - 13 - game.scrollY, 0, 333, 0, 19, 13, g);
                                drawSheetRegion(effectSheet, player.effectX + 39 - game.scrollX, player.y - 13 - game.scrollY, 0, 333, 0, 19, 13, g);

                            } else if(player.attackFrame == 5) {

                                drawSheetRegion(effectSheet, player.effectX + 29 - game.scrollX, player.y - 13 - game.scrollY, 0, 333, 0, 19, 13, g);
                                drawSheetRegion(effectSheet, player.effectX + 39 - game.scrollX, player.y - player.effectY - 1 - game.scrollY, 0, 65, 0, 28, 48, g);

                            } else if(player.attackFrame == 6) {

                                drawSheetRegion(effectSheet, player.effectX + 37 - game.scrollX, player.y - 13 - game.scrollY, 0, 333, 0, 19, 13, g);
                                drawSheetRegion(effectSheet, player.effectX + 59 - game.scrollX, player.y - 13 - game.scrollY, 0, 333, 0, 19, 13, g);
                                drawSheetRegion(effectSheet, player.effectX + 43 - game.scrollX, player.y - player.effectY - 1 - game.scrollY, 0, 65, 0, 28, 48, g);

                            }

                        }

                    } else {

                        drawFrame(heroFrames[player.weapon], player.x - 44 - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 7, player.spriteW, player.spriteH, player.attackFrame, g);
                        if(render) {
                            if(player.attackFrame == 4) {

                                drawSheetRegion(effectSheet, player.effectX - 30 - game.scrollX, player.y - 13 - game.scrollY, 8192, 333, 0, 19, 13, g);
                                drawSheetRegion(effectSheet, player.effectX - 9 - game.scrollX, player.y - 13 - game.scrollY, 8192, 333, 0, 19, 13, g);

                            } else if(player.attackFrame == 5) {

                                drawSheetRegion(effectSheet, player.effectX - 25 - game.scrollX, player.y - 13 - game.scrollY, 8192, 333, 0, 19, 13, g);
                                drawSheetRegion(effectSheet, player.altX - game.scrollX, player.y - player.effectY - 1 - game.scrollY, 8192, 65, 0, 28, 48, g);

                            } else if(player.attackFrame == 6) {

                                drawSheetRegion(effectSheet, player.effectX - 43 - game.scrollX, player.y - 13 - game.scrollY, 8192, 333, 0, 19, 13, g);
                                drawSheetRegion(effectSheet, player.altX - game.scrollX, player.y - 13 - game.scrollY, 8192, 333, 0, 19, 13, g);
                                drawSheetRegion(effectSheet, player.effectX - 54 - game.scrollX, player.y - player.effectY - 1 - game.scrollY, 8192, 65, 0, 28, 48, g);

                            }

                        }

                    }

                }

            } else if(player.jumpFrame != -99 && player.jumpFrame < 4) {

                // Jump frames 0 to 3 use cells 0 to 3 of hero02.
                player.spriteW = 21;
                player.spriteH = 34;
                drawFrame(hero02Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 11, player.spriteW, player.spriteH, player.jumpFrame % 4, g);

            } else if(player.turnFrame != -99) {

                player.spriteW = 21;
                player.spriteH = 34;
                // Turn frames map to cells 4 and up, and landing frames to cells 8 and up, of the
                // same 11-cell strip.
                drawFrame(hero02Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 11, player.spriteW, player.spriteH, player.turnFrame + 4, g);

            } else if(player.landFrame != -99) {

                player.spriteW = 21;
                player.spriteH = 34;
                drawFrame(hero02Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 11, player.spriteW, player.spriteH, player.landFrame + 8, g);

            } else if(player.hurt || player.jumpFrame >= 4) {

                // Hurt, or a jump past frame 3, holds cell 3. Because the jumpFrame < 4 test comes
                // first, a hurt hero early in a jump still shows jump cells.
                player.spriteW = 21;
                player.spriteH = 34;
                drawFrame(hero02Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 11, player.spriteW, player.spriteH, 3, g);

            } else if(player.crouch != -99) {

                player.spriteW = 28;
                player.spriteH = 32;
                // Crouch values up to 4 show cells 0 to 4; larger values subtract 3, so crouch 5
                // shows cell 2 and crouch 7 shows cell 4.
                if(player.crouch <= 4) {
                    drawFrame(hero03Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 7, player.spriteW, player.spriteH, player.crouch, g);
                } else {
                    drawFrame(hero03Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 7, player.spriteW, player.spriteH, player.crouch - 3, g);
                }

            } else {

                player.spriteW = 20;
                player.spriteH = 32;
                // Default walk: cell walkCycle % 8 of the 8-cell, 20 by 32 hero01 strip.
                drawFrame(hero01Sprite, player.x - game.scrollX, player.y - player.spriteH - game.scrollY, player.facing, 8, player.spriteW, player.spriteH, player.walkCycle % 8, g);

            }
    }

    /**
     * Draws one enemy from enemyFrames[type] with a per-type cell count, trying death, hit and
     * special states before the walk cycle. It returns early when the enemy is inactive, or when
     * its box is off screen on both axes, since the test passes if either axis overlaps. A hit
     * blinks: odd hitFrame values draw the sprite and even values return without drawing. spriteX
     * is the horizontal draw position and y the feet line.
     */
    public void drawEnemy(Enemy enemy, Graphics g) {
        if(!enemy.active || !(enemy.x - game.scrollX + enemy.width > 0 && enemy.x - game.scrollX < 176 || enemy.y - game.scrollY + enemy.height > 0 && enemy.y - game.scrollY < 208)) {
            return;
        }
        if(enemy.type == 0) {

            if(enemy.deathFrame != -99) {

                // Death uses cells 8 to 11 (deathFrame % 4 + 8), special uses cells 4 to 7, and
                // walking holds each of cells 0 to 3 for two walkFrame steps (walkFrame / 2 % 4).
                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.deathFrame % 4 + 8, g);

            } else if(enemy.hitFrame != -99) {

                if(enemy.hitFrame % 2 != 0) {
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.walkFrame % 4, g);
                } else {
                    return;
                }

            } else if(enemy.special != -99) {

                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.special % 4 + 4, g);
                if(enemy.facing == 0) {
                    // On special frames 1 and 2 a 24-pixel projectile from column 122 is drawn at
                    // boltX, 7 pixels further right for facing 0.
                    if(enemy.special == 1 || enemy.special == 2) {
                        drawSheetRegion(effectSheet, enemy.boltX + 7 - game.scrollX , enemy.y - 34 - game.scrollY, 0, 122, 0, 24, 48, g);
                    }
                } else {
                    if(enemy.special == 1 || enemy.special == 2) {
                        drawSheetRegion(effectSheet, enemy.boltX - game.scrollX, enemy.y - 34 - game.scrollY, 8192, 122, 0, 24, 48, g);
                    }
                }

            } else {

                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.walkFrame / 2 % 4, g);

            }

        } else if(enemy.type == 1) {

            if(enemy.deathFrame != -99) {

                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.deathFrame % 4 + 8, g);

            } else if(enemy.hitFrame != -99) {

                if(enemy.hitFrame % 2 != 0) {
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.walkFrame % 4, g);
                } else {
                    return;
                }

            } else if(enemy.special != -99) {

                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.special % 4 + 4, g);
                if(enemy.facing == 0) {
                    // Any special value except 0 draws the column-146 projectile; for facing 0 it
                    // is aligned to the bolt's right end, boltX + boltWidth - 28, otherwise to
                    // boltX.
                    if(enemy.special != 0) {
                        drawSheetRegion(effectSheet, enemy.boltX + enemy.boltWidth - 28 - game.scrollX, enemy.y - 43 - game.scrollY, 0, 146, 0, 28, 48, g);
                    }
                } else {
                    if(enemy.special != 0) {
                        drawSheetRegion(effectSheet, enemy.boltX - game.scrollX, enemy.y - 43 - game.scrollY, 8192, 146, 0, 28, 48, g);
                    }
                }

            } else {
                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.walkFrame / 2 % 4, g);
            }

        } else if(enemy.type == 2) {

            // Type 2 has no death branch, uses a 10-cell strip, and while hit animates at
            // walkFrame / 3 % 4.
            if(enemy.hitFrame != -99) {

                if(enemy.hitFrame % 2 != 0) {
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 10, enemy.spriteW, enemy.spriteH, enemy.walkFrame / 3 % 4, g);
                } else {
                    return;
                }

            } else if(enemy.special != -99) {

                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 10, enemy.spriteW, enemy.spriteH, enemy.special % 4 + 4, g);
                if(enemy.facing == 0) {
                    // Specials 2 to 4 spread two small pieces from column 319 on both sides of
                    // enemy.x; 3 and 4 add a 38-pixel wave from column 174, aligned to the bolt's
                    // far end for facing 0 and to boltX when mirrored.
                    if(enemy.special == 2) {
                        drawSheetRegion(effectSheet, enemy.x - 13 -  game.scrollX, enemy.y - 7 - game.scrollY, 8192, 319, 0, 14, 7, g);
                        drawSheetRegion(effectSheet, enemy.x + 21 - game.scrollX, enemy.y - 7 - game.scrollY, 0, 319, 0, 14, 7, g);
                    } else if(enemy.special == 3) {

                        drawSheetRegion(effectSheet, enemy.x - 12 -  game.scrollX, enemy.y - 7 - game.scrollY, 8192, 319, 0, 14, 7, g);
                        drawSheetRegion(effectSheet, enemy.x + 34 - game.scrollX, enemy.y - 7 - game.scrollY, 0, 319, 0, 14, 7, g);

                        drawSheetRegion(effectSheet, enemy.boltX + enemy.boltWidth - 33 - game.scrollX, enemy.y - 33 - game.scrollY, 0, 174, 0, 38, 48, g);

                    } else if(enemy.special == 4) {

                        drawSheetRegion(effectSheet, enemy.boltX - game.scrollX, enemy.y - 7 - game.scrollY, 8192, 319, 0, 14, 7, g);
                        drawSheetRegion(effectSheet, enemy.x + 10 - game.scrollX, enemy.y - 7 - game.scrollY, 0, 319, 0, 14, 7, g);

                        drawSheetRegion(effectSheet, enemy.boltX + enemy.boltWidth - 38 - game.scrollX, enemy.y - 33 - game.scrollY, 0, 174, 0, 38, 48, g);
                        
                    }
                } else {

                    if(enemy.special == 2) {
                        drawSheetRegion(effectSheet, enemy.x + 4 - game.scrollX, enemy.y - 7 - game.scrollY, 8192, 319, 0, 14, 7, g);
                        drawSheetRegion(effectSheet, enemy.x + 28 - game.scrollX, enemy.y - 7 - game.scrollY, 0, 319, 0, 14, 7, g);
                    } else if(enemy.special == 3) {

                        drawSheetRegion(effectSheet, enemy.x - 12 -  game.scrollX, enemy.y - 7 - game.scrollY, 8192, 319, 0, 14, 7, g);
                        drawSheetRegion(effectSheet, enemy.x + 35 - game.scrollX, enemy.y - 7 - game.scrollY, 0, 319, 0, 14, 7, g);

                        drawSheetRegion(effectSheet, enemy.boltX - game.scrollX, enemy.y - 33 - game.scrollY, 8192, 174, 0, 38, 48, g);

                    } else if(enemy.special == 4) {

                        drawSheetRegion(effectSheet, enemy.x - 24 -  game.scrollX, enemy.y - 7 - game.scrollY, 8192, 319, 0, 14, 7, g);
                        drawSheetRegion(effectSheet, enemy.x + 44 - game.scrollX, enemy.y - 7 - game.scrollY, 0, 319, 0, 14, 7, g);

                        drawSheetRegion(effectSheet, enemy.boltX - game.scrollX, enemy.y - 38 - game.scrollY, 8192, 174, 0, 38, 48, g);

                    }
                }

            } else {

                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 10, enemy.spriteW, enemy.spriteH, enemy.walkFrame / 4 % 4, g);

                // Drawing has a side effect here: while enemy.fire is set, game.stage.fire() is
                // called on every draw whose walk cell is 0 or 2. Each cell lasts four walkFrame
                // values, so the number of calls depends on how often this method runs and on the
                // enemy passing the visibility test.
                if((enemy.walkFrame / 4 % 4 == 0 || enemy.walkFrame / 4 % 4 == 2) && enemy.fire) {
                    game.stage.fire();
                }

            }

        } else if(enemy.type == 3) {

            // Types 3 and 4 share the blink test for hit and death. With only deathFrame active,
            // hitFrame is -99 and -99 % 2 is -1 in Java, so the sprite is drawn on every call.
            if(enemy.hitFrame != -99 || enemy.deathFrame != -99) {

                if(enemy.hitFrame % 2 != 0) {
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.walkFrame % 4, g);
                } else {
                    return;
                }

            } else if(enemy.special != -99) {

                // Special uses cells 4 to 8 through special % 5 + 4.
                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 12, enemy.spriteW, enemy.spriteH, enemy.special % 5 + 4, g);

            } else {

                // The walk plays cells 0, 1, 2, 3, 2, 1, each held for two walkFrame steps.
                switch(enemy.walkFrame / 2 % 6) {
                case 0:
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, 0, g);
                    break;
                case 1:
                case 5:
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, 1, g);
                    break;
                case 2:
                case 4:
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, 2, g);
                    break;
                case 3:
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, 3, g);
                    break;
                } 

            }

        } else if(enemy.type == 4) {

            if(enemy.hitFrame != -99 || enemy.deathFrame != -99) {

                if(enemy.hitFrame % 2 != 0) {
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, enemy.walkFrame % 4, g);
                } else {
                    return;
                }

            } else if(enemy.special != -99) {

                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, enemy.special % 5 + 4, g);
                // laser effect
                if(enemy.special <= 2) {
                    // Type 4 laser: a beam clip centred on enemy.x + width / 2 whose width 16 *
                    // (special + 1) grows 16, 32 and 48 over special 0 to 2; later special values
                    // draw no beam.
                    g.setClip(enemy.x + enemy.width / 2 - 8 * (enemy.special + 1) - game.scrollX, 0, 8 * (enemy.special + 1) * 2, 208);
                    for(int j = 0; j < 208; j += 10) {
                        g.drawImage(beamImage, enemy.x + enemy.width / 2 - game.scrollX, j, 17);
                    }
                    g.setClip(0, 0, 176, 208);
                }

            } else {

                switch(enemy.walkFrame / 2 % 6) {
                case 0:
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, 0, g);
                    break;
                case 1:
                case 5:
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, 1, g);
                    break;
                case 2:
                case 4:
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, 2, g);
                    break;
                case 3:
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 9, enemy.spriteW, enemy.spriteH, 3, g);
                    break;
                }

            }

        }
        // Type 5 uses a plain if rather than else-if; the earlier branches cover only types 0 to
        // 4, so at most one branch draws. Its 11-cell strip shows cell 0 while blinking, cell
        // special + 2 while attacking, and cells 0 and 1 alternating every two walkFrame steps.
        if(enemy.type == 5) {
            if(enemy.hitFrame != -99 || enemy.deathFrame != -99) {

                if(enemy.hitFrame % 2 != 0) {
                    drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 11, enemy.spriteW, enemy.spriteH, 0, g);
                } else {
                    return;
                }

            } else if(enemy.special != -99) {

                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 11, enemy.spriteW, enemy.spriteH, enemy.special + 2, g);

            } else {
                drawFrame(enemyFrames[enemy.type], enemy.spriteX - game.scrollX, enemy.y - enemy.spriteH - game.scrollY, enemy.facing, 11, enemy.spriteW, enemy.spriteH, enemy.walkFrame / 2 % 2, g);
            }

        }

    }


    /**
     * Tiles a wall's length with floor tiles every 24 pixels, floorTile02 for kind 1 and
     * floorTile01 for kind 0; other kinds draw nothing. A length that is not a multiple of 24
     * still gets a tile at the last start, so length 50 draws three tiles spanning 72 pixels.
     * Returns early when the wall is off screen on both axes.
     */
    public void drawPlatform(Wall wall, Graphics g) {
        if(!(wall.x - game.scrollX + wall.length > 0 && wall.x - game.scrollX < 176 || wall.y - game.scrollY + wall.height > 0 && wall.y - game.scrollY < 208)) {
            return;
        }
        for(int i = 0; i < wall.length; i += 24) {
            if(wall.kind == 1) {
                g.drawImage(floorTile02, wall.x - game.scrollX + i, wall.y - game.scrollY, 20);
            } else if(wall.kind == 0) {
                g.drawImage(floorTile01, wall.x - game.scrollX + i, wall.y - game.scrollY, 20);
            }
        }

    }

    /**
     * Draws a trap object by kind. The early return needs both axes off screen; the vertical test
     * uses y plus spanHeight for one bound and bottomY for the other.
     */
    public void drawTrapBlock(Monster monster, Graphics g) {
        if(!(monster.x - game.scrollX + monster.length > 0 && monster.x - game.scrollX < 176 || monster.y - game.scrollY + monster.spanHeight > 0 && monster.bottomY - game.scrollY < 208)) {
            return;
        }
        // Kind 0: a row of item04 every 20 pixels at y, two chains of item08b links every 6 pixels
        // running from y - 3 up toward bottomY at both ends, and item08a anchors at bottomY. The
        // chain clip spans bottomY to y plus 4 pixels either side, so this kind expects bottomY
        // above y.
        if(monster.kind == 0) {
            for(int j = 0; j < monster.length; j += 20) {
                g.drawImage(item04, monster.x - game.scrollX + j, monster.y - game.scrollY, 20);
            }
            g.setClip(monster.x - 4 - game.scrollX, monster.bottomY - game.scrollY, monster.length + 8, monster.y - monster.bottomY);
            for(int k = monster.y - 3; k > monster.bottomY; k -= 6) {
                g.drawImage(item08b, monster.x - game.scrollX, k - game.scrollY, 20);
                g.drawImage(item08b, monster.x + monster.length - 4 - game.scrollX, k - game.scrollY, 20);
            }
            g.setClip(0, 0, 176, 208);
            g.drawImage(item08a, monster.x - 2 - game.scrollX, monster.bottomY - game.scrollY, 20);
            g.drawImage(item08a, monster.x + monster.length - 6 - game.scrollX, monster.bottomY - game.scrollY, 20);

        } else if(monster.kind == 1) {

            // Kind 1 tiles item02 from the right end leftward, j being length, length - 24 and so
            // on, so length 50 puts tiles at offsets 26, 2 and -22 and any overhang is on the
            // left. item03 is added at bottomY only when bottomY differs from y.
            for(int j = monster.length; j > 0; j -= 24) {
                g.drawImage(item02, monster.x - game.scrollX + j - 24, monster.y - game.scrollY, 20);
                if(monster.bottomY - monster.y != 0) {
                    g.drawImage(item03, monster.x - game.scrollX + j - 24, monster.bottomY - game.scrollY, 20);
                }
            }

        } else if(monster.kind == 2) {

            // Kinds 2 and 3 are single images at the object's position.
            g.drawImage(item01, monster.x - game.scrollX, monster.y - game.scrollY, 20);

        } else if(monster.kind == 3) {

            g.drawImage(item05, monster.x - game.scrollX, monster.y - game.scrollY, 20);

        } else if(monster.kind == 4) {

            // Kind 4 draws whole 24-pixel cells only (length / 24), each as two 10-pixel windows
            // at +0 and +12. Shifting item12 left by phase % 3 * 10 picks one of three 10-pixel
            // frames, so the pattern cycles every three phase steps.
            for(int j = 0; j < monster.length / 24; j++) {
            g.setClip(monster.x - game.scrollX + j * 24, monster.bottomY - game.scrollY, 10, 30);
            g.drawImage(item12, monster.x- game.scrollX + j * 24 - monster.phase % 3 * 10, monster.bottomY - game.scrollY, 20);
            g.setClip(monster.x - game.scrollX + j * 24 + 12, monster.bottomY - game.scrollY, 10, 30);
            g.drawImage(item12, monster.x- game.scrollX + j * 24 - monster.phase % 3 * 10 + 12, monster.bottomY - game.scrollY, 20);
            }
            g.setClip(0, 0, 176, 208);

        }
    }

    /**
     * Draws a dotted line of item08b from (startX, startY + 6) to (endX, endY), then item08a at
     * the start and item06 at the end. Dots go every 4 pixels in two passes, one stepping x and
     * interpolating y and one stepping y and interpolating x, so both flat and steep lines get
     * evenly spaced dots.
     */
    public void drawTrap(Trap trap, Graphics g) {
        if(!(trap.endX - game.scrollX + (trap.width / 2) > 0 && trap.endX - game.scrollX - (trap.width / 2) < 176 || trap.endY - game.scrollY + (trap.height / 2) > 0 && trap.startY - game.scrollY < 208)) {
            return;
        }
            int x0 = trap.startX;
            int y0 = trap.startY + 6;
            int x1 = trap.endX;
            int y1 = trap.endY;
            // linear interpolation of x and y values between trap.startX and trap.endX
            int dash = 4;
            int y = y0;
            int x = x0;


            // The step direction follows the sign of endX - startX. When the two x values are
            // equal neither loop runs, so the x0 - x1 divisor is never used at zero. Example:
            // start (0, 0) and end (20, 26) give y0 = 6 and y = x * (6 - 26) / (0 - 20) + 6 = x +
            // 6 for x = 0, 4, 8, 12, 16.
            if(x > trap.endX){
                for(x = x0; x > trap.endX; x -= dash){
                y = (x - x0) * (y0 - y1) / (x0 - x1) + y0;
                g.drawImage(item08b, x - game.scrollX, y - game.scrollY, 3);
                }
            } else if(x <= trap.endX) {
                for(x = x0; x < trap.endX; x += dash){
                y = (x - x0) * (y0 - y1) / (x0 - x1) + y0;
                g.drawImage(item08b, x - game.scrollX, y - game.scrollY, 3);
                }
            }
            // Reset before the second pass; equal y values likewise skip both loops and the y0 -
            // y1 divisor.
            y = y0;
            x = x0;
            // linear interpolation of y and x values between trap.startY and trap.endY
            if(y < trap.endY) {
                for(y = y0; y < trap.endY; y += dash){
                x = (x0 - x1) * (y - y0) / (y0 - y1) + x0;
                g.drawImage(item08b, x - game.scrollX, y - game.scrollY, 3);
                }
            } else if(y >= trap.endY) {
                for(y = y0; y > trap.endY; y -= dash){
                x = (x0 - x1) * (y - y0) / (y0 - y1) + x0;
                g.drawImage(item08b, x - game.scrollX, y - game.scrollY, 3);
                }
            }

        // Anchor 17 (TOP | HCENTER) hangs item08a below the start point; anchor 3 centres item06
        // and the dots on their coordinates.
        g.drawImage(item08a, trap.startX - game.scrollX, trap.startY - game.scrollY, 17);
        g.drawImage(item06, trap.endX - game.scrollX, trap.endY - game.scrollY, 3);
    }

    /**
     * Mode 0 draws a vertical chain centred on door.x from top to bottom, with item08a at the top
     * and item10 at the bottom, all with anchor 17 (TOP | HCENTER); links start 3 pixels above
     * bottom and repeat every 6 pixels upward inside a 10-pixel clip. Any other mode draws only
     * item11 with its top-left at (x, bottom). Each mode has its own off-screen test.
     */
    public void drawLift(Door door, Graphics g) {

        if(door.mode == 0) {
            if(!(door.x - game.scrollX + door.width / 2 > 0 && door.x - door.width / 2  - game.scrollX < 176 || door.bottom - game.scrollY + door.extra > 0 && door.top - game.scrollY < 208)) {
                return;
            }

            g.setClip(door.x - 5 - game.scrollX, door.top - game.scrollY, 10, door.bottom - door.top);
            for(int j = door.bottom - 3; j > door.top; j -= 6) {
                g.drawImage(item08b, door.x - game.scrollX, j - game.scrollY, 17);
            }
            g.setClip(0, 0, 176, 208);
            g.drawImage(item08a, door.x - game.scrollX, door.top - game.scrollY, 17);
            g.drawImage(item10, door.x - game.scrollX, door.bottom - game.scrollY, 17);
        } else {
            if(!(door.x - game.scrollX + door.width > 0 && door.x - game.scrollX < 176 || door.bottom - game.scrollY + door.extra > 0 && door.bottom - game.scrollY < 208)) {
                return;
            }
            g.drawImage(item11, door.x - game.scrollX, door.bottom - game.scrollY, 20);

        }

    }

    /**
     * Resets the clip to the full screen first, so a clip left by an earlier call cannot cut this
     * decoration. Kind 0 stacks wallTile02 every 11 pixels down its height, kind 1 draws the door
     * only while flag is false, and kind 2 draws the key; door and key are clipped to 30 pixels
     * wide and the decoration's height. Other kinds draw nothing.
     */
    public void drawDecoration(Decoration decoration, Graphics g) {
        if(!(decoration.x - game.scrollX + decoration.width > 0 && decoration.x - game.scrollX < 176 || decoration.y - game.scrollY + decoration.height > 0 && decoration.y - game.scrollY < 208)) {
            return;
        }
        g.setClip(0, 0, 176, 208);
        g.clipRect(0, 0, 176, 208);
        switch(decoration.kind) {
        case 0:
        for(int j = 0; j < decoration.height; j += 11) {
            g.drawImage(wallTile02, decoration.x - game.scrollX, decoration.y + j - game.scrollY, 20);
        }
            break;
        case 1:
            if(!decoration.flag) {
                g.setClip(decoration.x - game.scrollX, decoration.y - game.scrollY, 30, decoration.height);
                g.drawImage(doorImage, decoration.x - game.scrollX, decoration.y - game.scrollY, 20);
                g.setClip(0, 0, 176, 208);
            }
            break;
        case 2:
        // key image
            g.setClip(decoration.x - game.scrollX, decoration.y - game.scrollY, 30, decoration.height);
            g.drawImage(keyImage, decoration.x - game.scrollX, decoration.y - game.scrollY, 20);
            g.setClip(0, 0, 176, 208);
            break;
        }
    }

    /**
     * Uses a fixed 36 by 19 box for the off-screen test and the three-cell, 12 by 19 item09 strip;
     * variant -99 shows cell 0, any other variant is used as the cell. A flip of 8192 mirrors it
     * through drawFrame.
     */
    public void drawShooter(Shooter shooter, Graphics g) {
        if(!(shooter.x - game.scrollX + 36 > 0 && shooter.x - game.scrollX < 176 || shooter.y - game.scrollY + 19 > 0 && shooter.y - game.scrollY < 208)) {
            return;
        }
        if(shooter.variant == -99) {
            drawFrame(item09, shooter.x - game.scrollX, shooter.y - game.scrollY, shooter.flip, 3, 12, 19, 0, g);
        } else {
            drawFrame(item09, shooter.x - game.scrollX, shooter.y - game.scrollY, shooter.flip, 3, 12, 19, shooter.variant, g);
        }

    }

    /**
     * Draws a projectile by kind. Kinds 2 and 4 also set bullet.width and bullet.height from the
     * phase being drawn, and only when the bullet passes the active and on-screen check, so code
     * reading the size sees it change only on frames where it was drawn.
     */
    public void drawBullet(Bullet bullet, Graphics g) {
        if(!bullet.active || !(bullet.x - game.scrollX + bullet.width > 0 && bullet.x - game.scrollX < 176 || bullet.y - game.scrollY + bullet.height > 0 && bullet.y - game.scrollY < 208)) {
            return;
        }


        if(bullet.kind == 0) {
            // Kind 0 passes variant as the flip, so 8192 mirrors the single 11 by 6 cell.
            drawFrame(item09b, bullet.x - game.scrollX, bullet.y - game.scrollY, bullet.variant, 1, 11, 6, 0, g);
        } else if(bullet.kind == 1) {
            // Kind 1: variant 8192 draws plain pieces measured from the left edge x; any other
            // variant draws mirrored pieces measured back from x + width. Phase up to 1 and later
            // phases use different sets of sheet columns.
            if(bullet.variant == 8192) {
                if(bullet.phase <= 1) {
                    drawSheetRegion(effectSheet, bullet.x + 13 - game.scrollX, bullet.y + 11 - game.scrollY, 0, 579, 0, 11, 48, g);
                    drawSheetRegion(effectSheet, bullet.x + 13 - game.scrollX, bullet.y - game.scrollY, 0, 590, 0, 10, 48, g);
                    drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y - game.scrollY, 0, 368, 0, 14, 48, g);
                    drawSheetRegion(effectSheet, bullet.x + 11 - game.scrollX, bullet.y + 23 - game.scrollY, 0, 352, 0, 16, 48, g);
                } else {
                    drawSheetRegion(effectSheet, bullet.x + 13 - game.scrollX, bullet.y - game.scrollY, 0, 590, 0, 10, 48, g);
                    drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y + 5 - game.scrollY, 0, 383, 0, 28, 48, g);
                    drawSheetRegion(effectSheet, bullet.x + 11 - game.scrollX, bullet.y + 23 - game.scrollY, 0, 352, 0, 16, 48, g);
                }
                
            } else {
                if(bullet.phase <= 1) {
                    drawSheetRegion(effectSheet, bullet.x + bullet.width - 13 - 11 - game.scrollX, bullet.y + 11 - game.scrollY, 8192, 579, 0, 11, 48, g);
                    drawSheetRegion(effectSheet, bullet.x + bullet.width - 13 - 10 - game.scrollX, bullet.y - game.scrollY, 8192, 590, 0, 10, 48, g);
                    drawSheetRegion(effectSheet, bullet.x + bullet.width - 14 - game.scrollX, bullet.y - game.scrollY, 8192, 368, 0, 14, 48, g);
                    drawSheetRegion(effectSheet, bullet.x + bullet.width - 11 - 16 - game.scrollX, bullet.y + 23 - game.scrollY, 8192, 352, 0, 16, 48, g);
                } else {
                    drawSheetRegion(effectSheet, bullet.x + bullet.width - 13 - 10 - game.scrollX, bullet.y - game.scrollY, 8192, 590, 0, 10, 48, g);
                    drawSheetRegion(effectSheet, bullet.x + bullet.width - 28 - game.scrollX, bullet.y + 5 - game.scrollY, 8192, 383, 0, 28, 48, g);
                    drawSheetRegion(effectSheet, bullet.x + bullet.width - 11 - 16 - game.scrollX, bullet.y + 23 - game.scrollY, 8192, 352, 0, 16, 48, g);
                }
                
            }
        } else if(bullet.kind == 2) {

                // Kind 2 grows over three phases: 44 by 19; then 51 by 21 with a rotated upper
                // part; then 77 by 47 with a taller rotated part in a 90 by 55 clip. Any phase
                // other than 1 or 2 takes the largest size.
                if(bullet.phase == 1) {
                    bullet.width = 44;
                    bullet.height = 19;

                    // Every kind-2 part is drawn above y and ends at y, so bullet.y acts as the
                    // bottom line.
                    drawSheetRegion(effectSheet, bullet.x + 22 - game.scrollX, bullet.y - 19 - game.scrollY, 8192, 410, 0, 40, 19, g);
                    drawSheetRegion(effectSheet, bullet.x + 28 - game.scrollX, bullet.y - 19 - game.scrollY, 0, 410, 0, 40, 19, g);
                } else if(bullet.phase == 2) {
                    bullet.width = 51;
                    bullet.height = 21;

                    drawSheetRegion(effectSheet, bullet.x + 20 - game.scrollX, bullet.y - 19 - game.scrollY, 8192, 410, 0, 40, 19, g);
                    drawSheetRegion(effectSheet, bullet.x + 33 - game.scrollX, bullet.y - 19 - game.scrollY, 0, 410, 0, 40, 19, g);

                    g.setClip(bullet.x + 20 - game.scrollX, bullet.y - 24 - game.scrollY, 50, 24);
                    g.clipRect(bullet.x + 20 - game.scrollX, bullet.y - 24 - game.scrollY, 50, 24);

                    drawFlippedRotated270(effectSheet, bullet.x + 24 - game.scrollX, bullet.y - 24 - game.scrollY, 450, g);
                    drawRotated270(effectSheet, bullet.x + 20 - game.scrollX, bullet.y - 24 - game.scrollY, 450, g);

                    g.setClip(0, 0, 176, 208);
                } else {
                    bullet.width = 77;
                    bullet.height = 47;

                    drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y - 19 - game.scrollY, 8192, 410, 0, 40, 19, g);
                    drawSheetRegion(effectSheet, bullet.x + 50 - game.scrollX, bullet.y - 19 - game.scrollY, 0, 410, 0, 40, 19, g);

                    g.setClip(bullet.x - game.scrollX, bullet.y - 55 - game.scrollY, 90, 55);
                    g.clipRect(bullet.x - game.scrollX, bullet.y - 55 - game.scrollY, 90, 55);
                    drawFlippedRotated270(effectSheet, bullet.x + 24 - game.scrollX, bullet.y - 55 - game.scrollY, 450, g);
                    drawRotated270(effectSheet, bullet.x + 34 - game.scrollX, bullet.y - 55 - game.scrollY, 450, g);
                    g.setClip(0, 0, 176, 208);
                }
                
        } else if(bullet.kind == 3) {

            // Kind 3 uses the same sheet columns, 65 and 333, as weapon 3's attack effect,
            // mirrored and shifted 7 pixels for a non-zero variant.
            if(bullet.variant == 0) {

                drawSheetRegion(effectSheet, bullet.x + 3 - game.scrollX, bullet.y - 31 - game.scrollY, 0, 65, 0, 28, 31, g);
                drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y - 13 - game.scrollY, 0, 333, 0, 19, 13, g);

            } else {

                drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y - 31 - game.scrollY, 8192, 65, 0, 28, 31, g);
                drawSheetRegion(effectSheet, bullet.x + 7 - game.scrollX, bullet.y - 13 - game.scrollY, 8192, 333, 0, 19, 13, g);

            }

        } else if(bullet.kind == 4) {

            // Kind 4 phase 1 is a single 33 by 34 piece with variant as the flip; later phases add
            // a wider piece from column 246 and report 59 by 32, and the mirrored case moves the
            // column-212 piece 11 pixels right.
            if(bullet.phase == 1) {
                bullet.width = 33;
                bullet.height = 34;
                drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y - game.scrollY, bullet.variant, 212, 0, 34, 48, g);
            } else {
                bullet.width = 59;
                bullet.height = 32;
                if(bullet.variant == 0) {
                    drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y - game.scrollY, 0, 212, 0, 34, 48, g);
                    drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y - game.scrollY - 4, 0, 246, 0, 57, 48, g);
                } else {
                    drawSheetRegion(effectSheet, bullet.x - game.scrollX + 11, bullet.y - game.scrollY, 8192, 212, 0, 34, 48, g);
                    drawSheetRegion(effectSheet, bullet.x - game.scrollX, bullet.y - game.scrollY - 4, 8192, 246, 0, 57, 48, g);
                }

            }

        }
    }

    /**
     * Draws one item11 tile every 24 pixels from startX, each at its own height offsets[i], so n
     * offsets cover 24 * n pixels; nothing is drawn when the hazard is not alive or is off screen
     * on both axes.
     */
    public void drawPlatformRow(ScrollingHazard hazard, Graphics g) {
        if(!hazard.alive || !(hazard.startX - game.scrollX + hazard.width > 0 && hazard.startX - game.scrollX < 176 || hazard.baseY - game.scrollY + hazard.height > 0 && hazard.baseY - game.scrollY < 208)) {
            return;
        }
        for(int i = 0; i < hazard.offsets.length; i++) {
            g.drawImage(item11, hazard.startX - game.scrollX + i * 24, hazard.offsets[i] - game.scrollY, 20);
        }
    }

    /**
     * Draws a background object by type at the tile's world position; only types 0 to 7 draw
     * anything, and several types ignore width and height.
     */
    public void drawStageObject(Tile tile, Graphics g, int stageIndex) {
        int x = tile.x;
        int y = tile.y;
        int w = tile.width;
        int h = tile.height;
        int type = tile.type;
        if(type == 0) {

            // Type 0 is an animated light: a 20 by 30 window shows the 20-pixel cell of
            // lightEffect picked by Stage.animFrame(2).
            g.setClip(x - game.scrollX, y - game.scrollY, 20, 30);
            g.drawImage(lightEffect, x - game.scrollX - Stage.animFrame(2) * 20, y - game.scrollY, 20);
            g.setClip(0, 0, 176, 208);

        } else if(type == 1) {
            g.drawImage(bgItem07, x - game.scrollX , y - game.scrollY, 20);
        } else if(type == 2) {
            g.drawImage(windowBg01, x - game.scrollX, y - game.scrollY, 20);
        } else if(type == 3) {
            // Type 3 is a column with fixed world rows: cap at y 55, body pieces every 13 pixels
            // from 72 to 249 shifted 7 right, base bottom-anchored (36 is BOTTOM | LEFT) at 250;
            // tile.y is not used.
            g.drawImage(bgItem02a, x - game.scrollX, 55 - game.scrollY, 20);
            for(int j = 72; j < 250; j += 13) {
                g.drawImage(bgItem02b, x - game.scrollX + 7, j - game.scrollY, 20);
            }
            g.drawImage(bgItem02c, x - game.scrollX, 250 - game.scrollY, 36);
        } else if(type == 4) {
            // Type 4 is a large framed structure w by h. The inner area, 24 pixels in from each
            // side, is filled brown and clipped, then bricks are placed by hand in rows 0 to 5 at
            // y + (j + 1) * 24 plus small offsets; rows past 5 get no bricks.
            g.setColor(163, 80, 0);
            g.fillRect(x + 24 - game.scrollX, y + 17 - game.scrollY, w - 48, 227);
            g.setClip(x + 24 - game.scrollX, y + 17 - game.scrollY, w - 48, h - 17);
            for(int j = 0; j < h / 24; j++) {
                if(j == 0) {
                    g.drawImage(wallTile03, x + 27 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 52 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile03, x + 98 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 126 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile03, x + 170 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 199 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                } else if(j == 1) {
                    g.drawImage(wallTile04, x + 23 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile05, x + 71 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 96 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 143 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile05, x + 164 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                } else if(j == 2) {
                    g.drawImage(wallTile04, x + 23 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile03, x + 71 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 117 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 156 - game.scrollX, y + (j + 1) * 24 + 12 - game.scrollY, 20);
                } else if(j == 3) {
                    g.drawImage(wallTile04, x + 38 - game.scrollX, y + (j + 1) * 24 - 12 - game.scrollY, 20);
                    g.drawImage(wallTile03, x + 87 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile05, x + 134 - game.scrollX, y + (j + 1) * 24 + 6 - game.scrollY, 20);
                    g.drawImage(wallTile03, x + 168 - game.scrollX, y + (j + 1) * 24 + 12 - game.scrollY, 20);
                } else if(j == 4) {
                    g.drawImage(wallTile04, x + 23 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile05, x + 71 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 96 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile05, x + 134 - game.scrollX, y + (j + 1) * 24 + 6 - game.scrollY, 20);
                    g.drawImage(wallTile03, x + 168 - game.scrollX, y + (j + 1) * 24 + 12 - game.scrollY, 20);
                } else if(j == 5) {
                    g.drawImage(wallTile03, x + 27 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile04, x + 52 - game.scrollX, y + (j + 1) * 24 - game.scrollY, 20);
                    g.drawImage(wallTile05, x + 134 - game.scrollX, y + (j + 1) * 24 + 6 - game.scrollY, 20);
                    g.drawImage(wallTile03, x + 168 - game.scrollX, y + (j + 1) * 24 + 12 - game.scrollY, 20);
                }
            }
            // Top strip of bgItem11 between the two 24-pixel side margins, clipped so the last
            // tile cannot spill into the right margin.
            g.setClip(x + 24 - game.scrollX, y - game.scrollY, w - 48, 24);
            for(int j = x + 24; j < x + w - 24; j += 24) {
                g.drawImage(bgItem11, j - game.scrollX, y - game.scrollY, 20);
            }

            g.setClip(0, 0, 176, 208);
            // Side pillars: the left one is drawn plain, the right one mirrored (8192) with anchor
            // 24 (TOP | RIGHT) at x + w, so the pair mirror each other across the structure. The
            // corners follow the same pairing, the bottom ones with anchors 36 and 40 (BOTTOM |
            // LEFT and BOTTOM | RIGHT) at y + h.
            for(int j = y + 17; j < y + h; j += 15) {
                g.drawImage(bgItem09, x - game.scrollX, j - game.scrollY, 20);
                directGraphics.drawImage(bgItem09, x + w - game.scrollX, j - game.scrollY, 24, 8192);
            }
            g.drawImage(bgItem08, x - game.scrollX, y - game.scrollY, 20);
            directGraphics.drawImage(bgItem08, x + w - game.scrollX, y - game.scrollY, 24, 8192);

            g.drawImage(bgItem10, x - game.scrollX, y - game.scrollY + h, 36);
            directGraphics.drawImage(bgItem10, x + w - game.scrollX, y - game.scrollY + h, 40, 8192);

        } else if(type == 5) {
            g.drawImage(bgItem05, x - game.scrollX, y - game.scrollY, 20);
        } else if(type == 6) {
            g.drawImage(bgItem06, x - game.scrollX, y - game.scrollY, 20);
        } else if(type == 7) {

            // Type 7 is a hanging strip: bgItem12 repeated every 10 pixels from world y 250 up to
            // y, clipped 18 pixels wide and from 12 pixels below y, then one copy at y drawn after
            // the clip is reset.
            g.setClip(x - game.scrollX , y - game.scrollY + 12, 18, 200);
            for(int j = 250; j > y; j -= 10) {
                g.drawImage(bgItem12, x - game.scrollX, j - game.scrollY, 20);
            }
            g.setClip(0, 0, 176, 208);
            g.drawImage(bgItem12, x - game.scrollX, y - game.scrollY, 20);

        }
    }

    /**
     * Draws bgItem01 bottom-anchored at the pickup's y (anchor 36). When y is exactly 110 a second
     * copy is drawn top-anchored at y - 55, and both copies are clipped to the 11 by 55 box just
     * above y. The clip is reset at the end.
     */
    public void drawPillar(Pickup pickup, Graphics g) {
        if(!(pickup.x - game.scrollX + 11 > 0 && pickup.x - game.scrollX < 176 || pickup.y - game.scrollY + 63 > 0 && pickup.y - game.scrollY < 208)) {
            return;
        }
        if(pickup.y == 110) {
            g.setClip(pickup.x - game.scrollX, pickup.y - game.scrollY - 55, 11, 55);
            g.drawImage(bgItem01, pickup.x - game.scrollX, pickup.y - game.scrollY - 55, 20);
        }
        g.drawImage(bgItem01, pickup.x - game.scrollX, pickup.y - game.scrollY, 36);
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Kind 0 draws the 15 by 15 altKeyImage with the effect's flip; kind 4 draws the chest only
     * once opened is true; other kinds draw nothing.
     */
    public void drawTreasure(Effect effect, Graphics g) {
        if(!(effect.x - game.scrollX + effect.width > 0 && effect.x - game.scrollX < 176 || effect.y - game.scrollY + effect.height > 0 && effect.y - game.scrollY < 208)) {
            return;
        }
        switch(effect.kind) {
        case 0:
            drawFrame(altKeyImage, effect.x - game.scrollX, effect.y - game.scrollY, effect.flip, 1, 15, 15, 0, g);
            break;

        case 4:
        // chest image
            if(effect.opened) {
                g.drawImage(chestImage, effect.x - game.scrollX, effect.y - game.scrollY, 16 | 4);
            }
            break;
        }
    }

    /**
     * Draws the in-level overlay: the top bar with hero HP, weapon icon, stage number and magic
     * slots, the bottom bar with score and, when a boss enemy is given, its HP and portrait, and
     * two soft-key graphics.
     */
    public void drawHud(Player player, Enemy enemy, Graphics g) {
        g.drawImage(hpBar, 0, 0, 20);
        // Bar width is hp * 85 / maxHp capped at 85: hp 30 of 40 gives 63 pixels. maxHp must be
        // non-zero because it divides, and a negative hp gives a negative width, for which
        // fillRect draws nothing.
        int hpBarWidth = (player.hp * 85) / player.maxHp > 85 ? 85 : (player.hp * 85) / player.maxHp;
        g.setColor(0, 129, 255);
        g.fillRect(53,26, hpBarWidth, 6);

        // Cell player.weapon of the 27 by 17 bonusIcon strip.
        drawFrame(bonusIcon, 146, 11, 0, 10 - 3, 30 - 3, 20 - 3, player.weapon, g);
        // Stage shown 1-based in two digits.
        drawNumber(game.stageIndex + 1, 115, 1, 2, g);

        // Shifting hpBar 176 pixels left puts the part of the image past x 176 along the bottom of
        // the screen.
        g.drawImage(hpBar, -176, 178, 20);
        for(int i = 0; i < player.slots.length; i++) {
            if(player.slots[i] != -1) {
                // Each filled slot shows a 7 by 5 window at x 146 + 10i, taken 13 pixels into cell
                // 5 + slot of bonusIcon and 9 rows down.
                g.setClip(146 + i * 10, 31, 10 - 3, 5);
                g.drawImage(bonusIcon, 146 + i * 10 - 13 - 27 * (5 + player.slots[i]), 22, 20);
            }
        }
        g.setClip(0, 0, 176, 208);

        if(enemy != null) {

            // Boss bar: the same formula on an 84-pixel scale.
            hpBarWidth  = (enemy.hp * 84) / enemy.maxHp > 84 ? 84 : (enemy.hp * 84) / enemy.maxHp;
            g.setColor(216, 255, 0);
            g.fillRect(31,198, hpBarWidth, 6);

            int headRise = -99;
            int headX = -99;

            // Each boss type picks a 25-pixel column of headIcon and a rise that extends the drawn
            // region upward from y 180; types outside 0 to 5 keep -99 for both.
            if(enemy.type == 0) {
                headX = 219;
                headRise = 12;
            } else if(enemy.type == 1) {
                headX = 186;
                headRise = 12;
            } else if(enemy.type == 2) {
                headX = 145;
                headRise = 12;
            } else if(enemy.type == 3) {
                headX = 107;
                headRise = 14;
            } else if(enemy.type == 4) {
                headX = 76;
                headRise = 15;
            } else if(enemy.type == 5) {
                headX = 37;
                headRise = 18;

            }
            // drawSheetRegion sets its own clip from its arguments, replacing this one, and resets
            // to the full screen when done.
            g.setClip(120, 180, 25, 26);
            drawSheetRegion(headIcon, 120, 180 - headRise, 0, headX , 0, 25, 26 + headRise, g);

        }


        // Score in five digits with leading zeros.
        drawNumber(game.score, 49, 180, 5 , g);
        // Soft keys: cell 3 on the left and cell 0 on the right (see drawButton).
        drawButton(3, g);
        drawButton(0, g);
    }

    /**
     * Draws the menu with six entries and a selector at index cursor, which must be 0 to 5. Labels
     * are placed to centre on about x 87: drawText advances 10 pixels per character and draws
     * 16-pixel glyphs, so CONTINUE (8 characters) spans 44 to 130 and INSTRUCTIONS (12) spans 24
     * to 150.
     */
    public void drawMenu(int cursor, Graphics graphics) {
        graphics.clipRect(0, 0, 176, 208);
        drawFlippedRotated270(panelBg, 0, 0, 0, graphics);
        drawRotated270(panelBg, 88, 0, 0, graphics);
        
        // Pattern tiles on a 30-pixel grid, clipped to the inner panel of 125 by 140 at (25, 39).
        graphics.setClip(25, 39, 125, 140);
        for(int i = 0; i <= 150; i += 30) {
            for(int j = 0; j <= 179; j += 30) {
                graphics.drawImage(patternTile, i, j, 20);
            }
        }
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        // Title plate and panel frame, with nested outlines in light, mid and black tones.
        graphics.setColor(58, 58, 51);
        graphics.fillRect(55, 22, 65, 18);
        graphics.setColor(176, 178, 164);
        graphics.drawRect(25, 39, 125, 140);
        graphics.drawRect(55, 22, 65, 18);
        graphics.setColor(112, 112, 102);
        graphics.drawRect(25 + 1, 39 + 1, 125 - 2, 140 - 2);
        graphics.setColor(0, 0, 0);
        graphics.drawRect(25 + 2, 39 + 2, 125 - 4, 140 - 4);
        graphics.setColor(43, 42, 39);
        graphics.drawRect(55 + 1, 22 + 1, 65 - 2, 18 - 2);
        
        graphics.drawImage(itemIcon03, 132, 38, 20);
        drawFrame(itemIcon03, 25, 38, 8192, 1, 31, 21, 0, graphics);
        graphics.drawImage(itemIcon02, 25, 23, 20);
        drawFrame(itemIcon02, 119, 22, 8192, 1, 31, 21, 0, graphics);
        graphics.drawImage(itemIcon01, 18, 167, 20);
        drawFrame(itemIcon01, 125 + 1, 166 + 1, 8192, 1, 31, 21, 0, graphics);
        graphics.drawImage(itemIcon03, 109, 175, 20);
        graphics.drawImage(itemIcon03, 91, 175 + 1, 20);
        drawFrame(itemIcon03, 48, 174 + 1, 8192, 1, 18, 6, 0, graphics);
        drawFrame(itemIcon03, 65 + 1, 175 + 1, 8192, 1, 31, 21, 0, graphics);

        drawText("MENU", 65, 23, graphics);

        // Index in these three arrays is the menu entry number, the same index cursor uses.
        String[] labels = new String[] {
            "CONTINUE", "NEW GAME", "INSTRUCTIONS", "SOUND ON", "HIGH SCORE", "ABOUT"
        };
        int[] coordX = new int[] {
            44, 44, 24, 49, 34, 59
        };
        int[] coordY = new int[] {
            51 - 5, 73 - 5, 95 - 5, 117 - 5, 139 - 5, 161 - 5
        };

        // When Sound.enabled is true the fourth entry reads SOUND OFF, placed 2 pixels further
        // left for its extra character.
        if(Sound.enabled) {
            labels[3] = "SOUND OFF";
            coordX[3] = 47;
        }

        // without a running game the first entry is hidden and the rest move up
        if(!game.inLevel) {
            // Copying runs from the last index down so each entry takes its predecessor's y before
            // that value is overwritten: NEW GAME moves to row 46, ABOUT to row 134, and entry 0
            // goes to -99, off screen. Run forwards, it would copy 46 into every slot.
            for(int i = coordY.length - 1; i > 0; i--) {
                coordY[i] = coordY[i - 1];
            }
            coordY[0] = -99;
        }
        for(int i = 0; i < labels.length; i++) {
            drawText(labels[i], coordX[i], coordY[i], graphics);
        }

        // The selector is drawn 5 pixels above its label's row.
        for(int i = 0; i < coordY.length; i++) {
            coordY[i] -= 5;
        }

        // Selector x per entry, further left for the two longest labels, INSTRUCTIONS and HIGH
        // SCORE.
        int[] selectorX = new int[] {
            16, 16, 3, 16, 3, 16
        };

        // cursor indexes selectorX and coordY directly, so a value outside 0 to 5 throws.
        graphics.drawImage(selectorIcon, selectorX[cursor], coordY[cursor], 20);
        // Cell 1 on the left and cell 2 on the right.
        drawButton(1, graphics);
        drawButton(2, graphics);
    }

    // stage select menu
    public void drawStageSelect(int currentStage, Graphics graphics) {
        
        // currentStage is a 0-based index and the numbers shown are 1-based: the middle row at y
        // 68 shows currentStage + 1, rows 50 and 59 the two before it, rows 77 and 86 the two
        // after. A neighbour row appears only when its index lies within 0 to 7, so stage 0 shows
        // no rows above and stage 7 none below.
        graphics.clipRect(0, 0, 176, 208);
        drawFlippedRotated270(panelBg, 0, 0, 0, graphics);
        drawRotated270(panelBg, 88, 0, 0, graphics);

        // Outer rows get more stripMask layers (three above, two below) than the inner rows (one
        // each), drawn over their text in 18-pixel bands.
        if(currentStage - 2 >= 0) {
            drawText("STAGE", 52, 50, graphics);
            drawNumber(currentStage - 1, 109, 50, 2, graphics);
            graphics.setClip(0, 50, 176, 18);
            for(int i = 0; i <= 176; i += 24) {
                graphics.drawImage(stripMask, i, 50, 20);
                graphics.drawImage(stripMask, i, 50, 20);
                graphics.drawImage(stripMask, i, 50, 20);
            }
            graphics.setClip(0, 0, 176, 208);
        }
        if(currentStage - 1 >= 0) {
            drawText("STAGE", 52, 59, graphics);
            drawNumber(currentStage, 109, 59, 2, graphics);
            graphics.setClip(0, 59, 176, 18);

            for(int i = 0; i <= 176; i += 24) {
                graphics.drawImage(stripMask, i, 59, 20);
            }
            graphics.setClip(0, 0, 176, 208);

        }
        if(currentStage + 2 <= 7) {
            drawText("STAGE", 52, 86, graphics);
            drawNumber(currentStage + 3, 109, 86, 2, graphics);
            graphics.setClip(0, 86, 176, 18);
            for(int i = 0; i <= 176; i += 24) {
                graphics.drawImage(stripMask, i, 86, 20);
                graphics.drawImage(stripMask, i, 86, 20);
            }
            graphics.setClip(0, 0, 176, 208);
        }
        if(currentStage + 1 <= 7) {
            drawText("STAGE", 52, 77, graphics);
            drawNumber(currentStage + 2, 109, 77, 2, graphics);
            graphics.setClip(0, 77, 176, 18);
            for(int i = 0; i <= 176; i += 24) {
                graphics.drawImage(stripMask, i, 77, 20);
            }
            graphics.setClip(0, 0, 176, 208);

        }
        // Header plate with SELECT STAGE; the middle row is drawn later and gets no mask.
        graphics.setColor(58, 58, 51);
        graphics.fillRect(27, 2, 120, 18);
        graphics.setColor(176, 178, 164);
        graphics.drawRect(27, 2, 120, 18);
        graphics.setColor(43, 42, 39);
        graphics.drawRect(27 + 1, 2 + 1, 120 - 2, 18 - 2);
        drawText("SELECT STAGE", 25, 5, graphics);

        graphics.drawImage(itemIcon03, 127, 18, 20);
        drawFrame(itemIcon03, 26, 18, 8192, 1, 18, 6, 0, graphics);
        graphics.drawImage(itemIcon02, 1, 2, 20);
        drawFrame(itemIcon02, 142, 2, 8192, 1, 31, 21, 0, graphics);

        drawText("STAGE", 52, 68, graphics);
        drawNumber(currentStage + 1, 109, 68, 2, graphics);

        // Cell 1 on the left and cell 0 on the right.
        drawButton(1, graphics);
        drawButton(0, graphics);
    }

    /**
     * Plays the game-over sequence one step per call and returns true after step 38, resetting
     * gameOverFrame to 0 so the next game over starts from the beginning. Each step redraws the
     * backdrop 30 pixels down and black bars over rows 0 to 29 and from row 158, in the black set
     * at the top.
     */
    public boolean drawGameOver(Graphics graphics) {
        int i;

        gameOverFrame++;
        graphics.setColor(0, 0, 0);

        if(gameOverFrame <= 11) {

            // Steps 1 to 11 reveal the backdrop on rows divisible by 12 - n, from every 11th row
            // at step 1 to every row at step 11; the bars are drawn inside each row clip too.
            for(i = 0; i <= 208; i++) {
                if(i % (12 - gameOverFrame) != 0) {
                    continue;
                }
                graphics.setClip(0, i, 176, 1);
                graphics.clipRect(0, i, 176, 1);
                drawFlippedRotated270(panelBg, 0, 30, 0, graphics);
                drawRotated270(panelBg, 88, 30, 0, graphics);
                drawFlippedRotated270(panelOverlay, 13, 30, 0, graphics);
                drawRotated270(panelOverlay, 88, 30, 0, graphics);
                graphics.fillRect(0, 0, 176, 30);
                graphics.fillRect(0, 158, 176, 50);
            }

        } else if(gameOverFrame <= 21) {

            drawFlippedRotated270(panelBg, 0, 30, 0, graphics);
            drawRotated270(panelBg, 88, 30, 0, graphics);
            drawFlippedRotated270(panelOverlay, 13, 30, 0, graphics);
            drawRotated270(panelOverlay, 88, 30, 0, graphics);

            graphics.setClip(0, 82, 176, 20);
            // Steps 12 to 21 slide a stripMask band in from the right, 18 pixels per step: the
            // first tile starts at 176 - 18 * (n - 11), 158 at step 12 and -4 at step 21, with
            // tiles every 24 pixels out to the right edge.
            for(i = 176 - (gameOverFrame - 11) * 18; i <= 176; i += 24) {
                graphics.drawImage(stripMask, i, 82, 20);
            }
            graphics.setClip(0, 0, 176, 208);
            graphics.fillRect(0, 0, 176, 30);
            graphics.fillRect(0, 158, 176, 50);

        } else if(gameOverFrame <= 31) {

            drawFlippedRotated270(panelBg, 0, 30, 0, graphics);
            drawRotated270(panelBg, 88, 30, 0, graphics);
            drawFlippedRotated270(panelOverlay, 13, 30, 0, graphics);
            drawRotated270(panelOverlay, 88, 30, 0, graphics);

            graphics.setClip(0, 82, 176, 20);
            graphics.setClip(0, 82, 176, 20);
            for(i = 0; i <= 176; i += 24) {
                graphics.drawImage(stripMask, i, 82, 20);
            }
            graphics.setClip(0, 0, 176, 208);
            // Steps 22 to 31 slide the two words in from the right at 14 pixels per step, OVER 63
            // pixels after GAME; at step 22 they sit at 148 and 211. Steps 32 to 38 show them at
            // 39 and 102.
            drawText("GAME", 176 - (gameOverFrame - 20) * 14, 85, graphics);
            drawText("OVER", 239 - (gameOverFrame - 20) * 14, 85, graphics);
            graphics.fillRect(0, 0, 176, 30);
            graphics.fillRect(0, 158, 176, 50);

        } else if(gameOverFrame <= 38) {

            drawFlippedRotated270(panelBg, 0, 30, 0, graphics);
            drawRotated270(panelBg, 88, 30, 0, graphics);
            drawFlippedRotated270(panelOverlay, 13, 30, 0, graphics);
            drawRotated270(panelOverlay, 88, 30, 0, graphics);

            graphics.setClip(0, 82, 176, 20);
            graphics.setClip(0, 82, 176, 20);
            for(i = 0; i <= 176; i += 24) {
                graphics.drawImage(stripMask, i, 82, 20);
            }

            graphics.setClip(0, 0, 176, 208);
            drawText("GAME", 39, 85, graphics);
            drawText("OVER", 102, 85, graphics);
            graphics.fillRect(0, 0, 176, 30);
            graphics.fillRect(0, 158, 176, 50);

        } else {

            gameOverFrame = 0;
            return true;

        }
        return false;
    }

    /**
     * Runs the stage-clear scene: a fixed room with the stage number and CLEAR, and the hero
     * moving right 6 pixels per call. Returns true on the call where clearFrame passes 30, after
     * resetting it to 0.
     */
    public boolean drawClearScreen(Graphics graphics) {

        // The first call resets the player before the fields below are overwritten.
        if(clearFrame == 0) {
            game.player.reset();
        }

        clearFrame++;

        for(int i = 0; i <= 176; i += 24) {
            for(int j = 0; j <= 208; j += 15) {
                graphics.drawImage(wallTile01, i, j, 20);
            }
        }
        graphics.drawImage(itemIcon02, 18, 14, 20);
        drawFrame(itemIcon02, 120, 14, 8192, 1, 31, 21, 0, graphics);
        drawText("STAGE", 45, 19, graphics);
        drawNumber(game.stageIndex + 1, 101, 19, 2, graphics);
        drawText("CLEAR", 57, 37, graphics);

        for(int i = 0; i <= 176; i += 24) {
            graphics.drawImage(floorTile03, i, 72, 20);
            graphics.drawImage(floorTile01, i, 193, 20);
        }

        graphics.drawImage(bgItem06, 0, 193, 36);
        graphics.drawImage(bgItem06, 120, 193, 36);

        // This scene takes over shared state: the camera is zeroed so world and screen coordinates
        // match, and the player's mode, position and walkCycle are written on every call. y 193 is
        // the top of the lower floor row drawn above, so the feet rest on it. Example: clearFrame
        // 10 gives x 60; at 31, x is 186, past the right edge.
        game.scrollX = 0;
        game.scrollY = 0;
        game.player.mode = 2;
        game.player.y = 193;
        game.player.x = clearFrame * 6;
        // walkCycle follows clearFrame, so when drawPlayer reaches its walking case the cell
        // walkCycle % 8 advances one per call; render false leaves out effect overlays.
        game.player.walkCycle = clearFrame;
        drawPlayer(game.player, graphics, false);

        if(clearFrame > 30) {
            clearFrame = 0;
            return true;
        }
        return false;

    }

  
    /**
     * Draws the status page: five value rows (LV, EXP, HP, STR, DEX), four weapon boxes with the
     * owned weapons and a highlight on the equipped one, and three magic boxes with the filled
     * slots.
     */
    public void drawStatus(Player player, Graphics graphics) {
        for(int i = 0; i <= 176; i += 30) {
                for(int j = 0; j <= 208; j += 30) {
                    graphics.drawImage(patternTile, i, j, 20);
                }
            }
        // status menu top
        graphics.setColor(50, 50, 43);
        graphics.fillRect(43, -1, 80, 16);
        graphics.setColor(0, 0, 0);
        graphics.drawRect(43, -1, 80, 16);

        // Row tops for the five value rows, 18 pixels apart; their labels sit one pixel lower.
        int[] base = new int[] {19, 37, 55, 73, 91};
        for(int i = 0; i < base.length; i++) {
        drawValuePanel(93, base[i], 72, 15, graphics);
        }

        String[] labels = new String[] {
        "LV", "EXP", "HP", "STR", "DEX"
        };
        for(int i = 0; i < labels.length; i++) {
            drawText(labels[i], 58, base[i] + 1, graphics);
        }
        
        drawText("WEAPON", 22, 115, graphics);
        drawText("MAGIC", 22, 162, graphics);

        // LV and EXP get two digits, so a value of 100 or more puts more than 9 into the first
        // digit cell (see drawNumber).
        drawNumber(player.level, 98, base[0], 2, graphics);
        drawNumber(player.exp, 107, base[1], 2, graphics);
        // Shows the right-most 15 pixels of digitFont after the EXP digits: anchor 24 (TOP |
        // RIGHT) puts the image's right edge at x 142, the right edge of the clip.
        graphics.setClip(127, base[1], 10 + 5, 20 - 5);
        graphics.drawImage(digitFont, 127 + 15, base[1], 10 + 14);

        graphics.setClip(0, 0, 176, 208);
        drawNumber(player.hp, 96, base[2], 3, graphics);
        // HP reads hp, a separator, then maxHp; passing 10 with one digit selects glyph cell 10 of
        // digitFont, the one after the ten digits.
        drawNumber(10, 124, base[2], 1, graphics);
        drawNumber(player.maxHp, 132, base[2], 3, graphics);

        drawNumber(player.strength, 109, base[3], 3, graphics);
        drawNumber(player.dexterity, 109, base[4], 3, graphics);

        drawText("STAGE", 45, -1, graphics);
        drawNumber(game.stageIndex + 1, 101, -1, 2, graphics);

        
        graphics.drawImage(panelCorner, 11, 3, 20);

        drawSlotBox(23, 132, 31 - 2, 29 - 2, graphics);
        drawSlotBox(57, 132, 31 - 2, 29 - 2, graphics);
        drawSlotBox(91, 132, 31 - 2, 29 - 2, graphics);
        drawSlotBox(125, 132, 31 - 2, 29 - 2, graphics);

        // Weapon boxes are 34 pixels apart; owned[i] shows bonusIcon cell i in box i.
        for(int i = 0; i < player.owned.length; i++) {
            if(player.owned[i]) {
                drawFrame(bonusIcon, 23 + i * 34, 137, 0, 10 - 3, 30 - 3, 20 - 3, i, graphics);
            }
        }

        // Two outlines a pixel apart frame the box at 23 + 34 * weapon.
        graphics.setColor(45, 231, 255);
        graphics.drawRect(22 + player.weapon * 34, 131, 31, 29);
        graphics.setColor(45, 80, 117);
        graphics.drawRect(21 + player.weapon * 34, 130, 33, 31);

        drawSlotBox(23, 175, 31 - 2, 29 - 2, graphics);
        drawSlotBox(57, 175, 31 - 2, 29 - 2, graphics);
        drawSlotBox(91, 175, 31 - 2, 29 - 2, graphics);

        // Magic boxes use bonusIcon cell 5 plus the slot value, -1 marking an empty slot.
        for(int i = 0; i < player.slots.length; i++) {
            if(player.slots[i] != -1) {
                drawFrame(bonusIcon, 23 + i * 34, 180, 0, 10 - 3, 30 - 3, 20 - 3, 5 + player.slots[i], graphics);
            }
        }
        drawButton(0, graphics);
    }

    // value panel with dark end caps
    public void drawValuePanel(int x, int y, int w, int h, Graphics g) {
        // Fills the panel, outlines it in black, then lays 3-pixel dark caps at both ends, each
        // with its own outline. drawRect covers w + 1 by h + 1 pixels, so each outline reaches one
        // pixel past its fill.
        g.setColor(57, 58, 63);
        g.fillRect(x, y, w, h);
        g.setColor(0, 0, 0);
        g.drawRect(x, y, w, h);
        g.setColor(30, 28, 33);
        g.fillRect(x, y, 3, h);
        g.setColor(0, 0, 0);
        g.drawRect(x, y, 3, h);
        g.setColor(30, 28, 33);
        g.fillRect((x + w) - 3, y, 3, h);
        g.setColor(0, 0, 0);
        g.drawRect((x + w) - 3, y, 3, h);

        return;
    }

    /**
     * Draws a light outline of w + 1 by h + 1, a dark one a pixel shorter on the right and bottom,
     * and fills the inside black; the status page calls it with 29 by 27.
     */
    public void drawSlotBox(int x, int y, int w, int h, Graphics g) {
        g.setColor(89, 88, 96);
        g.drawRect(x, y, w, h);
        g.setColor(28, 27, 32);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(0, 0, 0);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);

        return;
    }

    // draws the number with a fixed count of digits, leading zeros included
    public void drawNumber(int number, int x, int y, int length, Graphics g) {
        // Draws length digits of number, most significant first, padding with zeros. For place i
        // the divisor is 10^(i - 1); the digit is rest / divisor and is then taken off rest.
        // Example: 37 with length 3 gives 0 (37 / 100), 3 (37 / 10) and 7, at x, x + 10 and x +
        // 20. A number with more digits than length puts the excess into the first digit: 123 with
        // length 2 gives 12 then 3, and 12 selects a cell past the ten digits.
        int rest = number;
        int width = 10;
        int height = 20 - 5;
        int offset = 0;
        for(int i = length; i > 0; i--) {
            int divisor = 1;
            for(int j = 1; j < i; j++) {
            divisor *= 10;
            }
            // Each digit gets a 10 by 15 clip, and the font strip is shifted left by digit * 10 so
            // that glyph falls inside it.
            g.setClip(x + width * (length - i) + offset * (length - i), y, width, height);
            int digit = rest / divisor;
            g.drawImage(digitFont, x + width * (length - i) + offset * (length - i) - digit * width, y, 20);
            rest -= digit * divisor;
        }
        g.setClip(0, 0, 176, 208);

        return;
    }



    /**
     * Draws one soft-key graphic from buttonImage, a strip of 29-pixel cells, into a 29 by 13
     * corner at y 195. Button 0 draws the image at x 147 without setting a clip, so its first 29
     * pixels fill the right corner and the rest runs off screen; 1 shows cell 1 on the left (image
     * at -29), 2 shows cell 2 on the right (147 - 89 = 58), 3 shows cell 3 on the left (image at
     * -87). Other values draw nothing.
     */
    public void drawButton(int i, Graphics graphics) {
        if(i == 0) {
            graphics.drawImage(buttonImage, 147, 195, 20);
        }else if(i == 1) {
            graphics.setClip(0, 195, 29, 13);
            graphics.drawImage(buttonImage, 0 - 29, 195, 20);
            graphics.setClip(0, 0, 176, 208);
        }else if(i == 2) {
            graphics.setClip(147, 195, 29, 13);
            graphics.drawImage(buttonImage, 89, 195, 20);
            graphics.setClip(0, 0, 176, 208);
        }else if(i == 3) {
            graphics.setClip(0, 195, 29, 13);
            graphics.drawImage(buttonImage, -87, 195, 20);
            graphics.setClip(0, 0, 176, 208);
        }
        return;
    }

    // draws a width x height region starting at column sourceX of the sheet, mirrored when flip is set
    public void drawSheetRegion(Image image, int x, int y, int flip, int sourceX, int sourceY, int width, int height, Graphics g) {
        // The clip limits the draw to the width by height box at (x, y). Plain, shifting the sheet
        // left by sourceX lines that column up with x. Mirrored, column sourceX ends up at
        // imageWidth - sourceX - width, so the sheet is drawn that far left of x to bring the same
        // region under the clip: a 1100-pixel sheet, sourceX 590 and width 10 draw it at x - 500.
        // Any flip other than 0 is handed to DirectGraphics as the manipulation.
        g.setClip(x, y, width, height);
        if(flip == 0) {
            g.drawImage(image, x - sourceX, y, 16 | 4);
        } else {
            g.clipRect(x, y, width, height);
            directGraphics.drawImage(image, x - image.getWidth() + width + sourceX, y, 16 | 4, flip);
        }

        // Both calls restore the full 176 by 208 clip for the next draw.
        g.setClip(0, 0, 176, 208);
        g.clipRect(0, 0, 176, 208);

    }

    // draws one frame of a horizontal strip of frameCount frames, mirrored when flip is 8192
    public void drawFrame(Image image, int x, int y, int flip, int frameCount, int frameWidth, int frameHeight, int frame, Graphics g) {
        // Clips to one frameWidth by frameHeight cell at (x, y). Mirroring the strip reverses the
        // cell order, so cell frame sits at position frameCount - 1 - frame. Example: 8 cells of
        // 20 pixels, frame 2: plain draws the strip at x - 40, mirrored at x - 100. Only a flip of
        // exactly 8192 mirrors; 0 or any other value draws plain, which is why frameCount matters
        // only for mirrored draws.
        g.setClip(x, y, frameWidth, frameHeight);

        if(flip == 8192) {
            g.clipRect(x, y, frameWidth, frameHeight);
            directGraphics.drawImage(image, x - (frameCount - 1 - frame) * frameWidth, y, 20, flip);
        } else {
            g.drawImage(image, x - frame * frameWidth, y, 20);
        }

        g.setClip(0, 0, 176, 208);
        g.clipRect(0, 0, 176, 208);

    }

    /**
     * Draws the image rotated by 270 degrees with its top-left at (x, y - offset); callers raise
     * offset to bring a different part of the rotated image into a clip set beforehand.
     */
    public void drawRotated270(Image image, int x, int y, int offset, Graphics g) {
        // rotated by 270 degrees
        directGraphics.drawImage(image, x, y - offset, 20, 270);

    }

    /**
     * Like drawRotated270, but the manipulation 8462 is 8192 plus 270, so the image is mirrored as
     * well as rotated; the backdrop pairs this at x 0 with the plain rotation at x 88.
     */
    public void drawFlippedRotated270(Image image, int x, int y, int offset, Graphics g) {
        directGraphics.drawImage(image, x, y - offset, 20, 8462);

    }

    /**
     * Draws text from letterFont with glyphs every 10 pixels, each in a 16-pixel clip, so
     * neighbours overlap by 6 pixels and a later glyph can paint over the earlier one's right
     * edge. The cell is (c - 'A') * 16; a character before 'A', such as a space or a digit, gives
     * a negative cell, shifts the strip right past the clip and draws nothing, which is why
     * numbers go through drawNumber.
     */
    public void drawText(String text, int x, int y, Graphics g) {
        for(int i = 0; i < text.length(); i++) {
            g.setClip(x - i * 6 + i * 16, y, 16, 16);
            g.drawImage(letterFont, x - i * 6 - (text.charAt(i) - 'A') * 16 + i * 16, y, 20);
        }
        g.setClip(0, 0, 176, 208);

    }

    /**
     * Draws the image rotated by 180 degrees with its top-left at (x, y - offset).
     */
    public void drawRotated180(Image image, int x, int y, int offset, Graphics g) {
        directGraphics.drawImage(image, x, y - offset, 20, 180);

    }

    /**
     * Draws the item-gained popup centred on (88, 104). For frames 0 to 4 only the border grows,
     * at 1/6 up to 1/2 of 77 by 73 (frame 0 gives 12 by 12 at (82, 98)); from frame 5 it is full
     * size with a patterned inside, an icon well and a caption.
     */
    public void drawBonusPopup(Graphics g, int frame, int bonus) {
        int width = 77;
        int height = 73;

        if(frame < 1) {

            width /= 6;
            height /= 6;

        } else if(frame < 2) {

            width /= 5;
            height /= 5;

        } else if(frame < 3) {

            width /= 4;
            height /= 4;

        } else if(frame < 4) {

            width /= 3;
            height /= 3;

        } else if(frame < 5) {

            width /= 2;
            height /= 2;

        }

        int x = 88 - width / 2;
        int y = 104 - height / 2;

        // Icon position inside the box: at full size x is 50 and y 68, so the icon sits at (76,
        // 104).
        int iconX = x + 16 + 23 - 13;
        int iconY = y + 32 + 12 - 8;

        g.setColor(255, 253, 246);
        g.drawRect(x, y, width, height);
        g.setColor(112, 112, 102);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(176, 178, 164);
        g.drawRect(x + 2, y + 2, width - 4, height - 4);

        if(frame >= 5) {

            g.setClip(x + 2 + 1, y + 2 + 1, width - 5, height - 5);

            for(int dx = 0; dx <= width; dx += 30) {
                for(int dy = 0; dy <= height; dy += 30) {
                g.drawImage(patternTile, x + 2 + 1 + dx, y + 2 + 1 + dy, 16 | 4);
                }
            }

            g.setClip(0, 0, 176, 208);
            g.setColor(28, 27, 32);
            g.fillRect(x + 15 + 1, y + 30 + 1, 46, 27);
            g.setColor(24, 24, 32);
            g.fillRect(x + 15 + 2, y + 30 + 2, 44, 25);
            g.setColor(89, 88, 96);
            g.drawRect(x + 15 + 46, y + 30 + 1, 1, 27);
            g.drawRect(x + 15 + 1, y + 30 + 27, 46, 1);

            // draw bonus icon
            g.setClip(iconX, iconY, 27, 17);
            // Cell bonus of the 27-pixel bonusIcon strip, clipped to 27 by 17.
            g.drawImage(bonusIcon, iconX - 27 * bonus, iconY, 16 | 4);

            g.setClip(0, 0, 176, 208);
            // Bonus 0 to 3 are captioned WEAPON, 4 HP MAX, and higher values MAGIC; these fixed
            // text positions line up with the full-size box.
            if(bonus < 4) {
                drawText("WEAPON", 56, 79, g);
            }else if(bonus == 4) {
                drawText("HP MAX", 56, 77, g);
            }else{
                drawText("MAGIC", 63, 79, g);
            }

        }

        // Corner ornaments are drawn at every size: itemIcon01 at the lower left and a copy
        // rotated 180 degrees at the upper right.
        g.drawImage(itemIcon01, x - 8, y + height - 10, 16 | 4);
        g.clipRect(0, 0, 176, 208);
        drawRotated180(itemIcon01, x + width - 25, y - 12, 0, g);

        return;
    }

    /**
     * Fills the inside dark and draws two outlines, the outer one covering width + 1 by height +
     * 1.
     */
    public void drawBox(Graphics g, int x, int y, int width, int height) {
        g.setColor(67, 67, 61);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(176, 178, 164);
        g.drawRect(x, y, width, height);
        g.setColor(112, 112, 102);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);

        return;
    }

    public boolean drawDialogue(Graphics g, int talker, int frame) {
        // upperLines[t] and lowerLines[t] belong to talker t; each branch below reads exactly as
        // far as its lists are long, so changing a list's length means changing its branch too.
        String[][] upperLines = {
            {
                "NOTHING CAN", "STOP ME GET", "OUT OF HERE"
            }, {
                "YOURS WILL", "LIKE YOUR", "FELLOW COME", "AND FIGHT", "ME"
            }, {
                "SHOW ME", "YOUR ", "MAGIC"
            }, {
                "GIVE UP", "THIS ", "CASTLE", "DO NOT", "FORCE ME", "KILL YOU"
            }
        };

        String[][] lowerLines = {
                {
                    "YOU LITTLE", "BEING GO", "BACK BEFORE", "I KILL YOU"
                }, {
                    "YOUR LIFE", "WILL END", "HERE"
                }, {
                    "YOU WILL", "NOT BE", "LUCK THIS", "TIME"
                }, {
                    "SHUT UP", "SAVE YOUR", "WORDS", "WHY DO ", "NOT YOU", "GIVE UP"
                }
        };

        g.setColor(64, 64, 58);
        // Two 154 by 34 boxes, upper at (4, 53) and lower at (19, 125), each with a white inner
        // outline. The longest line, 11 characters, spans 116 pixels from x 38, which fits in
        // both.
        g.fillRect(4, 53, 178 - 24, 34);
        g.fillRect(19, 125, 178 - 24, 34);
        g.setColor(103, 119, 124);
        g.drawRect(4, 53, 178 - 24, 34);
        g.drawRect(19, 125, 178 - 24, 34);
        g.setColor(255, 255, 255);
        g.drawRect(4 + 1, 53 + 1, 178 - 26, 32);
        g.drawRect(19 + 1, 125 + 1, 178 - 26, 32);

        drawFrame(itemIcon01, 133, 75, 8192, 1, 31 + 1, 21, 0, g);
        drawFrame(itemIcon02, 3 + 1, 119, 8192, 1, 31 + 1, 21, 0, g);

        // face
        g.setClip(4, 41, 35, 50);
        // The left portrait is the first 35 pixels of headIcon, shown at (4, 41).
        g.drawImage(headIcon, 0 + 4, 51 - 10, 16 | 4);

        if(talker == 0) {

            // The right portrait window is 35 by 50 at (144, 109); drawing headIcon at x 4 shows
            // its columns 140 to 174. Talkers 1, 2 and 3 place it at 39, 74 and 109, showing
            // columns from 105, 70 and 35, so each talker gets its own 35-pixel cell.
            g.setClip(144, 104 + 5, 35, 50);
            g.drawImage(headIcon, 4, 104 + 5, 16 | 4);
            g.setClip(0, 0, 176, 208);

            // The finishing call still draws the boxes and portraits but no text.
            if(frame == 64) {
                return true;
            }

            if(frame % 64 < 8) {
                drawText(lowerLines[talker][0], 38, 129, g);
                drawText(lowerLines[talker][1], 38, 144, g);
            } else if(frame % 64 < 16) {
                drawText(lowerLines[talker][1], 38, 129, g);
                drawText(lowerLines[talker][2], 38, 144, g);
            } else if(frame % 64 < 24) {
                drawText(lowerLines[talker][2], 38, 129, g);
                drawText(lowerLines[talker][3], 38, 144, g);
            } else if(frame % 64 < 32) {
                drawText(lowerLines[talker][3], 38, 129, g);
            } else if(frame % 64 < 40) {
                drawText(upperLines[talker][0], 38, 56, g);
                drawText(upperLines[talker][1], 38, 71, g);
            } else if(frame % 64 < 48) {
                drawText(upperLines[talker][1], 38, 56, g);
                drawText(upperLines[talker][2], 38, 71, g);
            } else if(frame % 64 < 56) {
                drawText(upperLines[talker][2], 38, 56, g);
            }

        } else if(talker == 1) {

            g.setClip(144, 104 + 5, 35, 50);
            g.drawImage(headIcon, 4 + 35, 104 + 5, 16 | 4);
            g.setClip(0, 0, 176, 208);

            if(frame == 64) {
                return true;
            }

            if(frame % 64 < 8) {
                drawText(lowerLines[talker][0], 38, 129, g);
                drawText(lowerLines[talker][1], 38, 144, g);
            } else if(frame % 64 < 16) {
                drawText(lowerLines[talker][1], 38, 129, g);
                drawText(lowerLines[talker][2], 38, 144, g);
            } else if(frame % 64 < 24) {
                drawText(lowerLines[talker][2], 38, 129, g);
            } else if(frame % 64 < 32) {
                drawText(upperLines[talker][0], 38, 56, g);
                drawText(upperLines[talker][1], 38, 71, g);
            } else if(frame % 64 < 40) {
                drawText(upperLines[talker][1], 38, 56, g);
                drawText(upperLines[talker][2], 38, 71, g);
            } else if(frame % 64 < 48) {
                drawText(upperLines[talker][2], 38, 56, g);
                drawText(upperLines[talker][3], 38, 71, g);
            } else if(frame % 64 < 56) {
                drawText(upperLines[talker][3], 38, 56, g);
                drawText(upperLines[talker][4], 38, 71, g);
            }

        } else if(talker == 2) {

            g.setClip(144, 104 + 5, 35, 50);
            g.drawImage(headIcon, 4 + 105 - 35, 104 + 5, 16 | 4);
            g.setClip(0, 0, 176, 208);

            if(frame == 64) {
                return true;
            }

            if(frame % 64 < 8) {
                drawText(lowerLines[talker][0], 38, 129, g);
                drawText(lowerLines[talker][1], 38, 144, g);
            } else if(frame % 64 < 16) {
                drawText(lowerLines[talker][1], 38, 129, g);
                drawText(lowerLines[talker][2], 38, 144, g);
            } else if(frame % 64 < 24) {
                drawText(lowerLines[talker][2], 38, 129, g);
                drawText(lowerLines[talker][3], 38, 144, g);
            } else if(frame % 64 < 32) {
                drawText(lowerLines[talker][3], 38, 129, g);
            } else if(frame % 64 < 40) {
                drawText(upperLines[talker][0], 38, 56, g);
                drawText(upperLines[talker][1], 38, 71, g);
            } else if(frame % 64 < 48) {
                drawText(upperLines[talker][1], 38, 56, g);
                drawText(upperLines[talker][2], 38, 71, g);
            } else if(frame % 64 < 56) {
                drawText(upperLines[talker][2], 38, 56, g);
            }

        } else if(talker == 3) {

            g.setClip(144, 104 + 5, 35, 50);
            g.drawImage(headIcon, 4 + 105, 104 + 5, 16 | 4);
            g.setClip(0, 0, 176, 208);

            // Talker 3 has six lines in each list, so its exchange runs 96 frames.
            if(frame == 96) {
                return true;
            }

            if(frame % 96 < 8) {
                drawText(lowerLines[talker][0], 38, 129, g);
                drawText(lowerLines[talker][1], 38, 144, g);
            } else if(frame % 96 < 16) {
                drawText(lowerLines[talker][1], 38, 129, g);
                drawText(lowerLines[talker][2], 38, 144, g);
            } else if(frame % 96 < 24) {
                drawText(lowerLines[talker][2], 38, 129, g);
                drawText(lowerLines[talker][3], 38, 144, g);
            } else if(frame % 96 < 32) {
                drawText(lowerLines[talker][3], 38, 129, g);
                drawText(lowerLines[talker][4], 38, 144, g);
            } else if(frame % 96 < 40) {
                drawText(lowerLines[talker][4], 38, 129, g);
                drawText(lowerLines[talker][5], 38, 144, g);
            } else if(frame % 96 < 48) {
                drawText(lowerLines[talker][5], 38, 129, g);
            } else if(frame % 96 < 56) {
                drawText(upperLines[talker][0], 38, 56, g);
                drawText(upperLines[talker][1], 38, 71, g);
            } else if(frame % 96 < 64) {
                drawText(upperLines[talker][1], 38, 56, g);
                drawText(upperLines[talker][2], 38, 71, g);
            } else if(frame % 96 < 72) {
                drawText(upperLines[talker][2], 38, 56, g);
                drawText(upperLines[talker][3], 38, 71, g);
            } else if(frame % 96 < 80) {
                drawText(upperLines[talker][3], 38, 56, g);
                drawText(upperLines[talker][4], 38, 71, g);
            } else if(frame % 96 < 88) {
                drawText(upperLines[talker][4], 38, 56, g);
                drawText(upperLines[talker][5], 38, 71, g);
            }

        }

        return false;
    }

    /**
     * Draws the ending by frame: 0 to 4 grow a box around THE END, 5 to 10 open black bars over
     * the backdrop, 11 to 15 hold, 16 to 20 scroll the box up and the story lines in from below,
     * and from 21 the final layout is held. The screen is cleared to black first and that colour
     * is reused for the bars.
     */
    public void drawEndingStory(Graphics g, int frame) {
        String[] message = {
            "HE KILLED THE", "ENEMIES BOSS", "IN THE CASTLE", "HE FOUND THERE", "ARE PASSAGE TO", "GO TO THE HELL", "WHERE THE HELL", "DEVIL LIVED"
        };

        int width = 124;
        int height = 22;
        int x = 88;
        int y = 104 - height / 2;

        // scrollStep is (104 - 11 + 2 - 16) / 5 = 79 / 5 = 15 with integer division, so the scroll
        // reaches 60 at frame 20 and 75 in the held layout.
        int scrollStep = (104 - height / 2 + 2 - 16) / 5;

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 208);

        if(frame < 5) {
            // The box is 24 * frame wide (width / 5 is 24), centred on x 88, so frame 0 has zero
            // width and frame 4 is 96 wide.
            drawBox(g, x - width / 5 * frame / 2, y, width / 5 * frame, height);
            g.drawImage(itemIcon02, x - width / 5 * frame / 2 + width / 5 * frame - 4, y - 9, 16 | 4);
            drawFrame(itemIcon02, x - width / 5 * frame / 2 - 23, y - 9, 8192, 1, 31 + 1, 21, 0, g);
            // The caption gains one character at its front per frame; a leading space draws
            // nothing.
            if(frame == 0) {
                drawText("END", 57, 104 - height / 2 + 2, g);
            } else if(frame == 1) {
                drawText(" END", 57, 104 - height / 2 + 2, g);
            } else if(frame == 2) {
                drawText("E END", 57, 104 - height / 2 + 2, g);
            } else if(frame == 3) {
                drawText("HE END", 57, 104 - height / 2 + 2, g);
            } else if(frame == 4) {
                drawText("THE END", 47, 104 - height / 2 + 2, g);
            }
        } else if(frame <= 10) {
            // From frame 5 the backdrop is drawn 27 pixels down with a 30-pixel grid of tileMask
            // over it.
            drawFlippedRotated270(panelBg, 0, 30 - 3, 0, g);
            drawRotated270(panelBg, 88, 30 - 3, 0, g);
            g.setClip(0, 0, 176, 208);
            for(int i = 0; i < 6; i++) {
                for(int j = 0; j < 6; j++) {
                    g.drawImage(tileMask, i * 30, j * 30 + 30 - 3, 16 | 4);
                }
            }
            // The bars open 11 pixels per frame: at frame 5 the top bar is 103 tall and the bottom
            // bar starts at 123.
            g.fillRect(0, 0, 176, 103 - (frame - 5) * 11);
            g.fillRect(0, 123 + (frame - 5) * 11, 176, 110);

            drawBox(g, x - width / 2, 91, width, height);
            g.drawImage(itemIcon02, x - width / 2 + width - 4, 82, 16 | 4);
            drawFrame(itemIcon02, x - width / 2 - 23, 82, 8192, 1, 31 + 1, 21, 0, g);
            drawText("THE END", 47, 104 - height / 2 + 2, g);
        } else if(frame <= 15) {
            drawFlippedRotated270(panelBg, 0, 30 - 3, 0, g);
            drawRotated270(panelBg, 88, 30 - 3, 0, g);
            g.setClip(0, 0, 176, 208);
            for(int i = 0; i < 6; i++) {
                for(int j = 0; j < 6; j++) {
                    g.drawImage(tileMask, i * 30, j * 30 + 30 - 3, 16 | 4);
                }
            }
            g.fillRect(0, 0, 176, 48);
            g.fillRect(0, 189, 176, 104);

            drawBox(g, x - width / 2, 91, width, height);
            g.drawImage(itemIcon02, x - width / 2 + width - 4, 82, 16 | 4);
            drawFrame(itemIcon02, x - width / 2 - 23, 82, 8192, 1, 31 + 1, 21, 0, g);
            drawText("THE END", 47, 104 - height / 2 + 2, g);
        } else if(frame <= 20) {
            drawFlippedRotated270(panelBg, 0, 30 - 3, 0, g);
            drawRotated270(panelBg, 88, 30 - 3, 0, g);
            g.setClip(0, 0, 176, 208);
            for(int i = 0; i < 6; i++) {
                for(int j = 0; j < 6; j++) {
                    g.drawImage(tileMask, i * 30, j * 30 + 30 - 3, 16 | 4);
                }
            }

            // Story lines start 30 pixels below the caption, 16 apart, and move up with the
            // scroll. The bars are drawn after them so text outside rows 48 to 188 is hidden, and
            // the box and caption after the bars so they stay visible while passing over the top
            // bar.
            for(int i = 0; i < message.length; i++) {
                drawText(message[i], 15, 104 - height / 2 + 2 - scrollStep * (frame - 16) + 16 * i + 30, g);
            }

            g.fillRect(0, 0, 176, 48);
            g.fillRect(0, 189, 176, 104);

            drawBox(g, x - width / 2, 91 - scrollStep * (frame - 16), width, height);
            g.drawImage(itemIcon02, x - width / 2 + width - 4, 82 - scrollStep * (frame - 16), 16 | 4);
            drawFrame(itemIcon02, x - width / 2 - 23, 82 - scrollStep * (frame - 16), 8192, 1, 31 + 1, 21, 0, g);
            drawText("THE END", 47, 104 - height / 2 + 2 - scrollStep * (frame - 16), g);
        } else {
            drawFlippedRotated270(panelBg, 0, 30 - 3, 0, g);
            drawRotated270(panelBg, 88, 30 - 3, 0, g);
            g.setClip(0, 0, 176, 208);
            for(int i = 0; i < 6; i++) {
                for(int j = 0; j < 6; j++) {
                    g.drawImage(tileMask, i * 30, j * 30 + 30 - 3, 16 | 4);
                }
            }

            for(int i = 0; i < message.length; i++) {
                drawText(message[i], 15, 104 - height / 2 + 2 - scrollStep * 5 + 16 * i + 30, g);
            }

            g.fillRect(0, 0, 176, 48);
            g.fillRect(0, 189, 176, 104);

            drawBox(g, x - width / 2, 91 - scrollStep * 5, width, height);
            g.drawImage(itemIcon02, x - width / 2 + width - 4, 82 - scrollStep * 5, 16 | 4);
            drawFrame(itemIcon02, x - width / 2 - 23, 82 - scrollStep * 5, 8192, 1, 31 + 1, 21, 0, g);
            drawText("THE END", 47, 104 - height / 2 + 2 - scrollStep * 5, g);
        }

        return;
    }

    /**
     * Lists the key bindings on the menu backdrop. Key digits go through drawNumber because
     * drawText has no digit glyphs; the title box sits at y 13 (74 - 32 - 29), with its text at
     * 17.
     */
    public void drawKeyMap(Graphics graphics) {

        int xWidth = 30;
        int xHeight = 19;

        graphics.clipRect(0, 0, 176, 208);
        drawFlippedRotated270(panelBg, 0, 0, 0, graphics);
        drawRotated270(panelBg, 88, 0, 0, graphics);
        // Pattern tiles every 30 pixels inside a 144 by 150 clip at (16, 42).
        graphics.setClip(16, 42, 144, 150);
        for(int i = 16; i < 160; i += 30) {
            for(int j = 42; j < 172 + 20; j += 30) {
                graphics.drawImage(patternTile, i, j, 20);
            }
        }

        graphics.setClip(0, 0, 176, 208);
        drawText("KEY ", 15, 45, graphics);
        drawNumber(5, 56, 45, 1, graphics);
        drawText("SHOOT", 88, 45, graphics);

        drawText("KEY ", 15, 65, graphics);
        drawNumber(7, 56, 65, 1, graphics);
        drawText("MAGIC", 88, 65, graphics);

        drawText("KEY ", 15, 85, graphics);
        drawNumber(2, 56, 85, 1, graphics);
        drawText("JUMP", 88, 85, graphics);

        drawText("KEY ", 15, 105, graphics);
        drawNumber(1, 56, 105, 1, graphics);
        drawText("L JUMP", 88, 105, graphics);

        drawText("KEY ", 15, 125, graphics);
        drawNumber(3, 56, 125, 1, graphics);
        drawText("R JUMP", 88, 125, graphics);

        drawNumber(2, 15, 145, 1, graphics);
        drawText("X ", 23, 145, graphics);
        drawText("JUMP", 35, 145, graphics);
        drawText("HI JUMP", 88, 145, graphics);

        drawText("DOWN ", 15, 165, graphics);
        drawText("ROLL", 88, 165, graphics);

        // Title box 124 wide (30 * 4 + 4) and 22 tall.
        drawBox(graphics, 26, 74 - 32 - 29, xWidth * 4 + 4, xHeight + 3);
        drawText("KEY MAP", 50, 74 - 28 - 29, graphics);

        graphics.drawImage(itemIcon02, 145, 50 - 46, 16 | 4);
        drawFrame(itemIcon02, 0, 50 - 46, 8192, 1, 31 + 1, 21, 0, graphics);
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);

        drawButton(0, graphics);
    }

    /**
     * Draws the high-score room and the given score in six digits. It zeroes the game's scroll
     * offsets, which later in-level drawing reads. The side columns repeat bgItem02b every 13
     * pixels between a cap at y 0 and a bottom-anchored base at y 194.
     */
    public void drawHighScore(Graphics g, int score) {
        game.scrollX = 0;
        game.scrollY = 0;

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 208);
        for(int i = 0; i <= 176; i += 24) {
            for(int j = 0; j <= 208; j += 15) {
                g.drawImage(wallTile01, i, j, 20);
            }
            g.drawImage(floorTile01, i, 194, 20);
        }
        g.drawImage(bgItem02a, 0, 0, 20);
        for(int j = 17; j < 194; j += 13) {
            g.drawImage(bgItem02b, 0, j, 20);
        }
        g.drawImage(bgItem02c, 0, 194, 36);

        g.drawImage(bgItem02a, 152, 0, 20);
        for(int j = 17; j < 194; j += 13) {
            g.drawImage(bgItem02b, 152, j, 20);
        }
        g.drawImage(bgItem02c, 152, 194, 36);

        g.drawImage(windowBg01, 46, 20, 20);
        g.drawImage(windowBg01, 118, 20, 20);

        g.drawImage(bgItem06, 64, 194, 36);
        drawBox(g, 26, 59, 124, 22);
        drawText("HIGH SCORE", 40, 64, g);

        g.drawImage(itemIcon02, 145, 50, 16 | 4);
        drawFrame(itemIcon02, 0, 50, 8192, 1, 31 + 1, 21, 0, g);
        // Score box; six 10-pixel digits span 60 pixels from x 56.
        drawBox(g, 43, 94, 90, 24);
        drawNumber(score, 56, 101, 6, g);

        drawButton(0, g);
    }


}
