/*
 * Loads each level's data directly and checks its map, start point and enemies. It then walks
 * through level 4's end into level 5 to check that level 5's pickups are all there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class LevelDataTest {
    @Test
    public void eachLevelLoadsItsMapHeroAndWorld() throws Exception {
        TombGame game = Play.startActivated();
        LevelStage stage = (LevelStage) game.getWorld();
        for (int level = 1; level <= 5; level++) {
            // Setting level and calling loadStage for steps 1 to 10 loads a level without the
            // loading screen. Only the last step's return is asserted.
            game.level = level;
            boolean done = false;
            for (int step = 1; step <= 10; step++) {
                done = stage.loadStage(step);
            }
            assertTrue(done);
            assertEquals(10, game.maze.tiles.length);
            Hero hero = TombGame.player;
            assertEquals(10, hero.x);
            // Level 2 starts him at y 30, every other level at 224. The tile at row 7, column 0
            // must be non-zero.
            assertEquals(level == 2 ? 30 : 224, hero.y);
            assertTrue("floor under the start of level " + level, game.maze.tiles[7][0] != 0);
            assertFalse("the start of level " + level + " is not the end", game.maze.reachedLevelEnd(hero));
            assertTrue("enemies to shoot on level " + level, LevelStage.targets.size() > 0);
        }
    }

    @Test
    public void levelFiveKeepsItsPickupsWhenEnteredFromLevelFourEnd() throws Exception {
        TombGame game = Play.play();
        Play.toLevel(game, 4);
        // Level 4 ends with the hero's box on the end cell, and confirming the stats enters level
        // 5. GameStage's private objects list is then read by reflection: relics is 0 and there
        // are exactly 5 Trap objects.
        TombGame.player.x = 1200; // walk over level 4's end, so the hero's box stands there
        game.keyPressed(Play.RIGHT);
        Play.tickUntil(game, 20, () -> game.state != 2);
        game.keyReleased(Play.RIGHT);
        Play.afterLock();
        Play.tap(game, Play.LEFT_SOFT);
        Play.tickUntilPlay(game);
        assertEquals(5, game.level);
        assertEquals(0, TombGame.relics);
        Field objects = GameStage.class.getDeclaredField("objects");
        objects.setAccessible(true);
        ObjectList world = (ObjectList) objects.get(game.getWorld());
        int pickups = 0;
        for (int i = 0; i < world.size(); i++) {
            if (world.get(i) instanceof Trap) {
                pickups++;
            }
        }
        assertEquals(5, pickups);
    }
}
