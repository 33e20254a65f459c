/*
 * Each test wraps the cursor up from the first row to the last, then checks that fire ends the
 * MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
    @Test
    public void theMainMenusExitRowEndsTheMidlet() throws Exception {
        final TombGame game = Play.startActivated();
        // UP from row 0 wraps to row 2 of the main menu.
        Play.tap(game, Play.UP);
        assertEquals(2, game.menu.selectedIndex);
        assertTrue(Play.endsTheMidlet(game, () -> game.keyPressed(Play.FIRE)));
    }

    @Test
    public void theGameMenusExitRowEndsTheMidlet() throws Exception {
        final TombGame game = Play.play();
        Play.tap(game, Play.LEFT_SOFT);
        // Opening the game menu locks the keys, so afterLock comes before the next tap. There, UP
        // wraps to row 3.
        Play.afterLock();
        Play.tap(game, Play.UP);
        assertEquals(3, game.menu.selectedIndex);
        assertTrue(Play.endsTheMidlet(game, () -> game.keyPressed(Play.FIRE)));
    }
}
