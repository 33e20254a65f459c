/*
 * Short-lived effect sprites that the static spawn helpers push into the world. Kind 2 is an
 * explosion that steps through a strip of LevelStage.bulletExplodeImage frames. Any other kind
 * becomes a rising number whose value is the kind itself, kept in boxX while type is forced to 3.
 * update advances the frame each tick and clears active at the end, and isAlive reports that flag
 * so the world can drop the effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bomb extends Sprite implements Screen {

    private Bomb(int x, int y, int kind) {
        activate();
        this.x = x;
        this.y = y;
        this.type = kind;
        switch (kind) {
            case 2: {
                this.width = 32;
                this.height = 28;
                break;
            }
            default: {
                // boxX carries the number to draw, so spawn(x, y, 50) shows 50 rising from (x, y).
                this.boxX = kind;
                this.type = 3;
                break;
            }
        }
        resetFrame();
    }

    public static void spawn(int x, int y, int kind) {
        canvas.getWorld().push(new Bomb(x, y, kind));
    }

    public static void spawnExplosion(int x, int y) {
        canvas.getWorld().push(new Bomb(x, y, 2));
        canvas.getSoundPlayer().play("explode", 1);
    }

    public void update() {
        switch (this.type) {
            case 3: {
                // Frames 0 to 4 each move it up 6 px, so the number rises 30 px over five ticks
                // and is then deactivated.
                if (this.frame >= 5) {
                    deactivate();
                } else {
                    moveY(-6);
                    nextFrame();
                }
                break;
            }
            case 2: {
                if (this.frame >= 3) {
                    deactivate();
                } else {
                    nextFrame();
                }
                break;
            }
        }
    }

    public void render(Graphics g) {
        Image atlas = null;
        switch (this.type) {
            case 3: {
                GameMap.drawNumber(g, this.boxX, 3, screenX(), screenY());
                break;
            }
            case 2: {
                atlas = LevelStage.bulletExplodeImage;
                // Frames sit side by side 32 px apart, so frame 2 reads from x = 64.
                setSourceRect(this.width * this.frame, 0, this.width, this.height);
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
}
