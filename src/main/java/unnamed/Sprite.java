/*
 * Base class for game objects, holding position, velocity, animation frame, facing in state and a
 * separate hit box. Position (x, y) marks the bottom-left corner: drawing and hit tests both
 * extend upward from y. The static canvas and camera must be set before screenX, screenY, draw or
 * isVisible is used, because these go through camera.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
    public int srcX;
    public int srcY;
    public int width;
    public int height;
    public int velX;
    public int velY;
    public int x;
    public int y;
    public boolean active;
    public int type;
    public int state;
    public int frame;
    public int boxX;
    public int boxY;
    public int boxW;
    public int boxH;
    public static GameCanvas canvas;
    public static GameMap camera;

    /**
     * Counts from 0 up to last inclusive, then wraps: with last 3 the frames run 0, 1, 2, 3, 0.
     */
    public void cycleFrame(int last) {
        if (this.frame >= last) {
            this.frame = 0;
        } else {
            this.frame += 1;
        }
    }

    public void nextFrame() {
        this.frame += 1;
    }

    public void resetFrame() {
        this.frame = 0;
    }

    public void faceRight() {
        this.state = 1;
    }

    public void faceLeft() {
        this.state = 0;
    }

    public void moveX(int dx) {
        this.x += dx;
    }

    public void moveY(int dy) {
        this.y += dy;
    }

    public void move() {
        this.x += this.velX;
        this.y += this.velY;
    }

    public void activate() {
        this.active = true;
    }

    public void deactivate() {
        this.active = false;
    }

    public boolean overlapsRect(int rx, int ry, int rw, int rh) {
        // Ranges are inclusive, and each box spans boxY - boxH up to boxY. A box (0, 100, 30, 28)
        // and one at (30, 90, 10, 10) count as overlapping, because touching edges pass.
        return this.boxX + this.boxW >= rx && this.boxX <= rx + rw
                && this.boxY - this.boxH <= ry && this.boxY >= ry - rh;
    }

    public boolean collidesWith(Sprite other) {
        // Only the other sprite's active flag is checked; this sprite's own flag is not.
        if (other == null || !other.active) {
            return false;
        }
        return overlapsRect(other.boxX, other.boxY, other.boxW, other.boxH);
    }

    public void setSourceRect(int sx, int sy, int sw, int sh) {
        this.srcX = sx;
        this.srcY = sy;
        // width and height are also the drawn size and the size resetHitSize copies, so this sets
        // both.
        this.width = sw;
        this.height = sh;
    }

    public void setHitBox(int bx, int by, int bw, int bh) {
        this.boxX = bx;
        this.boxY = by;
        this.boxW = bw;
        this.boxH = bh;
    }

    public void syncHitBox() {
        // Only the position is copied; the hit size stays whatever setHitSize or resetHitSize
        // left.
        this.boxX = this.x;
        this.boxY = this.y;
    }

    public void setHitSize(int bw, int bh) {
        this.boxW = bw;
        this.boxH = bh;
    }

    public void resetHitSize() {
        this.boxW = this.width;
        this.boxH = this.height;
    }

    public void draw(Graphics g, Image atlas, int ox, int oy) {
        boolean mirrored;
        switch (this.state) {
            // Facing values 0 and 9 draw mirrored; every other state draws the region as it is
            // stored in the atlas.
            case 0:
            case 9:
                mirrored = true;
                break;
            default:
                mirrored = false;
                break;
        }
        if (mirrored) {
            // Subtracting height puts the image top above y, so y is the bottom edge on screen.
            Utils.drawClippedFlipped(g, atlas, screenX() + ox, screenY() - this.height + oy,
                    this.srcX, this.srcY, this.width, this.height);
        } else {
            Utils.drawClipped(g, atlas, screenX() + ox, screenY() - this.height + oy,
                    this.srcX, this.srcY, this.width, this.height);
        }
    }

    public void drawMaybeFlipped(Graphics g, Image atlas, int ox, int oy, boolean flip) {
        if (flip) {
            Utils.drawClippedFlipped(g, atlas, screenX() + ox, screenY() - this.height + oy,
                    this.srcX, this.srcY, this.width, this.height);
        } else {
            Utils.drawClipped(g, atlas, screenX() + ox, screenY() - this.height + oy,
                    this.srcX, this.srcY, this.width, this.height);
        }
    }

    public int screenX() {
        return camera.toScreenX(this.x);
    }

    public int screenY() {
        return camera.toScreenY(this.y);
    }

    public boolean isVisible() {
        if (!this.active) {
            return false;
        }
        return camera.isVisible(this);
    }
}
