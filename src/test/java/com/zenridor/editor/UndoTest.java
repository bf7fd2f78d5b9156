/*
 * Checks that undo and redo triggered by key follow the active page, and that a property set
 * through the sheet on two selected nodes is undone in one step. Keys are run through the action
 * that the default Keymap binds to them, after making the target window active, the way a key
 * pressed in that window would. Each test builds its own project in a temporary folder and drops
 * components through the scene's accept action; the After method closes the editors without
 * saving.
 */
package com.zenridor.editor;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.TextComponent;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

import static com.zenridor.editor.PageProject.onEdt;
import static com.zenridor.editor.PageProject.components;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Ctrl+Z and Ctrl+Y undo and redo in the active page only.
 */
public class UndoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PageProject project;

    @After
    public void closeEditors() throws Exception {
        project.closeAll();
    }

    @Test
    public void undoAndRedoActOnTheActivePageOnly() throws Exception {
        // Each page gets one component in its own editor, so an undo that reached across pages
        // would show up in the other page's count.
        project = new PageProject(tmp.getRoot(), "home", "page2");
        UDWEditorTopComponent home = project.open("home");
        PageView.drop(home.getViewPanel().getScene(), new TextComponent(), 30, 30);
        UDWEditorTopComponent page2 = project.open("page2");
        PageView.drop(page2.getViewPanel().getScene(), new RectangleComponent(), 60, 60);

        // Undo in home removes only the text dropped there; page2's rectangle stays, so each
        // editor has its own history.
        press(home, "ctrl Z");
        assertTrue(components(home, TextComponent.class).isEmpty());
        assertEquals(1, components(page2, RectangleComponent.class).size());

        press(home, "ctrl Y");
        assertEquals(1, components(home, TextComponent.class).size());
        assertEquals(1, components(page2, RectangleComponent.class).size());
    }

    @Test
    public void aPropertyEditedOnTheNodesTheSheetShowsIsOneUndoStep() throws Exception {
        project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent home = project.open("home");
        BasicScene scene = home.getViewPanel().getScene();
        // components orders by z index, so rectangles.get(0) is the one dropped at (30, 30) and
        // get(1) the one at (200, 30).
        PageView.drop(scene, new RectangleComponent(), 30, 30);
        PageView.drop(scene, new RectangleComponent(), 200, 30);
        List<Component> rectangles = components(home, RectangleComponent.class);
        onEdt(() -> {
            // The first rectangle's width is set to 3 directly, before the sheet edit, so that one
            // node's value does not change. Sheet sets 3 on both: first 3→3, second 1→3. One undo
            // must then give 3 and 1 and leave both rectangles in place.
            rectangles.get(0).getProperty("PROPERTY_BorderWidth").setValue(3);
            scene.setSelectedObjects(new HashSet<Object>(rectangles));
        });
        setWidthOnShownNodes(home, rectangles.get(0), 3);
        press(home, "ctrl Z");
        // Two rectangles remain, so the undo took back the property edit and not a drop.
        assertEquals(2, components(home, RectangleComponent.class).size());
        assertEquals(3, rectangles.get(0).getProperty("PROPERTY_BorderWidth").getValue());
        assertEquals(1, rectangles.get(1).getProperty("PROPERTY_BorderWidth").getValue());

        // a click on the page's background leaves the sheet showing both
        onEdt(() -> scene.setSelectedObjects(Collections.emptySet()));
        // With the selection empty the sheet still shows both nodes, which setWidthOnShownNodes
        // asserts; setting 5 gives 5 and 5, and one undo must bring back 3 and 1.
        setWidthOnShownNodes(home, rectangles.get(0), 5);
        press(home, "ctrl Z");
        assertEquals(3, rectangles.get(0).getProperty("PROPERTY_BorderWidth").getValue());
        assertEquals(1, rectangles.get(1).getProperty("PROPERTY_BorderWidth").getValue());
    }

    /** Sets the border width on each node the property sheet shows, as the sheet does. */
    @SuppressWarnings("unchecked")
    private static void setWidthOnShownNodes(UDWEditorTopComponent editor, Component comp, int width) throws Exception {
        // Node properties are matched by the name of the component's own property, not by their
        // display name.
        String name = comp.getProperty("PROPERTY_BorderWidth").getName();
        onEdt(() -> {
            Node[] shown = editor.getExplorerManager().getSelectedNodes();
            // Exactly the two rectangles' nodes are expected; any other count fails inside the EDT
            // call.
            assertEquals(2, shown.length);
            for (Node node : shown) {
                for (Node.PropertySet set : node.getPropertySets()) {
                    for (Node.Property<?> property : set.getProperties()) {
                        if (property.getName().equals(name)) {
                            try {
                                ((Node.Property<Object>) property).setValue(width);
                            } catch (Exception ex) {
                                // setValue throws checked exceptions, which the Runnable cannot
                                // pass on, so they are wrapped.
                                throw new IllegalStateException(ex);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Activates the window and runs the action that the key is bound to, as the window system
     * does for a key pressed in it.
     */
    static void press(TopComponent window, String key) throws Exception {
        onEdt(() -> {
            // The Keymap comes from the default lookup and not from the window, so the window is
            // made active first, as a key press in it would do.
            window.requestActive();
            // If no action is bound to the key, getAction gives null and the test fails here.
            Lookup.getDefault().lookup(Keymap.class).getAction(KeyStroke.getKeyStroke(key))
                    .actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, key));
        });
        // An empty EDT call lets whatever the action posted to the EDT run before the caller
        // asserts.
        onEdt(() -> { });
    }
}
