/*
 * Lets tests read a frame after drawing. shows and count query what the draw calls recorded, while
 * shape, colour and clip calls do nothing, and the clip size is always the full screen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A Graphics that keeps the texts and images the canvas draws on it, in order. */
final class Drawn extends Graphics {
    final List<String> texts = new ArrayList<String>();
    final List<Image> images = new ArrayList<Image>();
    private Font font = Font.getDefaultFont();

    /**
     * Matches a whole drawn string exactly, so a text drawn inside a longer string is not found.
     */
    boolean shows(String text) {
        return texts.contains(text);
    }

    /**
     * Compares by identity, so only draws of that exact Image object count. drawImage and
     * drawRegion each add one entry per call, so every region cut from a sheet counts once.
     */
    int count(Image image) {
        int n = 0;
        for (Image each : images) {
            if (each == image) {
                n++;
            }
        }
        return n;
    }

    public void drawString(String s, int x, int y, int anchor) {
        texts.add(s);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        images.add(img);
    }

    public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
        images.add(img);
    }

    /**
     * Keeps the last font set, so code that measures text through getFont gets the font it chose.
     */
    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        font = f;
    }

    /**
     * Reports the whole screen, since setClip is ignored.
     */
    public int getClipWidth() {
        return GameCanvas.screenWidth;
    }

    public int getClipHeight() {
        return GameCanvas.screenHeight;
    }

    public void setClip(int x, int y, int w, int h) {
    }

    public void setColor(int rgb) {
    }

    public void setColor(int r, int g, int b) {
    }

    public void fillRect(int x, int y, int w, int h) {
    }

    public void drawRect(int x, int y, int w, int h) {
    }

    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
    }

    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
    }
}
