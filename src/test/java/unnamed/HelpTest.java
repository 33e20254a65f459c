/*
 * Opens help from the main menu's second row and pages through it. It checks the page counter at
 * both ends and that going back keeps the menu cursor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest {
    /**
     * Set by the test before page is called.
     */
    private static int pages;

    private static String page(int n) {
        return "(" + n + "/" + pages + ")";
    }

    @Test
    public void pagesStopAtBothEndsAndBackRestoresTheMenuCursor() throws Exception {
        TombGame game = Play.startActivated();
        // Lines per page are the screen height less 60, divided by the font height. The 38 lines
        // are then rounded up to whole pages.
        int perPage = (GameCanvas.screenHeight - 60) / GameCanvas.font.getHeight();
        pages = (38 + perPage - 1) / perPage;
        assertTrue(pages > 1);
        Play.tap(game, Play.DOWN);
        Drawn first = Play.tap(game, Play.FIRE);
        assertTrue(first.shows(page(1)));
        assertTrue(first.shows("《游戏剧情》"));
        // UP on the first page stays there. The loop below presses DOWN pages times, one more than
        // needed, so the view must stop on the last page.
        assertTrue(Play.tap(game, Play.UP).shows(page(1)));

        Drawn last = null;
        for (int i = 0; i < pages; i++) {
            last = Play.tap(game, Play.DOWN);
        }
        assertTrue(last.shows(page(pages)));
        assertTrue(last.shows("020-00000000"));
        assertTrue(Play.tap(game, Play.UP).shows(page(pages - 1)));

        // Back returns to menu state 2 with row 1 still selected.
        Play.tap(game, Play.RIGHT_SOFT);
        assertEquals(2, game.menu.state);
        assertEquals(1, game.menu.selectedIndex);
    }
}
