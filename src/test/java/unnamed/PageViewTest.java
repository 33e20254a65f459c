/*
 * Paints a PageView into a Drawn and reads the page counter while the items and keys change.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageViewTest {
    private static Drawn paint(PageView view) {
        Drawn d = new Drawn();
        view.paint(d);
        return d;
    }

    @Test
    public void pagesRoundUpAndStopAtTheLast() throws Exception {
        Play.start();
        int perPage = (GameCanvas.screenHeight - 60) / GameCanvas.font.getHeight();
        PageView view = new PageView();
        // No items gives (1/0): zero lines round to zero pages, while the current page still shows
        // as 1.
        view.setItems(new String[0]);
        assertTrue(paint(view).shows("(1/0)"));
        String[] full = new String[perPage];
        java.util.Arrays.fill(full, "x");
        view.setItems(full);
        assertTrue(paint(view).shows("(1/1)"));
        String[] more = new String[perPage + 1];
        java.util.Arrays.fill(more, "x");
        view.setItems(more);
        // One line over a full page rounds up to 2 pages.
        assertTrue(paint(view).shows("(1/2)"));
        // Key 6 moves forward and stops at page 2, and key 1 moves back and stops at page 1.
        view.handleKey(6);
        view.handleKey(6);
        assertTrue(paint(view).shows("(2/2)"));
        view.handleKey(1);
        view.handleKey(1);
        assertTrue(paint(view).shows("(1/2)"));
    }
}
