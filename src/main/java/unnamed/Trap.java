/*
 * Places pickups in the world: spawn builds one and pushes it onto the canvas's world stage, whose
 * per-tick update checks the hero for contact. Type 1 draws a fixed image and pays 200 points;
 * type 2 animates and gives a life. Every touch counts a relic and plays the event sound.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Trap extends Sprite implements Screen {

    /**
     * Types other than 1 and 2 keep the inherited size; the hit box and first source frame both
     * use the size set here.
     */
    private Trap(int x, int y, int type) {
        this.activate();
        this.x = x;
        this.y = y;
        this.type = type;
        switch (type) {
            case 1:
                this.width = 16;
                this.height = 16;
                break;
            case 2:
                this.width = 12;
                this.height = 16;
                break;
            default:
                break;
        }
        this.setHitBox(this.x, this.y, this.width, this.height);
        this.setSourceRect(0, 0, this.width, this.height);
        this.resetFrame();
    }

    public static void spawn(int x, int y, int type) {
        canvas.getWorld().push(new Trap(x, y, type));
    }

    public void render(Graphics graphics) {
        Image sprite = null;
        switch (this.type) {
            case 1:
                sprite = LevelStage.qianImage;
                break;
            case 2:
                sprite = LevelStage.hpGoodImage;
                break;
            default:
                break;
        }
        if (sprite != null) {
            this.draw(graphics, sprite, 0, 0);
        }
    }

    public void update() {
        this.checkHit(TombGame.player);
        // Type 1 stays on one frame; other types step the frame and read the source column frame /
        // 2, so frame 3 of a type 2 trap reads x = 12.
        if (1 != this.type) {
            this.cycleFrame(3);
            this.setSourceRect(this.width * (this.frame / 2), 0, this.width, this.height);
        }
    }

    private void checkHit(Hero hero) {
        // Only an active hero with life above 0 counts; type 1 then adds 200 to both score totals
        // and spawns a Bomb carrying 200 at the trap's position.
        if (hero.active && hero.life > 0 && this.collidesWith(hero)) {
            this.deactivate();
            switch (this.type) {
                case 1:
                    canvas.totalScore += 200;
                    TombGame.score += 200;
                    Bomb.spawn(this.x, this.y, 200);
                    break;
                case 2:
                    hero.addLife();
                    break;
                default:
                    break;
            }
            TombGame.relics += 1;
            canvas.getSoundPlayer().play("event", 1);
        }
    }

    public boolean isAlive() {
        return this.active;
    }
}
