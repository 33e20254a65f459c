/*
 * Checks the world list with Screen stubs that count their calls. Each tick updates the alive
 * objects, removes the dead ones for good, and renders only the visible ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class ObjectListTest {
    /** A world object that counts its updates and draws. */
    private static final class Thing implements Screen {
        boolean alive = true;
        boolean visible = true;
        int updates;
        int draws;

        public boolean isAlive() {
            return alive;
        }

        public void update() {
            updates++;
        }

        public void render(Graphics g) {
            draws++;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    @Test
    public void eachPassUpdatesTheLivingDropsTheFinishedAndDrawsTheVisible() throws Exception {
        TombGame game = Play.play();
        Thing a = new Thing();
        Thing b = new Thing();
        Thing c = new Thing();
        b.alive = false;
        c.visible = false;
        game.getWorld().push(a);
        game.getWorld().push(b);
        game.getWorld().push(c);
        game.getWorld().push(a); // a second push is ignored
        Play.tick(game, 2);
        assertEquals(2, a.updates);
        assertEquals(0, b.updates);
        assertEquals(2, c.updates);
        assertEquals(2, a.draws);
        assertEquals(0, b.draws);
        assertEquals(0, c.draws);
        // Making b alive again changes nothing, because it is no longer in the list.
        b.alive = true;
        Play.tick(game, 1);
        assertEquals("dropped for good", 0, b.updates);
        // Once a is dead it gets no more updates, so it stays at 3. c keeps updating on all five
        // ticks.
        a.alive = false;
        Play.tick(game, 1);
        Play.tick(game, 1);
        assertEquals(3, a.updates);
        assertEquals(5, c.updates);
    }
}
