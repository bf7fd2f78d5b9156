package com.zenridor.editor.widget.action.line;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;

import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.widget.action.OpenedPage;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

public class UDWMoveControlPointActionTest {

    @Rule
    public final OpenedPage page = new OpenedPage("page");

    /**
     * Dragging a line by a segment moves its points; undo brings back the points the line had, its
     * inner vertex included.
     */
    @Test
    public void lineDragIsUndoneToTheFormerPoints() throws Exception {
        LineComponent line = page.drawLine(new Point(100, 300), new Point(200, 400), new Point(300, 300));
        page.click(new Point(150, 350), MouseEvent.BUTTON1);

        page.drag(new Point(150, 350), new Point(160, 360), new Point(170, 370));
        assertEquals(new Point(220, 420), line.getPoints().getValue().get(1));

        onEdt(() -> {
            page.editor.getUndoRedo().undo();
            return null;
        });
        assertEquals(Arrays.asList(new Point(100, 300), new Point(200, 400), new Point(300, 300)), line.getPoints().getValue());
    }

    /** Each end vertex stays where the mouse released it, however it got there; undo puts it back. */
    @Test
    public void anEndVertexIsKeptWhereItIsReleased() throws Exception {
        LineComponent line = page.drawLine(new Point(100, 300), new Point(200, 400), new Point(300, 300));
        page.click(new Point(150, 350), MouseEvent.BUTTON1);

        page.drag(new Point(300, 300), new Point(302, 301), new Point(316, 311), new Point(330, 320));
        page.drag(new Point(100, 300), new Point(102, 299), new Point(116, 290), new Point(130, 280));
        assertEquals(Arrays.asList(new Point(130, 280), new Point(200, 400), new Point(330, 320)), line.getPoints().getValue());

        onEdt(() -> {
            page.editor.getUndoRedo().undo();
            return null;
        });
        assertEquals(Arrays.asList(new Point(100, 300), new Point(200, 400), new Point(330, 320)), line.getPoints().getValue());
    }

    /** A right-button drag on a line, after a left click on it, leaves the line as it was. */
    @Test
    public void aRightButtonDragLeavesTheLineAsItWas() throws Exception {
        LineComponent line = page.drawLine(new Point(100, 300), new Point(200, 400), new Point(300, 300));
        page.click(new Point(150, 350), MouseEvent.BUTTON1);

        page.mouse(MouseEvent.MOUSE_PRESSED, new Point(150, 350), MouseEvent.BUTTON3, 1, InputEvent.BUTTON3_DOWN_MASK);
        page.mouse(MouseEvent.MOUSE_DRAGGED, new Point(170, 370), MouseEvent.NOBUTTON, 0, InputEvent.BUTTON3_DOWN_MASK);
        page.mouse(MouseEvent.MOUSE_RELEASED, new Point(170, 370), MouseEvent.BUTTON3, 1, 0);

        assertEquals(Arrays.asList(new Point(100, 300), new Point(200, 400), new Point(300, 300)), line.getPoints().getValue());
    }
}
