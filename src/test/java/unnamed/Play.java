package unnamed;

import java.util.function.BooleanSupplier;

import game.AbstractMain;

/**
 * Starts the real MIDlet in-process under MicroEmulator, stops its own loop, and then drives the
 * canvas one tick at a time as the device does: keys, update, paint.
 */
final class Play {
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private Play() {
    }

    /** The MIDlet as a phone starts it, in a fresh process: left on the splash. */
    static TombGame start(String rms) throws InterruptedException {
        // What a new process would start with; the game keeps it in statics.
        if (PayFlow.isDone()) {
            PayFlow.handleKey(1001); // the dialog an earlier test left up is cancelled
        }
        GameCanvas.player = null;
        Hero.frozen = false;
        Hero.inPit = false;
        Utils.soundOn = false;
        MessageBanner.getInstance().clear();
        KeyState.getInstance().reset();
        Thread.sleep(310); // outlasts a key lock an earlier test left
        org.microemu.app.Headless.main(new String[] {"--rms", rms, "--appclassloader", "system",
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

    static TombGame start() throws InterruptedException {
        return start("memory");
    }

    /** Answers the sound question with sound off and OKs the activation dialog. */
    static TombGame activate(TombGame game) throws InterruptedException {
        tick(game, 20);
        tap(game, RIGHT_SOFT);
        tick(game, 20);
        game.keyPressed(LEFT_SOFT);
        game.keyReleased(LEFT_SOFT);
        awaitSms(game);
        return game;
    }

    static TombGame startActivated() throws InterruptedException {
        return activate(start());
    }

    /** Waits for the SMS thread that PayFlow starts on OK, then ticks once. */
    static void awaitSms(TombGame game) throws InterruptedException {
        for (int i = 0; i < 100 && (PayFlow.pending || PayFlow.isDone()); i++) {
            Thread.sleep(20);
        }
        tick(game, 1);
    }

    /** New game from the main menu, ticked into play on level 1. */
    static TombGame play() throws InterruptedException {
        TombGame game = startActivated();
        tap(game, FIRE);
        tickUntilPlay(game);
        return game;
    }

    /** Ticks until done holds, at most max times, and tells how many ticks it took. */
    static int tickUntil(TombGame game, int max, BooleanSupplier done) {
        int i = 0;
        for (; i < max && !done.getAsBoolean(); i++) {
            tick(game, 1);
        }
        return i;
    }

    /** Ticks through loading and the banner, and past the hero's start-up blinking. */
    static void tickUntilPlay(TombGame game) {
        tickUntil(game, 60, () -> game.state == 2);
        tickUntil(game, 30, () -> TombGame.player.hurtTimer <= 0);
    }

    /** Puts the hero past the level's end, as reaching it does, and ticks to the stats screen. */
    static void reachTheEnd(TombGame game) {
        Hero hero = TombGame.player;
        if (game.level == 2) {
            hero.x = 100;
            hero.y = 5;
        } else {
            hero.x = (game.maze.tiles[0].length - 2) * 32 + 1;
        }
        tick(game, 1);
    }

    /** Clears levels until the given one is in play. */
    static void toLevel(TombGame game, int level) throws InterruptedException {
        for (int i = 0; i < 8 && game.level < level; i++) {
            reachTheEnd(game);
            afterLock();
            tap(game, LEFT_SOFT);
            tickUntilPlay(game);
        }
        if (game.level != level || game.state != 2) {
            throw new AssertionError("level " + level + " was not reached");
        }
        afterLock();
    }

    /** The level's first shootable enemy of a type. */
    static Enemy2 enemy(int type) {
        for (int i = 0; i < LevelStage.targets.size(); i++) {
            Enemy2 e = (Enemy2) LevelStage.targets.get(i);
            if (e.type == type) {
                return e;
            }
        }
        throw new AssertionError("no enemy of type " + type);
    }

    /** Waits out KeyState's 300 ms lock, which drops presses right after a screen change. */
    static void afterLock() throws InterruptedException {
        Thread.sleep(310);
    }

    /** Ticks n times and returns the last frame drawn. */
    static Drawn tick(TombGame game, int n) {
        Drawn frame = null;
        for (int i = 0; i < n; i++) {
            game.update();
            if (game.keyCooldown > 0) {
                game.keyCooldown--; // as runLoop does after each update
            }
            frame = new Drawn();
            game.paint(frame);
        }
        return frame;
    }

    /** A key pressed for one tick and released. */
    static Drawn tap(TombGame game, int keyCode) {
        game.keyPressed(keyCode);
        tick(game, 1);
        game.keyReleased(keyCode);
        return tick(game, 1);
    }

    /** A key held for n ticks and released. */
    static Drawn hold(TombGame game, int keyCode, int n) {
        game.keyPressed(keyCode);
        tick(game, n);
        game.keyReleased(keyCode);
        return tick(game, 1);
    }

    static Drawn screen(TombGame game) {
        Drawn frame = new Drawn();
        game.paint(frame);
        return frame;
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
