/*
 * Covers delete through the performer named "delete" in the editor's scene view. With two
 * components selected it first answers NO to the confirmation, expecting exactly one notification
 * and no change. It then answers YES, expecting both components gone, and undoes once, expecting
 * both back. A second test hands LWEExtendedDelete a node that does not come from any editor and
 * expects it to decline and ask nothing. Confirmation answers come from TestDialogDisplayer, whose
 * static answer and record of notifications are shared by all tests, so they are reset before use.
 */
package com.zenridor.editor.actions;

import com.zenridor.editor.PageProject;
import com.zenridor.editor.PageView;
import com.zenridor.editor.TestDialogDisplayer;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.TextComponent;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.NotifyDescriptor;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

import static com.zenridor.editor.PageProject.onEdt;
import static com.zenridor.editor.PageProject.components;
import static com.zenridor.editor.actions.ClipboardTest.perform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Delete of the editor's performer, which hands the selected nodes to the registered
 * LWEExtendedDelete.
 */
public class DeleteTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PageProject project;

    @After
    public void closeEditors() throws Exception {
        // The second test never makes a project, so project is null there and there is nothing to
        // close.
        if (project != null) {
            project.closeAll();
        }
    }

    @Test
    public void selectedComponentsGoOnlyAfterYesAndComeBackInOneUndo() throws Exception {
        project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent editor = project.open("home");
        PageView.drop(editor.getViewPanel().getScene(), new TextComponent(), 20, 20);
        PageView.drop(editor.getViewPanel().getScene(), new RectangleComponent(), 200, 100);
        Component text = components(editor, TextComponent.class).get(0);
        Component rectangle = components(editor, RectangleComponent.class).get(0);
        // Both components are selected on the scene; the assertion after it shows that the
        // explorer manager then holds the two nodes delete works on.
        onEdt(() -> editor.getViewPanel().getScene().setSelectedObjects(new HashSet<Object>(Arrays.asList(text, rectangle))));
        assertEquals(2, editor.getExplorerManager().getSelectedNodes().length);

        // NOTIFIED is static and shared across tests, so it is cleared before the count is
        // checked.
        TestDialogDisplayer.NOTIFIED.clear();
        TestDialogDisplayer.answer = NotifyDescriptor.NO_OPTION;
        // NO still leaves exactly one confirmation, and both components remain.
        perform(editor, "delete");
        assertEquals(1, TestDialogDisplayer.NOTIFIED.size());
        assertEquals(2, components(editor, TextComponent.class).size() + components(editor, RectangleComponent.class).size());

        // With YES, the same performer removes both components.
        TestDialogDisplayer.answer = NotifyDescriptor.YES_OPTION;
        perform(editor, "delete");
        assertTrue(components(editor, TextComponent.class).isEmpty());
        assertTrue(components(editor, RectangleComponent.class).isEmpty());

        // One undo restores both, so the delete of two components is a single undo step.
        onEdt(() -> editor.getUndoRedo().undo());
        assertEquals(1, components(editor, TextComponent.class).size());
        assertEquals(1, components(editor, RectangleComponent.class).size());
    }

    @Test
    public void nodesOfOtherViewsAreLeftToThePlatformDelete() throws Exception {
        TestDialogDisplayer.NOTIFIED.clear();
        // A bare AbstractNode belongs to no editor: delete returns false, leaving it to the
        // platform, and shows no dialog.
        assertFalse(new LWEExtendedDelete().delete(new Node[]{new AbstractNode(Children.LEAF)}));
        assertTrue(TestDialogDisplayer.NOTIFIED.isEmpty());
    }
}
