package unnamed;

import game.AbstractMain;

/**
 * Starts the real MIDlet in-process under MicroEmulator, stops its own loop, and then drives the
 * canvas one tick at a time as the device would.
 */
final class Play {
    private Play() {
    }

    static TombGame start() throws InterruptedException {
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "game.AbstractMain"});
        TombGame game = (TombGame) ((AbstractMain) org.microemu.MIDletBridge.getCurrentMIDlet()).screen;
        game.stop();
        Thread.sleep(200); // lets the loop's last tick finish
        return game;
    }

    /** Starts the MIDlet and presses OK on the activation dialog, as a player does. */
    static TombGame startActivated() throws InterruptedException {
        TombGame game = start();
        tick(game, 20);
        game.keyPressed(-6);
        game.keyReleased(-6);
        for (int i = 0; i < 100 && game.menu.state != 2; i++) {
            Thread.sleep(20); // the activation SMS is sent on a thread of its own
        }
        tick(game, 1);
        return game;
    }

    static void tick(TombGame game, int n) {
        for (int i = 0; i < n; i++) {
            game.update();
        }
    }

    /** A key pressed for one tick and released. */
    static void tap(TombGame game, int keyCode) {
        game.keyPressed(keyCode);
        game.update();
        game.keyReleased(keyCode);
        game.update();
    }
}
