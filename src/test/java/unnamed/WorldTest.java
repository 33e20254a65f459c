/*
 * Checks level tiles and moving parts on the shipped levels, with columns 32 pixels wide: spikes,
 * the pit, the switch and lift, a moving platform and a fire trap. Each test starts play with
 * Play.play, uses toLevel to reach later levels, places the hero by pixel, and ticks until a
 * condition holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The map's tiles and moving parts, on the shipped levels. */
public class WorldTest {
    @Test
    public void aSpikeHurtsWhenWalkedOn() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        // The spike column starts at 17 * 32 = 544, so walking right from 500 reaches it within
        // ten ticks.
        hero.x = 500; // the spike is column 17
        game.keyPressed(Play.RIGHT);
        Play.tickUntil(game, 10, () -> hero.life < 8);
        assertEquals(7, hero.life);
        assertEquals(19, hero.hurtTimer);
        // The hit leaves the hero standing at ground height 224.
        assertEquals(224, hero.y);
    }

    @Test
    public void thePitDropsTheHeroBehindTheTiles() throws Exception {
        TombGame game = Play.play();
        Play.toLevel(game, 3);
        Hero hero = TombGame.player;
        hero.x = 230; // the pit is column 8
        game.keyPressed(Play.RIGHT);
        Play.tickUntil(game, 10, () -> Hero.inPit);
        game.keyReleased(Play.RIGHT);
        assertTrue(Hero.inPit);
        assertEquals(5, hero.type);
        // After the fall, play ends within 40 ticks in state 6, phase 5.
        Play.tickUntil(game, 40, () -> game.state != 2);
        assertEquals(6, game.state);
        assertEquals(5, game.phase);
    }

    @Test
    public void theSwitchFlipsFromBelowAndTheLiftCarriesTheHeroUp() throws Exception {
        TombGame game = Play.play();
        Play.toLevel(game, 2);
        Hero hero = TombGame.player;
        // Waits for the hero to land after the level starts.
        Play.tickUntil(game, 30, () -> hero.y == 224);
        hero.x = 148; // the edge of the lift's shaft; the switch is over it
        // The switch tile changes from 21 to 23 once it is hit from below.
        assertEquals(21, game.maze.tiles[4][5]);
        Play.tap(game, Play.UP);
        Play.tickUntil(game, 10, () -> game.maze.tiles[4][5] != 21);
        assertEquals(23, game.maze.tiles[4][5]);
        Play.tickUntil(game, 20, () -> Hero.frozen);
        assertTrue(Hero.frozen);
        int y = hero.y;
        Play.tick(game, 10);
        // Ten ticks raise the hero 20 pixels, 2 per tick, while the lift holds him frozen.
        assertEquals(y - 20, hero.y);
        Play.tickUntil(game, 200, () -> game.state != 2);
        assertEquals(6, game.state);
        assertEquals(3, game.phase);
    }

    @Test
    public void aPlatformCarriesTheHero() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        hero.x = 630; // the platform's left end is column 20
        Play.tickUntil(game, 80, () -> Hero.frozen);
        assertTrue(Hero.frozen);
        int x = hero.x;
        Play.tick(game, 5);
        // The platform may move either way, so only the distance is checked: 10 pixels in 5 ticks.
        assertEquals(10, Math.abs(hero.x - x));
        assertEquals(224, hero.y);
    }

    @Test
    public void aFireTrapDropsFire() throws Exception {
        TombGame game = Play.play();
        Play.toLevel(game, 4);
        Hero hero = TombGame.player;
        hero.x = 864; // under the fire trap in column 27
        int ticks = Play.tickUntil(game, 200, () -> hero.life < 8);
        assertEquals(7, hero.life);
        // The fire falls only after more than 80 ticks, and by then the trap tile at row 3, column
        // 27 is not 22.
        assertTrue(ticks > 80);
        assertFalse(game.maze.tiles[3][27] == 22);
    }
}
