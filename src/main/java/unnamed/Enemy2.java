/*
 * Runs one enemy or moving platform per instance, with its behaviour chosen by an integer type.
 * The private constructor takes the movement state from the mode, and takes size, speed, hit box
 * and hit points from the type. spawn builds an instance and pushes it into the world, create only
 * builds one, and add pushes an existing one. Each update runs the steps for its type: movement
 * (patrol, scroll or wander), hit-box sync, contact damage to the player, the companion check and
 * score. score ends a dead enemy. render picks the image sheet and source rectangle from the type
 * and frame, and flips types 7 and 9 by direction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy2 extends Sprite implements Screen {

    /**
     * These are the patrol limits on x for modes 0/1. In the scroll modes 9/10, maxX is also the x
     * the enemy jumps back to after it leaves the screen.
     */
    private int minX;
    private int maxX;
    /**
     * These are the patrol limits on y for modes 2/3.
     */
    private int minY;
    private int maxY;
    /**
     * Only mode 8 sets this. Otherwise it stays 0, and moveOrTurn uses the patrol states.
     */
    private int wanderMode;

    /**
     * This is the top-left corner of the wander box. Type 5 uses the same pair as the tile column
     * and row it checks each update.
     */
    private int originX;
    private int originY;

    /**
     * These are the width and height of the wander box, taken from rangeFrom and rangeTo in mode
     * 8.
     */
    private int rangeW;
    private int rangeH;

    /**
     * checkCompanionHit can zero this. score turns any value of 0 or below into a kill.
     */
    public int hitPoints;

    /**
     * The type picks size, speed, hit box and starting hit points; gameMode picks the movement
     * state. Modes 0/1 patrol between rangeFrom and rangeTo on x, 2/3 on y, 9/10 scroll past the
     * screen, and 8 wanders in a box.
     */
    private Enemy2(int x, int y, int type, int rangeFrom, int rangeTo, int gameMode) {
        activate();
        this.type = type;
        state = gameMode;

        switch (state) {
            case 0:
            case 1:
            case 9:
            case 10:
                minX = rangeFrom;
                maxX = rangeTo;
                break;
            case 2:
            case 3:
                minY = rangeFrom;
                maxY = rangeTo;
                break;
            // wanderMode stays 8 for the enemy's whole life, so moveOrTurn always defers to
            // resetIfOutside; state is then reused for the wander direction, starting with left.
            case 8:
                // Wanders randomly inside the box starting at (x, y)
                wanderMode = 8;
                state = 0;
                originX = x;
                originY = y;
                rangeW = rangeFrom;
                rangeH = rangeTo;
                break;
        }

        super.x = x;
        super.y = y;
        resetFrame();

        // Type 3 sets no hit box, because its update never tests collisions. Types 3, 4, 5, 6 and
        // 8 get 1000 hit points but never call score.
        switch (this.type) {
            case 1:
                velX = 3;
                velY = 3;
                width = 45;
                height = 44;
                hitPoints = 2;
                resetHitSize();
                break;
            case 2:
                velX = 3;
                velY = 3;
                width = 18;
                height = 37;
                hitPoints = 2;
                setHitSize(18, 30);
                break;
            case 3:
                velX = velY = 0;
                super.x = x;
                super.y = y;
                width = 32;
                height = 32;
                hitPoints = 1000;
                break;
            case 4:
            case 6:
            case 8:
                velX = velY = 2;
                width = 32;
                height = 32;
                hitPoints = 1000;
                resetHitSize();
                break;
            case 5:
                width = 46;
                height = 14;
                // Type 5 starts still. Each update sets velY to 2 only while the watched tile
                // equals 23.
                velX = velY = 0;
                hitPoints = 1000;
                setHitSize(46, 12);
                break;
            case 7:
                velX = 3;
                // Type 7 only scrolls sideways through moveByMode, so it needs no vertical speed.
                velY = 0;
                width = 37;
                height = 32;
                hitPoints = 3;
                resetHitSize();
                break;
            case 9:
                velX = velY = 2;
                width = 26;
                height = 41;
                hitPoints = 2;
                resetHitSize();
                break;
        }
    }

    /**
     * Lets a caller adjust an instance from create, for instance with setOrigin, before pushing it
     * into the world.
     */
    public static void add(Enemy2 enemy) {
        canvas.getWorld().push(enemy);
    }

    /**
     * Builds and pushes in one step. create builds without pushing.
     */
    public static void spawn(int x, int y, int enemyType, int rangeFrom, int rangeTo, int gameMode) {
        canvas.getWorld().push(new Enemy2(x, y, enemyType, rangeFrom, rangeTo, gameMode));
    }

    public static Enemy2 create(int x, int y, int enemyType, int rangeFrom, int rangeTo, int gameMode) {
        return new Enemy2(x, y, enemyType, rangeFrom, rangeTo, gameMode);
    }

    /**
     * Moves the wander box corner, or the tile type 5 watches, without moving the sprite.
     */
    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /**
     * Only types 1, 2, 7 and 9 call score, so only they can be killed here. The other types ignore
     * their hit points.
     */
    public void update() {
        switch (type) {
            case 1:
                // Movement comes before the hit box is refreshed and collisions are tested.
                moveOrTurn();
                syncHitBox();
                attack(TombGame.player);
                checkCompanionHit();

                cycleFrame(4);
                // score runs last, so a companion hit found earlier in this update kills the enemy
                // in the same update.
                score();
                break;

            case 2:
                moveOrTurn();
                syncHitBox();
                attack(TombGame.player);
                checkCompanionHit();

                cycleFrame(2);
                score();
                break;

            case 3:
                cycleFrame(100);

                // When frame passes 80, it is reset to 0 and showEffect spawns the type 3 effect
                // at this position.
                if (frame > 80) {
                    frame = 0;
                    showEffect(x, y);
                }
                break;

            case 4:
            case 6:
            case 8:
                moveOrTurn();
                syncHitBox();
                // Platform types never hurt the player. They only let the player stand on them and
                // carry the player.
                carryRider(TombGame.player);
                break;

            case 5:
                // Only moves while standing on tile 23
                if(camera.tiles[originX][originY] == 23) {
                    velY = 2;
                } else {
                    velY = 0;
                }
                // velY is set again every update, so the platform stops as soon as the watched
                // tile changes.
                if (velY != 0)
                    moveOrTurn();

                syncHitBox();
                cycleFrame(3);
                carryRider(TombGame.player);
                break;

            case 7:
                // Type 7 does nothing until its screen x drops below twice the screen width, so it
                // waits off to the right until the view comes near.
                if(screenX() < GameCanvas.screenWidth * 2) {
                moveByMode();

                // The hit box is shifted right when moving left (state 9), and mirrored to the
                // left when moving right (state 10), where the sprite is drawn flipped.
                if (state == 9)
                    setHitBox(x + 12, y, width - 10, height);
                else
                    setHitBox(x - 2, y, width - 10, height);
                cycleFrame(3);
                attack(TombGame.player);
                checkCompanionHit();
                score();
                }
                break;

            case 9:
                moveOrTurn();

                cycleFrame(3);

                // The hit box is a band 20 pixels high starting 7 above y, instead of the full
                // sprite height of 41.
                setHitBox(x, y - 7, width, 20);
                attack(TombGame.player);
                checkCompanionHit();

                score();
                break;
        }
    }

    /**
     * Touching the type 6 companion zeroes the hit points, and the next score call turns that into
     * a kill.
     */
    private void checkCompanionHit() {
        if (Hero.companionEnabled && TombGame.player.companion != null && TombGame.player.companion.type == 6)
            if (collidesWith(TombGame.player.companion))
                hitPoints = 0;
    }

    /**
     * Scrolls a type 7 enemy right in state 10 or left in state 9. Once it is 50 pixels past the
     * far edge, it jumps back to maxX if that point lies off screen on the side it entered from;
     * otherwise it is deactivated. For example, with a screen width of 240, a right-moving enemy
     * leaves once its screen x passes 290, and it is reused only if maxX maps to a screen x
     * between -240 and -50.
     */
    private void moveByMode() {
        switch (state) {
            case 10:
                moveX(velX);

                if (screenX() > GameCanvas.screenWidth + 50) {
                    if (camera.toScreenX(maxX) > -GameCanvas.screenWidth && camera.toScreenX(maxX) < -50) {
                        x = maxX;
                    } else {
                        deactivate();
                    }
                }
                break;

            case 9:
                moveX(-velX);

                if (screenX() < -50) {
                    if (camera.toScreenX(maxX) > GameCanvas.screenWidth) {
                        x = maxX;
                    } else {
                        deactivate();
                    }
                }
                break;
        }
    }

    /**
     * Bounces between the limits. The x states clamp to the limit they passed and flip direction.
     * The y states flip without clamping, so y can end one step beyond minY or maxY before it
     * turns back.
     */
    private void moveOrTurn() {
        if (wanderMode == 8) {
            resetIfOutside();
            return;
        }

        switch (state) {
            case 0:
                moveX(-velX);

                if (x < minX) {
                    x = minX;
                    state = 1;
                }
                break;
            case 1:
                moveX(velX);

                if (x > maxX) {
                    x = maxX;
                    state = 0;
                }
                break;
            case 2:
                moveY(-velY);

                if (y < minY) {
                    state = 3;
                }
                break;
            case 3:
                moveY(velY);

                if (y > maxY) {
                    state = 2;
                }
                break;

            case 8:
                resetIfOutside();
                break;
        }
    }

    /**
     * Takes one step in the wander direction (0 left, 1 right, 2 up, 3 down) and picks a new
     * random direction once a box edge is crossed. The position is not pulled back inside the box.
     */
    private void resetIfOutside() {
        switch (state) {
            case 0:
                moveX(-velX);
                if (x < originX) randomizeMode();
                break;
            case 1:
                moveX(velX);
                if (x > originX + rangeW) randomizeMode();
                break;
            case 2:
                moveY(-velY);
                if (y < originY) randomizeMode();
                break;
            case 3:
                moveY(velY);
                if (y > originY + rangeH) randomizeMode();
                break;
        }
    }

    /**
     * Draws again until the result differs from the old state, so the enemy changes direction
     * whenever the draw can give another value.
     */
    private int randomizeMode() {
        int prev = state;

        while (state == prev) {
            state = Utils.randomInt(0, 3);
        }

        return state;
    }

    /**
     * A kill pays 150, 100, 200 or 250 points for types 1, 2, 7 and 9, and 50 for any other type.
     * The same amount is added to the canvas total and the game score, one kill is counted, and
     * the amount is passed to a Bomb spawned 7 pixels right of x before the enemy is deactivated.
     */
    private void score() {
        if (hitPoints <= 0) {
            int pts = 50;

            switch (type) {
                case 1:
                    pts = 150;
                    break;
                case 2:
                    pts = 100;
                    break;
                case 7:
                    pts = 200;
                    break;
                case 9:
                    pts = 250;
                    break;
            }

            canvas.totalScore += pts;
            TombGame.score += pts;
            TombGame.kills++;

            Bomb.spawn(x + 7, y, pts);
            deactivate();
        }
    }

    /**
     * Only type 3 spawns anything here.
     */
    private void showEffect(int x, int y) {
        switch (type) {
            case 3:
                Enemy.spawn(x, y, -1, 3);
                break;
        }
    }

    /**
     * Deals 1 damage only when the hero's hurt timer has run out and it still has life, so
     * touching the enemy during the hurt window adds no damage.
     */
    private void attack(Hero e) {
        if (e.hurtTimer <= 0 && e.life > 0) {
            if (collidesWith(e)) {
                e.takeDamage(1);
            }
        }
    }

    // Lets the entity stand on top of this platform and carries it along horizontally
    private void carryRider(Hero e) {
        // Nothing is checked while the player is off camera.
        if (!camera.isVisible(e)) return;

        int flyerOffset = 12;

        // The hero rides when its x lies from x - 30 to x + 20 and its y lies near the platform
        // top. For example, a 32-high platform at y 200 accepts hero y values from 156 to 171.
        if (e.x + 30 >= x && e.x <= x + 32 - flyerOffset && e.y >= y - height - flyerOffset && e.y <= y - height + 3) {
            // A type 3 hero moving upward passes through from below.
            if (e.type == 3 && e.velY < 0) return;

            // The hero is snapped onto the top edge, and the shared frozen flag is set.
            Hero.frozen = true;
            e.y = y - height;

            if (e.type == 3 || e.type == 5) {
                e.type = 1;
            }

            // Only states 0 and 1 carry the hero sideways by the platform's own step. Other states
            // only hold the hero on top.
            switch (state) {
                case 0:
                    if ((TombGame.player.type == 1 || TombGame.player.type == 2 || TombGame.player.type == 6) && camera.resolveWallCollision(TombGame.player)) {
                        e.moveX(-velX);
                    }
                    break;

                case 1:
                    if ((TombGame.player.type == 1 || TombGame.player.type == 2 || TombGame.player.type == 6) && camera.resolveWallCollision(e)) {
                        e.moveX(velX);
                    }
                    break;
            }
        }
    }

    /**
     * Types 1, 5 and 7 advance one sheet column every two frames, and types 2 and 9 one per frame.
     * The map tiles use fixed cells. Types 7 and 9 draw themselves flipped and return early.
     * Unknown types leave sheet null and draw nothing.
     */
    public void render(Graphics g) {
        Image sheet = null;

        switch (type) {
            case 1:
                sheet = LevelStage.guai2Image;
                setSourceRect(width * (frame / 2), 0, width, height);
                break;

            case 2:
                sheet = LevelStage.guai3Image;
                setSourceRect(width * frame, 0, width, height);
                break;

            case 3:
                sheet = GameMap.mapImage;
                setSourceRect(32, 160, 32, 32);
                break;

            case 4:
                sheet = GameMap.mapImage;
                setSourceRect(32, 0, width, height);
                break;

            case 5:
                sheet = LevelStage.flyUpImage;
                setSourceRect(width * (frame / 2), 0, width, height);
                break;

            case 6:
                sheet = GameMap.mapImage;
                setSourceRect(0, 128, width, height);
                break;

            case 7:
                sheet = LevelStage.guai5Image;
                setSourceRect(width * (frame / 2), 0, width, height);

                boolean flipSpin = false;
                // The sprite is flipped while it moves right in state 10.
                if (state == 10) flipSpin = true;

                int fx = 0;
                // Frame 1 is drawn with an x offset of 2.
                if (frame == 1) fx = 2;

                drawMaybeFlipped(g, sheet, fx, 0, flipSpin);
                return;

            case 8:
                sheet = GameMap.mapImage;
                setSourceRect(0, 96, width, height);
                break;

            case 9:
                sheet = LevelStage.guai6Image;
                setSourceRect(width * frame, 0, width, height);

                boolean flipShoot = false;
                // Type 9 is flipped while it patrols right in state 1.
                if (state == 1) flipShoot = true;

                drawMaybeFlipped(g, sheet, 0, 0, flipShoot);
                return;
        }

        if (sheet != null)
            draw(g, sheet, 0, 0);
    }

    /**
     * Reports the active flag. score and moveByMode end an enemy by calling deactivate.
     */
    public boolean isAlive() {
        return active;
    }
}
