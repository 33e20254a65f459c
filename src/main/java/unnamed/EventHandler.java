/*
 * Declares a callback taking an item id and a byte count, plus a render hook.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface EventHandler {
    public void onEvent(int itemId, byte count);

    public void render(Graphics graphics);
}
