/*
 * Follows a new game from the main menu. Loading (state 1) lasts ten ticks, the level banner
 * (state 8) 32 ticks, then play (state 2) starts with the hero standing at the level 1 start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void tenLoadingStepsThenTheBannerThenPlayOnTheFloor() throws Exception {
        TombGame game = Play.startActivated();
        Play.tap(game, Play.FIRE);
        // the tap's second tick was the first loading step
        assertEquals(1, game.state);
        Play.tick(game, 9);
        assertEquals(1, game.state);
        // The tenth loading step switches to the banner, state 8.
        Drawn banner = Play.tick(game, 1);
        assertEquals(8, game.state);
        assertTrue(banner.shows("古墓外围"));
        // The banner lasts 32 ticks in all before play begins.
        Play.tick(game, 31);
        assertEquals(8, game.state);
        Play.tick(game, 1);
        assertEquals(2, game.state);

        Hero hero = TombGame.player;
        assertEquals(1, game.level);
        assertEquals(10, hero.x);
        assertEquals(224, hero.y);
        Play.tick(game, 5);
        assertEquals(224, hero.y);
        assertEquals(1, hero.type);
        // Five ticks in, he is still standing on the floor, and resolveBlockCollision reports a
        // landing.
        assertFalse(game.maze.resolveBlockCollision(hero));
    }
}
