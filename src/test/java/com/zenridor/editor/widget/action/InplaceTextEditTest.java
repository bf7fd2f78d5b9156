/*
 * Tests the in-place text editor that a double click opens over a text component. Committing the
 * field with an action event writes the new text into the component and into the page's document
 * as a single undo step, and then hides the field. Escape hides the field, leaves the text as it
 * was and records nothing to undo. Each test gets a new page in a temporary folder, holding one
 * text component at (100, 100), and closes it afterwards.
 */
package com.zenridor.editor.widget.action;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenridor.editor.component.TextComponent;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InplaceTextEditTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OpenedPage page;
    private TextComponent text;

    @Before
    public void open() throws Exception {
        // folder.getRoot() works only after the TemporaryFolder rule has created the folder, and
        // JUnit applies rules before it runs @Before methods.
        page = new OpenedPage(folder.getRoot(), "page");
        text = page.add(new TextComponent(), 100, 100);
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void doubleClickEditsTheTextOnThePageAsOneUndoStep() throws Exception {
        String before = text.getInplaceTextProperty().getValue();
        // (120, 120) is 20 px inside the component placed at (100, 100), so the double click lands
        // on it.
        JTextField field = doubleClick(new Point(120, 120));
        // The field must open holding the component's current text, not an empty one.
        assertEquals(before, field.getText());

        onEdt(() -> {
            field.setText("Hello");
            // postActionEvent fires the field's action listeners as Enter would, which commits the
            // edit.
            field.postActionEvent();
            return null;
        });

        assertEquals("Hello", text.getInplaceTextProperty().getValue());
        assertTrue(pageText().contains("Hello"));
        assertFalse(onEdt(() -> field.isShowing()));

        onEdt(() -> {
            page.editor.getUndoRedo().undo();
            return null;
        });

        assertEquals(before, text.getInplaceTextProperty().getValue());
        assertFalse(pageText().contains("Hello"));
        // The component was added without an undo step, so after one undo nothing is left only if
        // the whole commit was a single step.
        assertFalse(page.editor.getUndoRedo().canUndo());
    }

    @Test
    public void escapeDropsTheEdit() throws Exception {
        String before = text.getInplaceTextProperty().getValue();
        JTextField field = doubleClick(new Point(120, 120));

        onEdt(() -> {
            field.setText("Hello");
            // The Escape press is dispatched straight to the field with no modifiers, so only the
            // field's own key handling can see it.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            return null;
        });

        assertEquals(before, text.getInplaceTextProperty().getValue());
        assertFalse(onEdt(() -> field.isShowing()));
        assertFalse(page.editor.getUndoRedo().canUndo());
    }

    /**
     * Sends one single click and then press, release and click with a click count of 2, the way
     * the system reports a double click. The open editor is then taken as the first JTextField
     * child of the scene view, and the test fails with an AssertionError if none was added.
     */
    private JTextField doubleClick(Point point) throws Exception {
        page.click(point, MouseEvent.BUTTON1);
        page.mouse(MouseEvent.MOUSE_PRESSED, point, MouseEvent.BUTTON1, 2, InputEvent.BUTTON1_DOWN_MASK);
        page.mouse(MouseEvent.MOUSE_RELEASED, point, MouseEvent.BUTTON1, 2, 0);
        page.mouse(MouseEvent.MOUSE_CLICKED, point, MouseEvent.BUTTON1, 2, 0);
        return onEdt(() -> {
            for (java.awt.Component child : page.scene.getView().getComponents()) {
                if (child instanceof JTextField) {
                    return (JTextField) child;
                }
            }
            throw new AssertionError("no in-place editor");
        });
    }

    private String pageText() {
        // Reads the text of the page element whose id is the component's id, from the live page in
        // the editor's browser.
        return page.script("document.getElementById('" + text.getId() + "').textContent");
    }
}
