/*
 * Walks the hero over level 1's pickups. A coin adds 200 to both score counters, a potion adds a
 * life, and each pickup counts as a relic.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PickupTest {
    @Test
    public void aCoinAddsScoreAndGoldAndAPotionALifeUpToEight() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        hero.life = 6;
        Play.hold(game, Play.RIGHT, 18); // over the coin at x 100
        assertEquals(200, TombGame.score);
        assertEquals(200, game.totalScore);
        assertEquals(1, TombGame.relics);
        assertEquals(6, hero.life);
        Play.hold(game, Play.RIGHT, 14); // over the potion at x 180
        assertEquals(7, hero.life);
        assertEquals(2, TombGame.relics);

        // At eight lives the potion adds no life, but it still counts as a relic and leaves the
        // score alone.
        hero.life = 8;
        hero.x = 1080; // the other potion, at x 1100
        Play.hold(game, Play.RIGHT, 6);
        assertEquals(8, hero.life);
        assertEquals(3, TombGame.relics);
        assertEquals(200, TombGame.score);
    }
}
