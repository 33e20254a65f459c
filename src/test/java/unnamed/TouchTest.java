/*
 * Checks touch input on the 240 by 320 screen that Play.start asks for. Taps near the bottom
 * corners act as the left and right soft keys on the sound question, the payment dialog and the
 * menus. A tap in the top right does nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TouchTest {
    /**
     * Only pointerReleased is sent; the tick lets update act on it.
     */
    private static void tapAt(TombGame game, int x, int y) {
        game.pointerReleased(x, y);
        Play.tick(game, 1);
    }

    @Test
    public void cornerTapsActAsTheSoftKeysOnTheQuestionTheDialogAndTheMenus() throws Exception {
        TombGame game = Play.start();
        Play.tick(game, 20);
        tapAt(game, 235, 10);
        assertEquals("the top right is no button", 6, game.menu.state);
        tapAt(game, 5, 315);
        assertTrue(Utils.soundOn);
        Play.tick(game, 20);
        assertTrue(PayFlow.isDone());
        // OK starts PayFlow's SMS thread, so awaitSms waits for it before the record is checked.
        game.pointerReleased(5, 315);
        Play.awaitSms(game);
        assertTrue(PayFlow.hasRecord("payStart11"));
        assertEquals(2, game.menu.state);

        Play.tap(game, Play.DOWN);
        tapAt(game, 10, 310);
        assertEquals(4, game.menu.state);
        tapAt(game, 230, 310);
        assertEquals(2, game.menu.state);
        assertEquals(1, game.menu.selectedIndex);
    }

    @Test
    public void aTapOnTheDialogsBottomRightCornerCancelsIt() throws Exception {
        final TombGame game = Play.start();
        Play.tick(game, 20);
        Play.tap(game, Play.RIGHT_SOFT);
        Play.tick(game, 20);
        assertTrue(PayFlow.isDone());
        // Cancelling the dialog ends the MIDlet, which shows only as runLoop returning. The loop
        // therefore runs on its own thread and is joined.
        assertTrue(Play.endsTheMidlet(game, () -> game.pointerReleased(230, 310)));
        assertFalse(PayFlow.isDone());
    }
}
