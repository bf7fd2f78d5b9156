package com.zenridor.editor.widget.action.line;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.widget.action.OpenedPage;

import java.awt.Point;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class LineDrawingTest {

    @Rule
    public final OpenedPage page = new OpenedPage("page");

    /** Each click of the Line tool adds its vertex once; the finished line is one undo step. */
    @Test
    public void eachClickOfTheLineToolAddsOneVertex() throws Exception {
        List<Point> clicks = Arrays.asList(new Point(100, 100), new Point(300, 120), new Point(320, 300));
        LineComponent line = page.drawLine(clicks.toArray(new Point[0]));
        assertEquals(clicks, line.getPoints().getValue());

        onEdt(() -> {
            page.editor.getUndoRedo().undo();
            return null;
        });
        assertFalse(onEdt(() -> page.scene.getObjects().contains(line)));
    }

    /** A click on a component adds its vertex too, once, though the component takes the release. */
    @Test
    public void aVertexOverAComponentIsAddedOnce() throws Exception {
        page.add(new RectangleComponent(), 80, 80);
        List<Point> clicks = Arrays.asList(new Point(100, 100), new Point(300, 120));
        LineComponent line = page.drawLine(clicks.toArray(new Point[0]));
        assertEquals(clicks, line.getPoints().getValue());
    }
}
