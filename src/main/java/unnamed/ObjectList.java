package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ObjectList {
    private GameStage world;
    private Vector items;

    public ObjectList(GameStage world) {
        this.world = world;
        this.items = new Vector();
    }

    public int size() {
        return this.items.size();
    }

    public Object get(int idx) {
        return this.items.elementAt(idx);
    }

    public void clear() {
        this.items.removeAllElements();
    }

    public void remove(Object obj) {
        this.items.removeElement(obj);
    }

    /**
     * A duplicate add is ignored; contains compares with equals.
     */
    public void add(Object obj) {
        if (!this.items.contains(obj)) {
            this.items.addElement(obj);
        }
    }

    public void updateAll() {
        int count = size();
        // Walking from the end lets an item be removed during the pass without skipping items not
        // yet visited. isAlive true means keep updating; false hands the item to world.pop.
        for (int i = count - 1; i >= 0; i--) {
            Screen screen = (Screen) get(i);
            if (screen.isAlive()) {
                screen.update();
            } else {
                this.world.pop(screen);
            }
        }
    }

    public void renderAll(Graphics g) {
        int count = size();
        // The count is read once; only items whose isVisible() returns true are drawn.
        for (int i = 0; i < count; i++) {
            Screen screen = (Screen) get(i);
            if (screen.isVisible()) {
                screen.render(g);
            }
        }
    }
}
