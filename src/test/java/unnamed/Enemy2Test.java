/*
 * Exercises Enemy2 units picked by type through Play.enemy: patrol turns, the scroller's mirrored
 * hit box, and the points each type scores. The tests move the hero far away or close by, so a
 * unit stays out of contact or comes into range. They then tick until the unit reaches a given
 * state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class Enemy2Test {
    /**
     * Waits up to 200 ticks. The assertion reports the actual state if the wanted one never
     * arrives.
     */
    private static void ticksUntilState(TombGame game, Enemy2 e, int state) {
        Play.tickUntil(game, 200, () -> e.state == state);
        assertEquals(state, e.state);
    }

    @Test
    public void patrolsTurnClampedOnXAndPastTheBoundOnY() throws Exception {
        TombGame game = Play.play();
        TombGame.player.x = 1200; // out of the way
        Enemy2 walker = Play.enemy(1); // columns 11 to 15
        ticksUntilState(game, walker, 0);
        // When it turns into state 1, the walker's x is exactly 11 * 32 = 352. Back in state 0 it
        // is 15 * 32 = 480, so x is clamped to the column edges.
        ticksUntilState(game, walker, 1);
        assertEquals(11 * 32, walker.x);
        ticksUntilState(game, walker, 0);
        assertEquals(15 * 32, walker.x);

        Play.toLevel(game, 3);
        Enemy2 lift = Play.enemy(6); // rises from y 256 to row 4
        // In state 3 the lift sits at 4 * 32 - 2 = 126, two pixels above row 4's top.
        ticksUntilState(game, lift, 3);
        assertEquals(4 * 32 - 2, lift.y);
    }

    @Test
    public void theScrollersHitBoxIsMirroredWhenItMovesRight() throws Exception {
        TombGame game = Play.play();
        Play.toLevel(game, 3);
        TombGame.player.x = 400; // brings the scroller within two screens
        Play.tick(game, 5);
        Enemy2 scroller = Play.enemy(7);
        // States 9 and 10 are forced, with one tick each. The gaps between the hit box and the
        // sprite's left and right edges must swap places.
        scroller.state = 9;
        Play.tick(game, 1);
        int left = scroller.boxX - scroller.x;
        int right = scroller.x + scroller.width - scroller.boxX - scroller.boxW;
        scroller.state = 10;
        Play.tick(game, 1);
        assertEquals(right, scroller.boxX - scroller.x);
        assertEquals(left, scroller.x + scroller.width - scroller.boxX - scroller.boxW);
    }

    /** A unit whose hits are used up scores for its type on its next update, once. */
    private static void scores(TombGame game, int type, int points) {
        // Setting hitPoints to 0 takes effect within two ticks. The unit goes inactive, the score
        // gains the points, and kills rises by exactly one.
        Enemy2 e = Play.enemy(type);
        int score = TombGame.score;
        int kills = TombGame.kills;
        e.hitPoints = 0;
        Play.tick(game, 2);
        assertFalse(e.active);
        assertEquals(score + points, TombGame.score);
        assertEquals(kills + 1, TombGame.kills);
    }

    @Test
    public void eachTypeScoresItsPoints() throws Exception {
        TombGame game = Play.play();
        TombGame.player.x = 1200;
        // The walker scores 150 and type 2 scores 100. Type 9 on level 2 scores 250, and the
        // scroller on level 3 scores 200.
        scores(game, 1, 150);
        scores(game, 2, 100);
        Play.toLevel(game, 2);
        scores(game, 9, 250);
        Play.toLevel(game, 3);
        TombGame.player.x = 400; // brings the scroller within two screens
        Play.tick(game, 5);
        scores(game, 7, 200);
    }
}
