/*
 * Projectile-like sprites created through spawn and pushed into the world. Kind 1 is a short-range
 * blast that flies sideways for four ticks, checks LevelStage.targets each tick and damages the
 * first unit it touches. Kind 3 falls down the screen and damages TombGame.player while it
 * overlaps. Each update copies the position into the hit box before testing collisions, and render
 * picks the atlas and source rectangle by kind.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends Sprite implements Screen {

    /**
     * kind is stored in type and facing in state. Type 1 moves 10 px per tick, right when state
     * is 1, else left, and draw() mirrors it when state is 0. Type 3 falls 3 px per tick using the
     * tile at (32,160).
     */
    private Enemy(int facing, int kind) {
        this.type = kind;
        this.state = facing;
        activate();
        switch (kind) {
            case 1: {
                if (this.state == 1) {
                    this.velX = 10;
                } else {
                    this.velX = -10;
                }
                this.velY = 0;
                this.width = 38;
                this.height = 30;
                // The hit box is smaller than the 38 x 30 drawn frame; syncHitBox fills in its
                // position from x and y during update.
                setHitSize(30, 28);
                break;
            }
            case 3: {
                this.velX = 0;
                this.velY = 3;
                this.width = 32;
                this.height = 32;
                resetHitSize();
                setSourceRect(32, 160, this.width, this.height);
                break;
            }
        }
    }

    public void update() {
        switch (this.type) {
            case 3: {
                // The fall ends once the sprite has passed the bottom of the fixed 320 px canvas
                // by its own height: with height 32 that is at screenY 352.
                if (screenY() >= canvas.getHeight() + this.height) {
                    deactivate();
                    return;
                } else {
                    move();
                    syncHitBox();
                    hitPlayer(TombGame.player);
                    break;
                }
            }
            case 1: {
                // Frames 0 to 3 each move it 10 px, so the blast covers 40 px and is removed on
                // the fifth tick.
                if (this.frame >= 4) {
                    deactivate();
                } else {
                    // The hit box is synced and tested before move, so damage is checked where the
                    // blast stood at the start of this tick.
                    syncHitBox();
                    damageUnit();
                    move();
                    nextFrame();
                }
                break;
            }
        }
    }

    private void hitPlayer(Hero hero) {
        if (hero.active && collidesWith(hero)) {
            // Only a falling type 3 reaches this method, and it stays active after a hit, so it
            // can hurt the hero again on every tick it keeps overlapping until life reaches 0.
            if (this.type != 3) {
                deactivate();
            }
            if (hero.life > 0) {
                hero.takeDamage(1);
            }
        }
    }

    /**
     * Every target list entry is cast to Enemy2. Only the first overlapping unit is hit, then the
     * projectile is removed. Knockback is 3 px for type 1 and 6 px for type 2, left for state 0
     * and right for state 1, and is skipped once hitPoints reaches 0.
     */
    private void damageUnit() {
        for (int i = 0, count = LevelStage.targets.size(); i < count; i++) {
            Enemy2 unit = (Enemy2) LevelStage.targets.get(i);
            if (unit.active && collidesWith(unit)) {
                deactivate();
                // hitPoints is lowered with no floor here. The explosion is spawned 5 px right of
                // the unit, and spawning it also plays its sound.
                unit.hitPoints--;
                Bomb.spawnExplosion(unit.x + 5, unit.y);
                int power = 0;
                switch (unit.type) {
                    case 1: {
                        power = 3;
                        break;
                    }
                    case 2: {
                        power = 6;
                        break;
                    }
                }
                if (power != 0 && unit.hitPoints > 0) {
                    switch (unit.state) {
                        case 0: {
                            unit.moveX(-power);
                            break;
                        }
                        case 1: {
                            unit.moveX(power);
                            break;
                        }
                    }
                }
                return;
            }
        }
    }

    public void render(Graphics g) {
        Image atlas = null;
        switch (this.type) {
            case 1: {
                atlas = LevelStage.skillImage;
                // Frames sit 38 px apart in skillImage, so frames 0 to 3 read from x = 0, 38, 76
                // and 114.
                setSourceRect(this.width * this.frame, 0, this.width, this.height);
                break;
            }
            case 3: {
                atlas = GameMap.mapImage;
                setSourceRect(32, 160, this.width, this.height);
                break;
            }
        }
        if (atlas != null) {
            draw(g, atlas, 0, 0);
        }
    }

    public boolean isAlive() {
        return this.active;
    }

    public static void spawn(int x, int y, int facing, int kind) {
        Enemy enemy = new Enemy(facing, kind);
        // Position is set after the constructor runs, so the constructor cannot rely on x and y.
        enemy.x = x;
        enemy.y = y;
        canvas.getWorld().push(enemy);
    }
}
