/*
 * Static helpers for the canvas: loading images and binary maps from the jar, clipped and
 * horizontally flipped drawing of atlas regions, text layout, filled shapes, a random source
 * seeded on first use and a sleep that ignores interruption. The drawing helpers leave the clip
 * reset to the full 240 x 320 canvas, and the loaders return null instead of throwing.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Utils {
    private static Random random;
    public static boolean soundOn = false;

    private Utils() {
    }

    public static void sleep(long ms) {
        try {
            // An interrupt just ends the sleep early; the exception is swallowed.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static Image loadImage(String path) {
        // "map" becomes "/map.png"; a path that contains ".png" anywhere keeps its ending.
        if (!path.startsWith("/")) {
            path = new StringBuffer().append("/").append(path).toString();
        }
        if (path.indexOf(".png") == -1) {
            path = new StringBuffer().append(path).append(".png").toString();
        }
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            // Any failure, including a missing resource, gives null, so callers must check the
            // result.
            return null;
        }
    }

    public static void drawCenteredText(Graphics g, String[] lines, int first, int last, int topY) {
        g.setFont(GameCanvas.font);
        Font font = g.getFont();
        // Lines without a "T" share a left edge set by the widest of them. Any line containing a
        // "T" is drawn with its first character removed and centred on its own.
        int startX = (GameCanvas.screenWidth - maxTextWidth(lines, font)) / 2;
        int spacing = font.getHeight() + 2;
        g.setColor(0x00FFFFFF);
        int line = first;
        int row = 0;
        while (line < last && line < lines.length) {
            if (lines[line].indexOf("T") != -1) {
                String s = lines[line].substring(1, lines[line].length());
                g.drawString(s, (GameCanvas.screenWidth - font.stringWidth(s)) / 2, topY + row * spacing, 0);
            } else {
                g.drawString(lines[line], startX, topY + row * spacing, 0);
            }
            line++;
            row++;
        }
    }

    public static void drawTextLines(Graphics g, String[] lines, int first, int last, int topY, int color) {
        int count = last - first;
        g.setFont(GameCanvas.font);
        Font font = g.getFont();
        int startX = (GameCanvas.screenWidth - maxTextWidth(lines, font)) / 2;
        // Rows spread evenly over the screen between topY margins: topY 40 with 4 lines gives (320
        // - 80) / 4 = 60 px per row. last must be greater than first, or this divides by zero.
        int step = (GameCanvas.screenHeight - topY * 2) / count;
        g.setColor(color);
        int line = first;
        int row = 0;
        while (line < last && line < lines.length) {
            if (lines[line].indexOf("T") != -1) {
                String s = lines[line].substring(1, lines[line].length());
                g.drawString(s, (GameCanvas.screenWidth - font.stringWidth(s)) / 2, topY + row * step, 0);
            } else {
                g.drawString(lines[line], startX, topY + row * step, 0);
            }
            line++;
            row++;
        }
    }

    /**
     * When alignLeft is false, each line ends margin px from the right edge. A null array draws
     * nothing.
     */
    public static void drawTextColumn(Graphics g, String[] lines, int margin, int topY, int step, boolean alignLeft) {
        if (lines == null) {
            return;
        }
        g.setFont(GameCanvas.font);
        Font font = g.getFont();
        int y = topY;
        for (int i = 0; i < lines.length; i++) {
            if (alignLeft) {
                g.drawString(lines[i], margin, y, Graphics.TOP | Graphics.LEFT);
            } else {
                int x = GameCanvas.screenWidth - margin - font.stringWidth(lines[i]);
                g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
            }
            y += step;
        }
    }

    public static int maxTextWidth(String[] lines, Font font) {
        int max = 0;
        for (int i = 0; i < lines.length; i++) {
            // Lines containing "T" are skipped because the drawing helpers centre them separately.
            if (lines[i].indexOf("T") == -1 && max < font.stringWidth(lines[i])) {
                max = font.stringWidth(lines[i]);
            }
        }
        return max;
    }

    public static void drawClipped(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h) {
        g.setClip(x, y, w, h);
        // Offsetting by the source position puts the wanted region at (x, y), and the clip hides
        // the rest of the atlas.
        g.drawImage(img, x - srcX, y - srcY, 0);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public static void drawClippedFlipped(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h) {
        // Flipping mirrors the whole atlas, so source column srcX lands at width - srcX - w. A 128
        // px atlas with srcX 32 and w 32 gives offset 64, which brings the region to x.
        int flipOffset = (img.getWidth() - srcX) - w;
        g.setClip(x, y, w, h);
        DirectUtils.getDirectGraphics(g).drawImage(img, x - flipOffset, y - srcY, 0, DirectGraphics.FLIP_HORIZONTAL);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public static int randomInt(int min, int max) {
        if (random == null) {
            random = new Random();
        }
        // The range is inclusive: min 2 and max 5 give mod 4, and the absolute remainder 0 to 3
        // yields 2 to 5.
        int mod = max - min;
        mod++;
        return Math.abs(random.nextInt() % mod) + min;
    }

    public static int[][] loadMap(String path) {
        int[][] map;
        try {
            // The file holds big-endian shorts: rows, then columns, then rows * cols values in row
            // order.
            DataInputStream in = new DataInputStream("".getClass().getResourceAsStream(path));
            int rows = in.readShort();
            int cols = in.readShort();
            map = new int[rows][cols];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    map[r][c] = in.readShort();
                }
            }
            in.close();
            return map;
        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        fillRect(g, 0, x, y, w, h);
        // drawRect covers w + 1 by h + 1 pixels, so the outline reaches one pixel past the black
        // fill on the right and bottom.
        g.setColor(0x00FFFFFF);
        g.drawRect(x, y, w, h);
    }

    public static void fillScreen(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public static void fillRect(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    public static void fillRoundRect(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        // Corner arcs are half the height, so a 2 px bar gets arcs of 1.
        g.fillRoundRect(x, y, w, h, h / 2, h / 2);
    }
}
