/*
 * Drives the hero with keys on level 1 and checks his x, y, state and type. The checks cover
 * running, jumping and landing, squatting, shooting, and the companion skill. Shots are counted
 * from frames: each tick's draw count of the skill image is compared with the previous tick's. The
 * shots and shown fields carry across ticks within one test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HeroControlsTest {
    /**
     * Key codes for the digit keys 1, 3 and 9, which are the character codes of '1', '3' and '9'.
     */
    private static final int KEY_1 = 49;
    private static final int KEY_3 = 51;
    private static final int KEY_9 = 57;

    private int shots;
    private int shown;

    /** One tick, counting the shots that appear in it. */
    private void tickCountingShots(TombGame game) {
        // A shot still on screen is drawn again each tick, so only a rise in the count adds shots.
        // A drop just lowers shown.
        int now = Play.tick(game, 1).count(LevelStage.skillImage);
        shots += Math.max(0, now - shown);
        shown = now;
    }

    private void land(TombGame game) {
        // Ticks until he is type 1 again, at most 40 ticks, still counting shots.
        for (int i = 0; i < 40 && TombGame.player.type != 1; i++) {
            tickCountingShots(game);
        }
    }

    @Test
    public void runsBothWaysAndTheWallStopsHim() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        Play.hold(game, Play.RIGHT, 10);
        // Ten ticks of RIGHT from x 10 give 10 + 9 * 6 = 64, and state 1.
        assertEquals(10 + 9 * 6, hero.x);
        assertEquals(1, hero.state);
        Play.hold(game, Play.LEFT, 5);
        // Five ticks of LEFT from 64 give 64 - 4 * 6 = 40, and state 0.
        assertEquals(64 - 4 * 6, hero.x);
        assertEquals(0, hero.state);
        Play.hold(game, Play.RIGHT, 60);
        assertEquals(9 * 32 - 33, hero.x); // the block in column 9
    }

    @Test
    public void jumpsLandAndDiagonalJumpsCarryHim() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        Play.tap(game, Play.UP);
        assertEquals(3, hero.type);
        int top = hero.y;
        for (int i = 0; i < 40 && hero.type != 1; i++) {
            Play.tick(game, 1);
            top = Math.min(top, hero.y);
        }
        // The jump peaks 45 pixels above the floor, at 179, and lands back on 224 at the same x of
        // 10.
        assertEquals(224 - 45, top);
        assertEquals(224, hero.y);
        assertEquals(10, hero.x);

        // Key 3 carries him more than 50 pixels right with state 1. Key 1 carries him more than 50
        // back left with state 0.
        Play.tap(game, KEY_3);
        land(game);
        assertTrue(hero.x > 60);
        assertEquals(1, hero.state);
        int x = hero.x;
        Play.tap(game, KEY_1);
        land(game);
        assertTrue(hero.x < x - 50);
        assertEquals(0, hero.state);
        assertEquals(224, hero.y);
    }

    @Test
    public void squatsWhileDownIsHeld() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        game.keyPressed(Play.DOWN);
        Play.tick(game, 5);
        // He is type 4 while DOWN is held, and type 1 one tick after release.
        assertEquals(4, hero.type);
        game.keyReleased(Play.DOWN);
        Play.tick(game, 1);
        assertEquals(1, hero.type);
    }

    @Test
    public void shootsOnTheGroundAndOnlyOnceInTheAir() throws Exception {
        TombGame game = Play.play();
        game.keyPressed(Play.FIRE);
        tickCountingShots(game);
        game.keyReleased(Play.FIRE);
        // One tick of FIRE gives exactly one shot over the following 8 ticks.
        for (int i = 0; i < 8; i++) {
            tickCountingShots(game);
        }
        assertEquals(1, shots);

        Play.tap(game, Play.UP);
        // Four FIRE presses during one jump add only one shot, for 2 in all.
        for (int i = 0; i < 4; i++) {
            game.keyPressed(Play.FIRE);
            tickCountingShots(game);
            game.keyReleased(Play.FIRE);
            tickCountingShots(game);
        }
        land(game);
        assertEquals(2, shots);
    }

    @Test
    public void theCompanionSkillNeedsFullEnergy() throws Exception {
        TombGame game = Play.play();
        Hero hero = TombGame.player;
        // Without energy, key 9 leaves the companion at type 1. Once energy reaches 800 the HUD
        // shows the prompt, and key 9 sets type 6 and drops energy below 5.
        Play.tap(game, KEY_9);
        assertEquals(1, hero.companion.type);
        Play.tickUntil(game, 900, () -> hero.energy >= 800);
        assertTrue(Play.tick(game, 1).shows("能量满，按9键"));
        Play.tap(game, KEY_9);
        assertEquals(6, hero.companion.type);
        assertTrue(hero.energy < 5);
    }
}
