/*
 * Checks that a Ctrl-click on a component, made while the page itself is selected, leaves that
 * component as the only selected object instead of adding it beside the page.
 */
package com.zenridor.editor.widget.action;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;

import com.zenridor.editor.component.RectangleComponent;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;

public class LogoSelectProviderTest {

    @Rule
    public final OpenedPage page = new OpenedPage("page");

    /** With the page selected, a Ctrl-click on a component selects that component alone. */
    @Test
    public void ctrlClickNeverKeepsThePageWithAComponent() throws Exception {
        RectangleComponent rect = page.add(new RectangleComponent(), 100, 100);
        // (500, 400) lies away from the rectangle at (100, 100), so this click selects the page.
        page.click(new Point(500, 400), MouseEvent.BUTTON1);
        page.mouse(MouseEvent.MOUSE_PRESSED, new Point(110, 110), MouseEvent.BUTTON1, 1,
                InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK);
        page.mouse(MouseEvent.MOUSE_RELEASED, new Point(110, 110), MouseEvent.BUTTON1, 1, InputEvent.CTRL_DOWN_MASK);

        // The selection is read on the EDT, like all the other scene state.
        assertEquals(Collections.singleton(rect), onEdt(() -> page.scene.getSelectedObjects()));
    }
}
