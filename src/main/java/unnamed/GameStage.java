/*
 * Wraps an ObjectList built with this stage as its owner, and forwards push, pop, clear, the
 * per-tick update and drawing to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameStage {
    /**
     * Created with this stage passed in, so each stage holds its own list and nothing else is
     * tracked here.
     */
    private ObjectList objects = new ObjectList(this);

    public void push(Screen movable) {
        this.objects.add(movable);
    }

    public void pop(Screen movable) {
        this.objects.remove(movable);
    }

    public void clear() {
        this.objects.clear();
    }

    public void update() {
        this.objects.updateAll();
    }

    public void draw(Graphics graphics) {
        this.objects.renderAll(graphics);
    }
}
