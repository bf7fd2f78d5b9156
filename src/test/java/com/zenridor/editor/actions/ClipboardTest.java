/*
 * Drives copy, cut and paste by fetching each performer from the action map of the scene's view
 * under DefaultEditorKit's action names and calling it on the EDT. One test copies a dropped text
 * and pastes it three times, checking that each paste makes a new component placed ten pixels
 * right of and below the previous one. The other cuts an image from one page, pastes it onto a
 * second page, then undoes the cut. Editors are closed without saving after each test.
 */
package com.zenridor.editor.actions;

import com.zenridor.editor.PageProject;
import com.zenridor.editor.PageView;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ImageComponent;
import com.zenridor.editor.component.TextComponent;

import java.awt.Point;
import java.util.List;

import javax.swing.text.DefaultEditorKit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.zenridor.editor.PageProject.components;
import static com.zenridor.editor.PageProject.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Copy, cut and paste through the performers that the editor puts into its scene view's action
 * map, where the platform's clipboard actions find them.
 */
public class ClipboardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PageProject project;

    @After
    public void closeEditors() throws Exception {
        project.closeAll();
    }

    @Test
    public void copiedTextPastesAsNewTextsEachTenFurtherDownRight() throws Exception {
        project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent editor = project.open("home");
        // No selection is set here, so copy works on what the drop left selected.
        PageView.drop(editor.getViewPanel().getScene(), new TextComponent(), 100, 80);

        // One copy then three pastes: four texts, each with its own id, so each paste makes a
        // fresh component.
        perform(editor, DefaultEditorKit.copyAction);
        perform(editor, DefaultEditorKit.pasteAction);
        perform(editor, DefaultEditorKit.pasteAction);
        perform(editor, DefaultEditorKit.pasteAction);

        List<Component> texts = components(editor, TextComponent.class);
        assertEquals(4, texts.size());
        assertEquals(4, texts.stream().map(Component::getId).distinct().count());
        // Sorted by z index, get(2) and get(3) are the second and third paste; with the second at
        // (x, y) the third must be at (x + 10, y + 10).
        Point second = texts.get(2).getLocation().getValue();
        Point third = texts.get(3).getLocation().getValue();
        assertEquals(new Point(second.x + 10, second.y + 10), third);
    }

    @Test
    public void cutImageLeavesItsPageAsOneUndoStepAndPastesOnAnotherPage() throws Exception {
        project = new PageProject(tmp.getRoot(), "home", "page2");
        UDWEditorTopComponent home = project.open("home");
        PageView.drop(home.getViewPanel().getScene(), new ImageComponent(), 200, 150);
        // Kept to check below that undo brings back this very object and that the paste makes a
        // different one.
        Component image = components(home, ImageComponent.class).get(0);

        perform(home, DefaultEditorKit.cutAction);
        assertTrue(components(home, ImageComponent.class).isEmpty());

        // page2 is opened only after the cut, so the clipboard is the only thing carrying the
        // image to it.
        UDWEditorTopComponent page2 = project.open("page2");
        perform(page2, DefaultEditorKit.pasteAction);
        List<Component> pasted = components(page2, ImageComponent.class);
        assertEquals(1, pasted.size());
        assertNotSame(image, pasted.get(0));

        // A single undo on home brings the image back, so the cut was one undo step; page2's
        // pasted copy stays, because its history is separate.
        onEdt(() -> home.getUndoRedo().undo());
        assertSame(image, components(home, ImageComponent.class).get(0));
        assertEquals(1, components(page2, ImageComponent.class).size());
    }

    /** Runs the performer under key from the editor's scene view, then what it queued. */
    static void perform(UDWEditorTopComponent editor, String key) throws Exception {
        // The performer is taken from the scene view's action map by key and called with a null
        // event; if nothing is under the key, the call fails the test.
        onEdt(() -> editor.getViewPanel().getScene().getView().getActionMap().get(key).actionPerformed(null));
        // Lets any work the performer posted to the EDT finish before the test goes on.
        onEdt(() -> { });
    }
}
