/*
 * Tracks key edges for 21 slots in one shared instance. A slot reads 1 when just pressed, 2 when
 * held, -1 when just released and 0 when idle. press and release write into current, or into
 * pending when the slot already holds the opposite edge, so both edges between two ticks survive
 * in order. tick promotes or applies the queued value, and startLock makes press ignore keys for
 * 300 ms.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class KeyState {
    /**
     * current is what getKeyState returns. pending holds a second edge queued for the next tick.
     */
    private byte[] current = new byte[21];
    private byte[] pending = new byte[21];
    /**
     * Counts ticks since the last mapped press.
     */
    private byte frames;
    private long lockTime;
    private boolean locked;
    private static KeyState instance = new KeyState();

    public static KeyState getInstance() {
        return instance;
    }

    private KeyState() {
        reset();
        locked = false;
    }

    public void press(int keyCode) {
        if (locked) {
            // The lock expires on the first press more than 300 ms after startLock. That press is
            // then handled normally.
            if (System.currentTimeMillis() - lockTime > 300L) {
                locked = false;
                lockTime = 0;
            } else {
                return;
            }
        }

        byte idx = keyToIndex(keyCode);
        if (idx > -1) {
            frames = 0;

            // A release already recorded stays visible, and the press waits in pending. For
            // example, if a release and then a press arrive before one tick, current shows -1 and
            // the next tick shows 1.
            if (current[idx] == -1) {
                pending[idx] = 1;
            } else {
                current[idx] = 1;
                pending[idx] = 0;
            }
        }
    }

    public void release(int keyCode) {
        byte idx = keyToIndex(keyCode);
        if (idx > -1) {
            // A press then a release in one frame leaves current at 1 and pending at -1. The next
            // tick shows -1, and the tick after that shows 0.
            if (current[idx] == 1) {
                pending[idx] = -1;
            } else {
                current[idx] = -1;
                pending[idx] = 0;
            }
        }
    }

    public byte getKeyState(byte idx) {
        return current[idx];
    }

    public void tick() {
        frames++;

        // Every slot moves through the edge cycle. Indices 8..10 are then one-shot and read as 0
        // after every tick.
        for (int i = 0; i <= 20; i++) {
            if (pending[i] == 0) {
                if (current[i] == 1) {
                    current[i] = 2;
                } else if (current[i] == -1) {
                    current[i] = 0;
                }
            } else {
                current[i] = pending[i];
                pending[i] = 0;
            }
        }

        current[8] = 0;
        current[9] = 0;
        current[10] = 0;
    }

    public void startLock() {
        lockTime = System.currentTimeMillis();
        locked = true;
    }

    public void reset() {
        frames = 0;
        for (int i = 0; i < 21; i++) {
            current[i] = 0;
            pending[i] = 0;
        }
    }

    /**
     * Maps digit key codes and Canvas game actions to the same slots. Unknown codes give -1, which
     * press and release ignore.
     */
    private byte keyToIndex(int keyCode) {
        int idx = -1;

        switch (keyCode) {
            case Canvas.KEY_NUM2:
            case Canvas.UP:
                idx = 0;
                break;

            case Canvas.KEY_NUM4:
            case Canvas.LEFT:
                idx = 2;
                break;

            case Canvas.KEY_NUM8:
            case Canvas.DOWN:
                idx = 1;
                break;

            case Canvas.KEY_NUM6:
            case Canvas.RIGHT:
                idx = 3;
                break;

            // Negative codes -7 and -6 go to slots 9 and 8, which tick clears every time.
            case -7:
                idx = 9;
                break;

            case -6:
                idx = 8;
                break;

            case Canvas.KEY_NUM0:
                idx = 11;
                break;

            case Canvas.KEY_NUM1:
                idx = 5;
                break;

            case Canvas.KEY_NUM3:
                idx = 4;
                break;

            case Canvas.KEY_NUM7:
                idx = 18;
                break;

            case Canvas.KEY_NUM5:
            case Canvas.FIRE:
                idx = 7;
                break;

            case Canvas.KEY_NUM9:
                idx = 6;
                break;
        }

        return (byte) idx;
    }
}
