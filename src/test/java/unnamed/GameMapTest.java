/*
 * Calls GameMap's collision and camera methods directly on level 1, with the hero's fields set by
 * hand. Each check looks at the return value and at the correction the call made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Collision edges and camera clamps on level 1: floor top at y 224, a block in column 9. */
public class GameMapTest {
    @Test
    public void wallsAndTheMapEdgesStopTheHero() throws Exception {
        TombGame game = Play.play();
        GameMap map = game.maze;
        Hero hero = TombGame.player;
        // The x of the last column: the map width in 32-pixel tiles, less one tile.
        int right = map.tiles[0].length * 32 - 32;

        // resolveWallCollision returns false when it blocks the hero and true when he is free.
        // Facing left (state 0), x 0 is blocked and x 6 is free.
        hero.state = 0;
        hero.x = 0;
        assertFalse(map.resolveWallCollision(hero));
        hero.x = 6;
        assertTrue(map.resolveWallCollision(hero));
        hero.state = 1;
        hero.x = right;
        assertFalse(map.resolveWallCollision(hero));
        hero.x = 250;
        assertTrue(map.resolveWallCollision(hero));
        // At 252 he is blocked, and x is set to 9 * 32 - 33 = 255.
        hero.x = 252;
        assertFalse(map.resolveWallCollision(hero));
        assertEquals(9 * 32 - 33, hero.x);
        hero.y = 192; // on the block's top the block is no wall
        assertTrue(map.resolveWallCollision(hero));
    }

    @Test
    public void landingCountsOnlyInACellsTopTwentyPixels() throws Exception {
        TombGame game = Play.play();
        GameMap map = game.maze;
        Hero hero = TombGame.player;
        hero.x = 100;
        hero.velY = 0;
        // 19 pixels below the floor top is still within the cell's top 20 rows, so y snaps to 224
        // and the call returns false. At 20 below it returns true.
        hero.y = 224 + 19;
        assertFalse(map.resolveBlockCollision(hero));
        assertEquals(224, hero.y);
        hero.y = 224 + 20;
        assertTrue(map.resolveBlockCollision(hero));
        hero.x = 150;
        hero.y = 210;
        // From y 210, a velocity of 15 would reach 225, past the floor top, so he lands on 224.
        hero.velY = 15; // the next step reaches the floor
        assertFalse(map.resolveBlockCollision(hero));
        assertEquals(224, hero.y);
        hero.x = 690; // over the gap in columns 21 and 22
        hero.y = 224;
        hero.velY = 0;
        // There is no floor under x 690, so no landing is reported and the call returns true.
        assertTrue(map.resolveBlockCollision(hero));
    }

    @Test
    public void theCameraStaysInsideTheMap() throws Exception {
        TombGame game = Play.play();
        GameMap map = game.maze;
        Hero hero = TombGame.player;
        int width = map.tiles[0].length * 32;
        hero.state = 0;
        hero.x = 5;
        map.updateCamera(hero);
        assertEquals(0, map.cameraX);
        assertEquals(0, map.cameraY);
        hero.state = 1;
        hero.x = width - 40;
        map.updateCamera(hero);
        // Facing right near the right end, cameraX clamps at width - 240.
        assertEquals(width - 240, map.cameraX);
        hero.x = 500;
        map.updateCamera(hero);
        // Facing right at x 500, the camera sits 10 pixels left of him: 490.
        assertEquals(500 - 10, map.cameraX);
        hero.x = width - 40;
        // followPlayer is called 20 times, and the camera ends on the same clamp as updateCamera.
        for (int i = 0; i < 20; i++) {
            map.followPlayer();
        }
        assertEquals(width - 240, map.cameraX);
        assertEquals(0, map.cameraY);
    }
}
