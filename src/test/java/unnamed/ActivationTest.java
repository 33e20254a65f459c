/*
 * Checks the activation dialog that appears after startup. Each test starts with a given record
 * store kind ("memory" or "file") and reaches the dialog through toTheDialog. It then checks the
 * dialog's two texts, what confirming and cancelling do, and whether a saved record skips the
 * dialog on the next start. The third test wipes the emulator's record directory, so the file
 * store starts empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ActivationTest {
    /**
     * Ticks 20 times on each side of the right soft key tap. The assertion fails here if PayFlow
     * does not report done by then, so every test below starts from the same screen.
     */
    private static TombGame toTheDialog(String rms) throws Exception {
        TombGame game = Play.start(rms);
        Play.tick(game, 20);
        Play.tap(game, Play.RIGHT_SOFT);
        Play.tick(game, 20);
        assertTrue(PayFlow.isDone());
        return game;
    }

    @Test
    public void upAndDownSwitchTheTextAndOkRecordsTheActivation() throws Exception {
        TombGame game = toTheDialog("memory");
        assertTrue(Play.screen(game).shows(GameConfig.chargeText[0]));
        Play.tap(game, Play.DOWN);
        assertTrue(Play.screen(game).shows(GameConfig.sendText[0]));
        Play.tap(game, Play.UP);
        assertTrue(Play.screen(game).shows(GameConfig.chargeText[0]));

        // Pressed without a tick, and awaitSms then lets the send complete. Afterwards PayFlow is
        // no longer done, the payStart11 record exists, and the menu is in state 2 with three
        // items.
        game.keyPressed(Play.LEFT_SOFT);
        Play.awaitSms(game);
        assertFalse(PayFlow.isDone());
        assertTrue(PayFlow.hasRecord("payStart11"));
        assertEquals(2, game.menu.state);
        assertEquals(3, game.menu.itemCount);
    }

    @Test
    public void cancelEndsTheMidlet() throws Exception {
        final TombGame game = toTheDialog("memory");
        assertTrue(Play.endsTheMidlet(game, () -> game.keyPressed(Play.RIGHT_SOFT)));
        assertFalse(PayFlow.hasRecord("payStart11"));
    }

    @Test
    public void aSecondStartWithTheRecordGoesStraightToTheMenu() throws Exception {
        // Wipes the record directory first, so the first start really shows the dialog. The path
        // check stops the test before it deletes anything outside the build's target directory.
        File records = new File(System.getProperty("user.home"), ".microemulator");
        assertTrue("records are kept under target/", records.getPath().contains("target"));
        delete(records);
        TombGame game = toTheDialog("file");
        game.keyPressed(Play.LEFT_SOFT);
        Play.awaitSms(game);

        // A fresh start with the file store reads the record written above. The same key sequence
        // now ends in menu state 2, and PayFlow does not report done.
        game = Play.start("file");
        Play.tick(game, 20);
        Play.tap(game, Play.RIGHT_SOFT);
        Play.tick(game, 20);
        assertFalse(PayFlow.isDone());
        assertEquals(2, game.menu.state);
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. listFiles returns
     * null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
