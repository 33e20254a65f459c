package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyStateTest {
    private static byte right() {
        return KeyState.getInstance().getKeyState((byte) 3);
    }

    @Test
    public void aKeyGoesPressedHeldReleasedUp() throws Exception {
        TombGame game = Play.startActivated(); // the main menu ignores RIGHT
        game.keyPressed(Play.RIGHT);
        assertEquals(1, right());
        game.update();
        assertEquals(2, right());
        game.keyReleased(Play.RIGHT);
        assertEquals(-1, right());
        game.update();
        assertEquals(0, right());

        game.keyPressed(Play.RIGHT);
        game.keyReleased(Play.RIGHT); // a release on an unread press waits a tick
        assertEquals(1, right());
        game.update();
        assertEquals(-1, right());
        game.keyPressed(Play.RIGHT); // and so does a press on an unread release
        assertEquals(-1, right());
        game.update();
        assertEquals(1, right());

        game.keyPressed('0'); // a digit read by no screen still goes up again
        game.update();
        game.keyReleased('0');
        game.update();
        assertEquals(0, KeyState.getInstance().getKeyState((byte) 11));

        game.keyPressed(Play.RIGHT_SOFT);
        assertEquals(1, KeyState.getInstance().getKeyState((byte) 9));
        KeyState.getInstance().tick();
        assertEquals(0, KeyState.getInstance().getKeyState((byte) 9));
    }

    @Test
    public void pressesRightAfterALockAreDropped() throws Exception {
        TombGame game = Play.play();
        Play.tap(game, Play.LEFT_SOFT); // opening the game menu locks the keys
        game.keyPressed(Play.DOWN);
        assertEquals(0, KeyState.getInstance().getKeyState((byte) 1));
        Play.afterLock();
        game.keyPressed(Play.DOWN);
        assertEquals(1, KeyState.getInstance().getKeyState((byte) 1));
    }
}
