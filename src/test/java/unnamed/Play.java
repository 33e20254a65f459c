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
