/*
 * Checks what follows the hero's death: the stats screen (state 6), the failed screen (state 5),
 * then the revive offer. dieOnTheSpike and throughTheFailedScreen are steps shared by both tests.
 * The first test accepts the offer, then falls into a pit with lives left and is put back where he
 * last stood. The second test cancels the offer and ends up in the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeathTest {
    /** Walks the hero onto the spike in column 17 with one life point left. */
    private static void dieOnTheSpike(TombGame game) {
        // Life 1 means a single spike hit ends it. Holding RIGHT stops at most 40 ticks later,
        // once the game leaves play state 2.
        Hero hero = TombGame.player;
        hero.life = 1;
        hero.x = 500;
        game.keyPressed(Play.RIGHT);
        Play.tickUntil(game, 40, () -> game.state != 2);
        game.keyReleased(Play.RIGHT);
    }

    /** Stats screen, then the failed screen, then the left soft key once more. */
    private static void throughTheFailedScreen(TombGame game) throws Exception {
        assertEquals(6, game.state);
        Drawn stats = Play.screen(game);
        assertTrue(stats.shows("技术统计"));
        assertFalse(stats.shows("100%"));
        // afterLock comes before each tap, because a key pressed right after a screen change locks
        // the keys is dropped.
        Play.afterLock();
        Play.tap(game, Play.LEFT_SOFT);
        assertEquals(5, game.state);
        assertTrue(Play.screen(game).shows("游戏失败！"));
        Play.afterLock();
        Play.tap(game, Play.LEFT_SOFT);
    }

    @Test
    public void noLivesGivesTheReviveOfferThenAFallResumesAtTheLastSafeSpot() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        dieOnTheSpike(game);
        assertEquals(0, hero.life);
        assertEquals(0, game.lives);
        // Remembered so the revive can be checked to resume within 6 pixels of the spot where he
        // died.
        int x = hero.x;
        throughTheFailedScreen(game);
        assertTrue(PayFlow.isDone());
        assertTrue(Play.screen(game).shows(GameConfig.reviveText[0]));
        // Confirming the offer restores 3 lives and full life 8, and returns to play state 2.
        game.keyPressed(Play.LEFT_SOFT);
        Play.awaitSms(game);
        assertEquals(2, game.state);
        assertEquals(3, game.lives);
        assertEquals(8, hero.life);
        assertTrue(Math.abs(hero.x - x) <= 6);

        Play.toLevel(game, 3);
        hero.x = 230; // the pit is column 8
        int safe = hero.x;
        game.keyPressed(Play.RIGHT);
        // Ticks one at a time, up to 60, while play lasts. safe keeps the x at the start of the
        // last tick that left him in type 1 or 2, and the fall must put him back there.
        for (int i = 0; i < 60 && game.state == 2; i++) {
            int before = hero.x;
            Play.tick(game, 1);
            if (hero.type == 1 || hero.type == 2) {
                safe = before; // where a tick last began with him on the floor
            }
        }
        game.keyReleased(Play.RIGHT);
        // The fall costs one life, leaving 2. The failed screen then puts him back at safe on the
        // floor top, y 224, with no offer.
        assertEquals(2, game.lives);
        throughTheFailedScreen(game);
        assertEquals(2, game.state);
        assertEquals(safe, hero.x);
        assertEquals(224, hero.y);
    }

    @Test
    public void cancellingTheReviveOfferGoesToTheMainMenu() throws Exception {
        TombGame game = Play.play();
        dieOnTheSpike(game);
        throughTheFailedScreen(game);
        // The right soft key cancels the offer, giving game state 0 with the menu in state 2.
        Play.tap(game, Play.RIGHT_SOFT);
        assertFalse(PayFlow.isDone());
        assertEquals(0, game.state);
        assertEquals(2, game.menu.state);
    }
}
