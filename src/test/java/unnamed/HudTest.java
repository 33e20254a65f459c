/*
 * Checks the HUD clock, lives and gold after the coin at x 100 is taken. It also checks the
 * counters on the stats screen at a level end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HudTest {
    @Test
    public void theHudShowsTimeAsMinutesAndSecondsWithLivesAndGold() throws Exception {
        TombGame game = Play.play();
        Play.hold(game, Play.RIGHT, 18); // over the coin at x 100
        int start = TombGame.elapsedSeconds;
        // 130 ticks must add exactly 10 to elapsedSeconds.
        Play.tick(game, 13 * 10);
        assertEquals("a second is thirteen ticks", start + 10, TombGame.elapsedSeconds);
        Drawn hud = null;
        // At 65 seconds the clock reads 01:05. The failure message lists every text drawn in that
        // frame.
        for (int i = 0; i < 1000 && TombGame.elapsedSeconds < 65; i++) {
            hud = Play.tick(game, 1);
        }
        assertTrue(hud.texts.toString(), hud.shows("01:05"));
        assertTrue(hud.shows("菜单"));
        // After the coin, the HUD state is 1 life and 200 gold.
        assertEquals(1, game.lives);
        assertEquals(200, game.totalScore);
    }

    @Test
    public void theStatsScreenShowsTheLevelsCounters() throws Exception {
        TombGame game = Play.play();
        Play.hold(game, Play.RIGHT, 18);
        Play.tick(game, 13 * 70);
        int seconds = TombGame.elapsedSeconds;
        Play.reachTheEnd(game);
        Drawn stats = Play.screen(game);
        // The time text is minutes then seconds, with unit words between; 71 seconds gives 1 and
        // 11. The five texts from it onward must come in exactly this order.
        String time = seconds / 60 + " 分 " + seconds % 60 + " 秒";
        int at = stats.texts.indexOf(time);
        assertTrue(stats.texts.toString(), at > 0);
        assertEquals(java.util.Arrays.asList(time, "200", "100%", "0", "1"), stats.texts.subList(at, at + 5));
    }
}
