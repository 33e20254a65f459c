/*
 * Shows a string list one page at a time, with as many lines per page as fit in the screen height
 * less 60 pixels, and a centred "(page/count)" footer. UP and DOWN step between pages within
 * range. setItems must run before paint, and it returns to the first page.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PageView {
    private int page = 0;
    private final int pageSize = (GameCanvas.screenHeight - 60) / GameCanvas.font.getHeight();
    private int pageCount;
    private String[] items;

    public void paint(Graphics g) {
        Utils.drawTextLines(g, items, page * pageSize, pageSize + (page * pageSize), 30, 1048575);

        String pageText = (new StringBuffer("(")).append(page + 1).append("/").append(pageCount).append(")").toString();
        Font f = g.getFont();
        g.drawString(pageText, (GameCanvas.screenWidth - f.stringWidth(pageText)) / 2, GameCanvas.screenHeight - f.getHeight() - 1, 0);
    }

    public void setItems(String[] items) {
        this.items = items;
        page = 0;
        // Rounds up. For example, 25 items with a page size of 10 give 3 pages. An empty list
        // gives 0 pages, so the footer reads (1/0).
        pageCount = this.items.length / pageSize;

        if (this.items.length % pageSize != 0) {
            pageCount++;
        }
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            case Canvas.UP:
                if (page > 0) page--;
                break;

            case Canvas.DOWN:
                if (page < pageCount - 1) page++;
                break;
        }
    }
}
