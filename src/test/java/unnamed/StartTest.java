package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    private TombGame toTheSoundQuestion() throws Exception {
        TombGame game = Play.start();
        assertEquals(8, game.menu.state);
        Play.tick(game, 20);
        assertEquals(6, game.menu.state);
        return game;
    }

    @Test
    public void leftSoftKeyTurnsSoundOnAndTheSplashLeadsToTheActivationDialog() throws Exception {
        TombGame game = toTheSoundQuestion();
        Play.tap(game, Play.LEFT_SOFT);
        assertTrue(Utils.paused);
        assertEquals(1, game.menu.state);
        assertFalse(PayFlow.isDone());
        Play.tick(game, 20);
        assertTrue(PayFlow.isDone());
        Play.tick(game, 100);
        assertEquals(1, game.menu.state);
        assertFalse(PayFlow.hasRecord("payStart11"));
    }

    @Test
    public void rightSoftKeyTurnsSoundOff() throws Exception {
        Utils.paused = true;
        TombGame game = toTheSoundQuestion();
        Play.tap(game, Play.RIGHT_SOFT);
        assertFalse(Utils.paused);
        assertEquals(1, game.menu.state);
    }
}
