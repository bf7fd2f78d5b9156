package com.zenridor.editor.widget.action;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;

import com.zenridor.editor.component.RectangleComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.Rule;
import org.junit.Test;

public class LogoResizeProviderTest {

    @Rule
    public final OpenedPage page = new OpenedPage("page");

    /**
     * The handles of a selected rectangle (100x50, at most 200x120, at least 30x30) resize it no
     * further than its limits; a top-left handle keeps the bottom-right corner in place. Each
     * resize is one undo step.
     */
    @Test
    public void handlesResizeWithinTheLimits() throws Exception {
        RectangleComponent small = new RectangleComponent();
        small.getProperty("PROPERTY_MAX_SIZE").setValue(new Dimension(200, 120));
        RectangleComponent rect = page.add(small, 100, 100);
        page.click(new Point(150, 120), MouseEvent.BUTTON1);

        page.drag(new Point(196, 146), new Point(400, 300), new Point(500, 400));
        assertEquals(new Dimension(200, 120), rect.getSize().getValue());
        assertEquals(new Point(100, 100), rect.getLocation().getValue());

        page.drag(new Point(103, 103), new Point(290, 290));
        assertEquals(new Dimension(30, 30), rect.getSize().getValue());
        assertEquals(new Point(270, 190), rect.getLocation().getValue());

        onEdt(() -> {
            page.editor.getUndoRedo().undo();
            return null;
        });
        assertEquals(new Dimension(200, 120), rect.getSize().getValue());
        assertEquals(new Point(100, 100), rect.getLocation().getValue());
    }
}
