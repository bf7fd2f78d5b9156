package com.zenridor.editor;

import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.TextComponent;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
        project = new PageProject(tmp.getRoot(), "home", "page2");
        UDWEditorTopComponent home = project.open("home");
        PageView.drop(home.getViewPanel().getScene(), new TextComponent(), 30, 30);
        UDWEditorTopComponent page2 = project.open("page2");
        PageView.drop(page2.getViewPanel().getScene(), new RectangleComponent(), 60, 60);

        press(home, "ctrl Z");
        assertTrue(components(home, TextComponent.class).isEmpty());
        assertEquals(1, components(page2, RectangleComponent.class).size());

        press(home, "ctrl Y");
        assertEquals(1, components(home, TextComponent.class).size());
        assertEquals(1, components(page2, RectangleComponent.class).size());
    }

    /**
     * Activates the window and runs the action that the key is bound to, as the window system
     * does for a key pressed in it.
     */
    static void press(TopComponent window, String key) throws Exception {
        onEdt(() -> {
            window.requestActive();
            Lookup.getDefault().lookup(Keymap.class).getAction(KeyStroke.getKeyStroke(key))
                    .actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, key));
        });
        onEdt(() -> { });
    }
}
