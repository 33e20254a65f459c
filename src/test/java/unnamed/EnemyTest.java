/*
 * Covers touch damage from the patrolling type 1 walker and shooting it down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemyTest {
    @Test
    public void aTouchHurtsOnceInTheHurtTime() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        Enemy2 walker = Play.enemy(1); // patrols columns 11 to 15
        // At x 340 the walker's patrol reaches him. The touch takes one of 8 life points, and 15
        // more ticks in reach take no more.
        hero.x = 340;
        Play.tickUntil(game, 100, () -> hero.life != 8);
        assertEquals(7, hero.life);
        assertTrue(hero.collidesWith(walker) || walker.collidesWith(hero));
        Play.tick(game, 15);
        assertEquals(7, hero.life);
    }

    @Test
    public void shotsKnockBackAndKillForPointsKillsAndGold() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        Enemy2 walker = Play.enemy(1);
        hero.x = 290;
        Play.tick(game, 3); // the coin on the block is taken here
        // Score and gold are read after the coin is taken, so only the kill changes them below.
        int score = TombGame.score;
        int gold = game.totalScore;
        boolean knockedBack = false;
        // Fires only while he stands (type 1) and the walker is at x 370 or less, for at most 400
        // ticks.
        for (int i = 0; i < 400 && walker.active; i++) {
            if (walker.x <= 370 && hero.type == 1) {
                game.keyPressed(Play.FIRE);
            }
            int x = walker.x;
            int hitPoints = walker.hitPoints;
            Play.tick(game, 1);
            game.keyReleased(Play.FIRE);
            // A hit that leaves the walker active and moves it exactly 6 pixels in that tick
            // counts as knockback.
            if (walker.hitPoints < hitPoints && walker.active && Math.abs(walker.x - x) == 6) {
                knockedBack = true;
            }
        }
        assertFalse(walker.active);
        assertTrue(knockedBack);
        // The hero keeps full life 8, and the kill adds 150 to both score and gold.
        assertEquals(8, hero.life);
        assertEquals(score + 150, TombGame.score);
        assertEquals(gold + 150, game.totalScore);
        assertEquals(1, TombGame.kills);
    }
}
