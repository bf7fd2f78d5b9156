package com.zenridor.core.project;

import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.TextComponent;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Opening a page of a project: a double click on it in the project view opens its editor.
 */
public class OpenPageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ExampleProject example;

    @Before
    public void setUp() throws Exception {
        example = new ExampleProject(tmp.getRoot());
    }

    @Test
    public void doubleClickOnASavedPageOpensItsEditorWithItsComponents() throws Exception {
        DataObject home = example.page("home");

        doubleClick(home);

        List<UDWEditorTopComponent> editors = ExampleProject.editorsOf(UDWEditorTopComponent.class, home);
        assertEquals(1, editors.size());
        assertTrue(new File(example.folder, "home.html").isFile());
        int rectangles = 0, texts = 0, pages = 0;
        for (Object comp : editors.get(0).getViewPanel().getScene().getObjects()) {
            pages += comp instanceof PageComponent ? 1 : 0;
            if (comp instanceof RectangleComponent) {
                rectangles++;
                assertEquals(new Point(40, 40), ((RectangleComponent) comp).getLocation().getValue());
            }
            texts += comp instanceof TextComponent ? 1 : 0;
        }
        assertEquals(1, pages);
        assertEquals(1, rectangles);
        assertEquals(1, texts);
    }

    /** Takes the page's default action in the project view, as a double click does. */
    private void doubleClick(DataObject page) throws Exception {
        Node root = example.project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        for (Node node : root.getChildren().getNodes(true)) {
            if (node.getLookup().lookup(DataObject.class) == page) {
                Action action = node.getPreferredAction();
                Action onNode = ((ContextAwareAction) action).createContextAwareInstance(node.getLookup());
                SwingUtilities.invokeAndWait(() -> onNode.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, "")));
                return;
            }
        }
        throw new AssertionError("not in the project view: " + page);
    }
}
