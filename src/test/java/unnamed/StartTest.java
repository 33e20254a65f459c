/*
 * Covers the start-up path: the splash (menu state 8) turns into the sound question (state 6)
 * after 20 ticks. Either soft key then sets the sound and moves on to state 1. The file also
 * checks how SoundPlayer reuses or closes its Player objects.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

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
        assertTrue(Utils.soundOn);
        assertEquals(1, game.menu.state);
        assertFalse(PayFlow.isDone());
        Play.tick(game, 20);
        // Twenty more ticks on the splash bring up the PayFlow dialog. With no answer it stays up,
        // the menu stays in state 1, and no payment record is written.
        assertTrue(PayFlow.isDone());
        Play.tick(game, 100);
        assertEquals(1, game.menu.state);
        assertFalse(PayFlow.hasRecord("payStart11"));
    }

    /**
     * SoundPlayer keeps its current Player in a private field, so reflection is the only way to
     * read it here.
     */
    private static Player playing(SoundPlayer sound) throws Exception {
        java.lang.reflect.Field player = SoundPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        return (Player) player.get(sound);
    }

    @Test
    public void aNewSoundStopsTheLastAndPreloadedSoundsStayOpen() throws Exception {
        Utils.soundOn = true;
        SoundPlayer sound = new SoundPlayer();
        sound.preload("pass");
        sound.play("splash", 1);
        Player splash = playing(sound);
        assertEquals(Player.STARTED, splash.getState());
        sound.play("pass", 1);
        Player pass = playing(sound);
        assertEquals(Player.CLOSED, splash.getState());
        assertEquals(Player.STARTED, pass.getState());
        sound.play("death", 1);
        // A preloaded sound is only stopped back to PREFETCHED, not closed, so playing "pass"
        // again restarts that same Player.
        assertEquals(Player.PREFETCHED, pass.getState());
        sound.play("pass", 1);
        assertEquals(pass, playing(sound));
        assertEquals(Player.STARTED, pass.getState());
        // soundOn is static and would otherwise carry into later tests.
        Utils.soundOn = false;
    }

    @Test
    public void rightSoftKeyTurnsSoundOff() throws Exception {
        Utils.soundOn = true;
        TombGame game = toTheSoundQuestion();
        Play.tap(game, Play.RIGHT_SOFT);
        assertFalse(Utils.soundOn);
        assertEquals(1, game.menu.state);
    }
}
