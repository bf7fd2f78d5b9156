/*
 * Checks rubber-band selection: a band drawn from empty page space selects only the components
 * inside it, and a band over the whole page selects every component but not the page.
 */
package com.zenridor.editor.widget.action;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;

import com.zenridor.editor.component.RectangleComponent;

import java.awt.Point;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;

public class UDWSceneRectangularSelectProviderTest {

    @Rule
    public final OpenedPage page = new OpenedPage("page");

    /** A rubber band drawn on the page selects the components wholly inside it, never the page. */
    @Test
    public void rubberBandSelectsTheComponentsInsideButNeverThePage() throws Exception {
        RectangleComponent a = page.add(new RectangleComponent(), 100, 100);
        RectangleComponent b = page.add(new RectangleComponent(), 300, 100);
        RectangleComponent c = page.add(new RectangleComponent(), 500, 400);

        // The band from (50, 50) to (450, 200) encloses a at (100, 100) and b at (300, 100) but
        // not c at (500, 400); the middle point is only a step of the drag.
        page.drag(new Point(50, 50), new Point(300, 120), new Point(450, 200));
        assertEquals(new HashSet<Object>(Arrays.asList(a, b)), onEdt(() -> page.scene.getSelectedObjects()));

        // The band from (0, 0) to (805, 605) also takes in c, and the page is still not part of
        // the selection.
        page.drag(new Point(0, 0), new Point(805, 605));
        assertEquals(new HashSet<Object>(Arrays.asList(a, b, c)), onEdt(() -> page.scene.getSelectedObjects()));
    }
}
