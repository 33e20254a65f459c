/*
 * Drives TombGame one tick at a time through Play to check pausing and sound during play. The '#'
 * key toggles sound and shows a toast only in play state, and a second press during the cooldown
 * is ignored. The left soft key opens a four-row in-game menu whose rows continue, show help, or
 * return to the main menu. Hiding the canvas opens that same menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
    /**
     * The MIDP key code for '#'.
     */
    private static final int POUND = 35;

    @Test
    public void poundTogglesSoundWithItsToastInPlayAfterTheCooldown() throws Exception {
        TombGame game = Play.startActivated();
        game.keyPressed(POUND);
        // startActivated answers the sound question with sound off, and '#' on the main menu
        // leaves it off.
        assertFalse("not in the menu", Utils.soundOn);

        Play.tap(game, Play.FIRE);
        Play.tickUntilPlay(game);
        game.keyPressed(POUND);
        assertTrue(Utils.soundOn);
        assertTrue(Play.tick(game, 1).shows("声音-打开"));
        // Play.tick counts keyCooldown down once per tick, so this press one tick after the last
        // is dropped. The toast is gone twenty ticks later.
        game.keyPressed(POUND);
        assertTrue("still cooling down", Utils.soundOn);
        Play.tick(game, 20);
        assertFalse(Play.screen(game).shows("声音-打开"));
        game.keyPressed(POUND);
        assertFalse(Utils.soundOn);
        assertTrue(Play.tick(game, 1).shows("声音-关闭"));
    }

    @Test
    public void theLeftSoftKeyOpensTheGameMenuAndEachRowActs() throws Exception {
        TombGame game = Play.play();
        Play.tap(game, Play.LEFT_SOFT);
        assertEquals(0, game.state);
        assertEquals(5, game.menu.state);
        assertEquals(4, game.menu.itemCount);
        // Without waiting out KeyState's 300 ms lock, the FIRE below would be dropped.
        Play.afterLock();

        Play.tap(game, Play.FIRE); // continue
        assertEquals(2, game.state);

        Play.tap(game, Play.LEFT_SOFT);
        Play.afterLock();
        Play.tap(game, Play.DOWN);
        Play.tap(game, Play.FIRE); // help
        assertEquals(4, game.menu.state);
        // Backing out of help returns to the game menu with row 1 still selected, so one DOWN
        // reaches the main-menu row.
        Play.tap(game, Play.RIGHT_SOFT);
        assertEquals(5, game.menu.state);
        assertEquals(1, game.menu.selectedIndex);

        Play.tap(game, Play.DOWN);
        Play.tap(game, Play.FIRE); // main menu
        assertEquals(0, game.state);
        assertEquals(2, game.menu.state);
    }

    @Test
    public void hidingTheCanvasInPlayOpensTheGameMenu() throws Exception {
        TombGame game = Play.play();
        game.hideNotify();
        assertEquals(0, game.state);
        assertEquals(5, game.menu.state);
    }
}
