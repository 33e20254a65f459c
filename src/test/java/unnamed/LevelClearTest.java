/*
 * Plays through all five levels, reaching each end and checking the full stats screen. It then
 * confirms, ticks until play resumes, and checks that gold carries over. After level 5 the cleared
 * screen (state 4) is shown instead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelClearTest {
    @Test
    public void eachEndGivesFullStatsThenTheNextLevelAndTheLastTheClearedScreen() throws Exception {
        TombGame game = Play.play();
        Play.hold(game, Play.RIGHT, 18); // the coin at x 100
        for (int level = 1; level <= 5; level++) {
            assertEquals(level, game.level);
            int total = game.totalScore;
            Play.reachTheEnd(game);
            assertEquals(6, game.state);
            Drawn stats = Play.screen(game);
            assertTrue(stats.shows("技术统计"));
            assertTrue(stats.shows("100%"));
            Play.afterLock();
            Play.tap(game, Play.LEFT_SOFT);
            // totalScore after the stats must equal its earlier value plus that level's score.
            Play.tickUntilPlay(game);
            assertEquals("the gold carries over", total + TombGame.score, game.totalScore);
        }
        assertTrue(game.totalScore >= 200);
        assertEquals(4, game.state);
        assertTrue(Play.screen(game).shows("游戏通关！"));
    }
}
