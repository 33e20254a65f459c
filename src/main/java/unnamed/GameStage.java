package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the world objects through an ObjectList.
 */
public class GameStage {
    private ObjectList director = new ObjectList(this);

    public void push(Screen movable) {
        this.director.add(movable);
    }

    public void pop(Screen movable) {
        this.director.remove(movable);
    }

    /**
     * This empties the object list.
     */
    public void update() {
        this.director.clear();
    }

    public void pause() {
        this.director.updateAll();
    }

    public void draw(Graphics graphics) {
        this.director.renderAll(graphics);
    }
}
