/*
 * Base MIDP canvas that holds the game state bytes, lives and score, and drives a fixed-step loop.
 * While the canvas is shown, runLoop calls the subclass update, counts keyCooldown down and
 * requests a repaint every 90 ms. Key and pointer input is turned into action codes and routed to
 * PayFlow when PayFlow.isDone() is true, or else into the KeyState singleton. win, loseLife and
 * onEvent change state, phase and lives and play sounds through a SoundPlayer created on first
 * use.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas extends Canvas implements EventHandler {
    /**
     * getWidth and getHeight return these statics rather than the real display size, so
     * screen-relative code such as the falling-enemy check uses 240 x 320.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public byte state;
    public byte phase;
    public int level;
    public int lives;
    public int totalScore;
    public static Hero player;
    private boolean stopRequested;
    private SoundPlayer soundPlayer;
    public MenuScreen menu;
    public int keyCooldown;

    public GameCanvas() {
        this.keyCooldown = 0;
        setFullScreenMode(true);
        this.state = 0;
        // Registers this canvas with PayFlow before any input arrives, because keyPressed and
        // pointerReleased consult it.
        PayFlow.setView(this);
        PayFlow.setScreenSize(screenWidth, screenHeight);
    }

    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }

    public abstract GameStage getWorld();

    public abstract void update();

    public SoundPlayer getSoundPlayer() {
        if (this.soundPlayer == null) {
            this.soundPlayer = new SoundPlayer();
        }
        return this.soundPlayer;
    }

    public void win() {
        this.phase = 3;
        this.state = 6;
        getSoundPlayer().play("pass", 1);
    }

    /**
     * runLoop exits at its next check of stopRequested.
     */
    public void stop() {
        this.stopRequested = true;
    }

    public void loseLife() {
        this.lives -= 1;
        this.phase = 5;
        this.state = 6;
        getSoundPlayer().play("death", 1);
    }

    public void onEvent(int id, byte value) {
        if (id == 1) {
            if (value == 3) {
                this.menu.handleCommand("\u4e3b\u83dc\u5355");
                return;
            } else if (value == 2) {
                // restart already sets state 2. The hero is then moved back to its start position
                // and lives are refilled to 3.
                restart();
                player.resetPosition();
                this.state = 2;
                this.lives = 3;
                return;
            } else {
                return;
            }
        }
        // Ids 2 and 1001 forward a fixed menu command string for values 3 and 2; other values are
        // ignored.
        if (id == 2 || id == 1001) {
            if (value == 3) {
                this.menu.handleCommand("\u9000\u51fa\u6e38\u620f");
            } else if (value == 2) {
                this.menu.handleCommand("\u4e3b\u83dc\u5355");
            }
        }
    }

    public void render(Graphics g) {
    }

    public void keyPressed(int keyCode) {
        // '#' toggles sound only in state 2 and once the 20-tick cooldown has run out, about
        // 1.8 s at 90 ms per tick.
        if (this.state == 2 && this.keyCooldown <= 0 && keyCode == KEY_POUND) {
            Utils.soundOn = !Utils.soundOn;
            this.keyCooldown = 20;
        }
        int act = toGameAction(keyCode);
        // While PayFlow.isDone() is true, keys bypass KeyState.press. Soft keys -6 and -7 become
        // 1000 and 1001, other actions pass as they are, and KeyState is ticked instead.
        if (PayFlow.isDone()) {
            if (act == -6) {
                PayFlow.handleKey(1000);
            } else if (act == -7) {
                PayFlow.handleKey(1001);
            } else {
                PayFlow.handleKey(act);
            }
            KeyState.getInstance().tick();
            return;
        }
        KeyState.getInstance().press(act);
    }

    public void restart() {
        player.respawn();
        MessageBanner.getInstance().clear();
        this.state = 2;
    }

    public void keyReleased(int keyCode) {
        KeyState.getInstance().release(toGameAction(keyCode));
    }

    public void pointerReleased(int x, int y) {
        // Only the two 21 px bottom corners react to touch, acting as the left and right soft
        // keys.
        if (inLeftButton(x, y)) {
            if (PayFlow.isDone()) {
                PayFlow.handleKey(1000);
                KeyState.getInstance().tick();
            } else {
                KeyState.getInstance().press(-6);
            }
        } else if (inRightButton(x, y)) {
            if (PayFlow.isDone()) {
                PayFlow.handleKey(1001);
                KeyState.getInstance().tick();
            } else {
                KeyState.getInstance().press(-7);
            }
        }
    }

    private boolean inLeftButton(int x, int y) {
        int w = 21;
        int h = 21;
        return inRect(x, y, 0, screenHeight - h, w, h);
    }

    private boolean inRightButton(int x, int y) {
        int w = 21;
        int h = 21;
        return inRect(x, y, screenWidth - w, screenHeight - h, w, h);
    }

    private boolean inRect(int px, int py, int rx, int ry, int w, int h) {
        // Edges are inclusive, so a 21 px button accepts 22 px: the left button takes x 0 to 21
        // and y 299 to 320.
        return px >= rx && px <= rx + w && py >= ry && py <= ry + h;
    }

    private int toGameAction(int keyCode) {
        int action;
        // Digits, '#' and the soft keys -6/-7 pass through as raw codes; everything else
        // becomes a game action.
        if ((keyCode < KEY_NUM0 || keyCode > KEY_NUM9) && keyCode != KEY_POUND) {
            if (keyCode == -6 || keyCode == -7) {
                action = keyCode;
            } else {
                action = getGameAction(keyCode);
            }
            return action;
        }
        return keyCode;
    }

    public boolean runLoop() {
        // Clearing the flag here means a stop() made before runLoop starts is ignored.
        this.stopRequested = false;
        while (!this.stopRequested) {
            // When the canvas is hidden, nothing updates and keyCooldown does not count down, but
            // the loop still sleeps 90 ms per pass.
            if (isShown()) {
                update();
                if (this.keyCooldown > 0) {
                    this.keyCooldown--;
                }
                repaint();
            }
            Utils.sleep(90L);
        }
        return true;
    }

    public void drawLoading(Graphics g, int y, int current, int total, int w) {
        Utils.fillScreen(g, 0);
        // The frame is 6 px wider than the bar, leaving a 3 px margin on each side. Total 10 and w
        // 10 give barLen 106, x = (240 - 106) / 2 = 67 and a bar starting at 70.
        int barLen = (total * w) + 6;
        int x = (screenWidth - barLen) / 2;
        Utils.drawFrame(g, x, y, barLen, 6);
        int px = x + 3;
        int py = y + 2;
        Utils.fillRoundRect(g, 0x00FFFFFF, px, py, total * w, 2);
        // The red fill is drawn over the white track and covers current * w px of it.
        Utils.fillRoundRect(g, 0x00FF0000, px, py, current * w, 2);
        g.setColor(0x00FF0000);
        Font f = g.getFont();
        String s = "\u8f7d\u5165\u4e2d...";
        // The label is centred on the canvas and sits one font height above the bar.
        g.drawString(s, (getWidth() - f.stringWidth(s)) / 2, py - f.getHeight(), 0);
    }
}
