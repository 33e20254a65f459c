/*
 * Checks MessageBanner's two modes, content type 1 and type 2, through the game's own ticks and
 * keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageBannerTest {
    @Test
    public void pagesTwoLinesAtATimeAndHoldsTheMenuKey() throws Exception {
        TombGame game = Play.play();
        MessageBanner banner = MessageBanner.getInstance();
        // Five lines show in pages of two: a1 a2, then b1 b2, then c1. While a page is up, the HUD
        // menu label is hidden and the left soft key turns the page, so the game stays in state 2.
        banner.setContent(new String[] {"a1", "a2", "b1", "b2", "c1"}, (byte) 1);
        Drawn first = Play.tick(game, 3);
        assertTrue(first.shows("a1") && first.shows("a2") && !first.shows("b1"));
        assertFalse(first.shows("菜单"));
        Drawn second = Play.tap(game, Play.LEFT_SOFT);
        assertEquals("the menu key turns the page instead", 2, game.state);
        assertTrue(second.shows("b1") && second.shows("b2"));
        assertTrue(Play.tap(game, Play.FIRE).shows("c1"));
        // FIRE after the last page leaves nothing more to show.
        Play.tap(game, Play.FIRE);
        assertFalse(banner.hasMore());
    }

    @Test
    public void aBlinkingMessageHidesEveryFourthFrameAndGoesAfterFortyTicks() throws Exception {
        TombGame game = Play.play();
        MessageBanner banner = MessageBanner.getInstance();
        banner.setContent(new String[] {"m1", "m2"}, (byte) 2);
        // Content set between ticks is first drawn on the next tick, and hidden again three ticks
        // later. hasMore is still true after 40 ticks and false after the 41st.
        assertFalse(Play.screen(game).shows("m1"));
        assertTrue(Play.tick(game, 1).shows("m1"));
        assertFalse(Play.tick(game, 3).shows("m1"));
        Play.tick(game, 36);
        assertTrue(banner.hasMore());
        Play.tick(game, 1);
        assertFalse(banner.hasMore());
    }
}
