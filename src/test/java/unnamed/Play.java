package unnamed;

import game.AbstractMain;

/**
 * Starts the real MIDlet in-process under MicroEmulator, stops its own loop, and then drives the
 * canvas one tick at a time as the device would.
 */
final class Play {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private Play() {
    }

    /** The MIDlet as the phone starts it, left on the splash. */
    static TombGame start() throws InterruptedException {
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "game.AbstractMain"});
        AbstractMain midlet = (AbstractMain) org.microemu.MIDletBridge.getCurrentMIDlet();
        TombGame game = (TombGame) midlet.screen;
        // The loop may not have begun yet, so stop is asked again until the MIDlet has ended.
        for (int i = 0; i < 200 && org.microemu.MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            game.stop();
            Thread.sleep(10);
        }
        return game;
    }

    /** Starts the MIDlet, answers the sound question with sound off and OKs the activation dialog. */
    static TombGame startActivated() throws InterruptedException {
        TombGame game = start();
        tick(game, 20);
        tap(game, RIGHT_SOFT);
        tick(game, 20);
        game.keyPressed(LEFT_SOFT);
        game.keyReleased(LEFT_SOFT);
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

    /** Runs the canvas loop as the MIDlet's thread does, and tells whether the action ends it. */
    static boolean endsTheMidlet(TombGame game, Runnable action) throws InterruptedException {
        Thread loop = new Thread(game::runLoop);
        loop.start();
        Thread.sleep(150);
        action.run();
        loop.join(2000);
        return !loop.isAlive();
    }
}
