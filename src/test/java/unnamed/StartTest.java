package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashLeadsToTheActivationDialogAndNoFurther() throws Exception {
        TombGame game = Play.start();
        Play.tick(game, 20);
        assertTrue(PayFlow.isDone());
        Play.tick(game, 100);
        assertEquals(1, game.menu.state);
        assertFalse(PayFlow.hasRecord("payStart11"));
    }
}
