/*
 * Tests dragging selected components. A drag that starts on one selected component moves every
 * selected component, lines included, by the same offset, both in the model and in the page's
 * element styles. One undo puts them all back. A move that would take any selected component past
 * the page edge is cut short for all of them. A press and release in one spot records no move. The
 * OpenedPage rule opens a new single-page project before each test.
 */
package com.zenridor.editor.widget.action;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenridor.editor.PageProject;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.RectangleComponent;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class LogoMoveProviderTest {

    @Rule
    public final OpenedPage page = new OpenedPage("page");

    /**
     * On a saved page opened again, Ctrl+A then a drag of one rectangle moves both rectangles and
     * the line read from the file, here and in the page; one undo puts all three back.
     */
    @Test
    public void dragMovesEverySelectedComponentAsOneUndoStep() throws Exception {
        page.add(new RectangleComponent(), 50, 50);
        page.add(new RectangleComponent(), 200, 100);
        page.drawLine(new Point(300, 300), new Point(350, 320), new Point(400, 300));
        onEdt(() -> {
            page.editor.saveImpl();
            return null;
        });
        // Closing drops the editor, and the saved file is all that the reopened page reads.
        page.close();

        // Reopening loads the components back from the file, so the drag acts on components read
        // from disk rather than on the ones just added.
        OpenedPage reopened = new OpenedPage(page.project, "page");
        RectangleComponent a = reopened.find(RectangleComponent.class, new Point(50, 50));
        RectangleComponent b = reopened.find(RectangleComponent.class, new Point(200, 100));
        // The line is taken by type because it is the only LineComponent on the page.
        LineComponent line = (LineComponent) PageProject.components(reopened.editor, LineComponent.class).get(0);
        // Ctrl and then A are each pressed with Ctrl held, which selects every component.
        reopened.keys(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.VK_A);
        // The drag starts at (60, 60), inside rectangle a, and ends at (90, 80), an offset of (30,
        // 20).
        reopened.drag(new Point(60, 60), new Point(75, 70), new Point(90, 80));

        // Each location shifts by (30, 20): a goes from (50, 50) to (80, 70), b from (200, 100) to
        // (230, 120), and each line vertex moves the same way.
        assertEquals(new Point(80, 70), a.getLocation().getValue());
        assertEquals(new Point(230, 120), b.getLocation().getValue());
        List<Point> moved = Arrays.asList(new Point(330, 320), new Point(380, 340), new Point(430, 320));
        assertEquals(moved, line.getPoints().getValue());
        // The page element of b must carry the new position in its left and top styles.
        assertEquals("230px 120px", reopened.script("var s = document.getElementById('" + b.getId() + "').style; s.left + ' ' + s.top"));

        onEdt(() -> {
            reopened.editor.getUndoRedo().undo();
            return null;
        });
        assertEquals(new Point(50, 50), a.getLocation().getValue());
        assertEquals(new Point(200, 100), b.getLocation().getValue());
        assertEquals(Arrays.asList(new Point(300, 300), new Point(350, 320), new Point(400, 300)), line.getPoints().getValue());
        // One undo must restore all three components at once and leave nothing further to undo.
        assertFalse(reopened.editor.getUndoRedo().canUndo());
    }

    /** The drag is cut short where one of the selected components would leave the page. */
    @Test
    public void dragStopsAtThePageEdge() throws Exception {
        RectangleComponent a = page.add(new RectangleComponent(), 100, 100);
        RectangleComponent b = page.add(new RectangleComponent(), 40, 300);
        // The click at (110, 110) selects a, and the Ctrl-press at (50, 310), inside b, adds b to
        // the selection.
        page.click(new Point(110, 110), MouseEvent.BUTTON1);
        page.mouse(MouseEvent.MOUSE_PRESSED, new Point(50, 310), MouseEvent.BUTTON1, 1,
                InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK);
        page.mouse(MouseEvent.MOUSE_RELEASED, new Point(50, 310), MouseEvent.BUTTON1, 1, InputEvent.CTRL_DOWN_MASK);
        // The drag asks for (-90, -20), but b at x = 40 can go only 40 px left, so both move by
        // (-40, -20): a to (60, 80) and b to (0, 280).
        page.drag(new Point(110, 110), new Point(20, 90));

        assertEquals(new Point(60, 80), a.getLocation().getValue());
        assertEquals(new Point(0, 280), b.getLocation().getValue());
    }

    /** A press and release without a drag moves nothing and leaves nothing to undo. */
    @Test
    public void clickRecordsNoMove() throws Exception {
        RectangleComponent a = page.add(new RectangleComponent(), 100, 100);
        // The drag ends where it started, so the offset is (0, 0).
        page.drag(new Point(110, 110), new Point(110, 110));

        assertEquals(new Point(100, 100), a.getLocation().getValue());
        assertFalse(page.editor.getUndoRedo().canUndo());
    }
}
