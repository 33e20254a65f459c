/*
 * Checks that the main menu cursor wraps and what the first two rows do.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void theCursorWrapsBothWaysOverThreeRows() throws Exception {
        TombGame game = Play.startActivated();
        assertEquals(0, game.menu.selectedIndex);
        // UP from row 0 wraps to 2, and DOWN from 2 wraps to 0.
        Play.tap(game, Play.UP);
        assertEquals(2, game.menu.selectedIndex);
        Play.tap(game, Play.DOWN);
        assertEquals(0, game.menu.selectedIndex);
        Play.tap(game, Play.DOWN);
        Play.tap(game, Play.DOWN);
        assertEquals(2, game.menu.selectedIndex);
        Play.tap(game, Play.DOWN);
        assertEquals(0, game.menu.selectedIndex);
    }

    @Test
    public void theFirstRowStartsANewGameAndTheSecondOpensHelp() throws Exception {
        TombGame game = Play.startActivated();
        Play.tap(game, Play.DOWN);
        Play.tap(game, Play.FIRE);
        // Row 1 opens help (menu state 4), and the right soft key returns to state 2. Back on row
        // 0, one FIRE press and one update start loading: game state 1 at level 1.
        assertEquals(4, game.menu.state);
        Play.tap(game, Play.RIGHT_SOFT);
        assertEquals(2, game.menu.state);
        Play.tap(game, Play.UP);
        game.keyPressed(Play.FIRE);
        game.update();
        assertEquals(1, game.state);
        assertEquals(1, game.level);
    }
}
