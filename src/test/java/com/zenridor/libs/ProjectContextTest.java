package com.zenridor.libs;

import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.PageProject;
import com.zenridor.editor.UDWEditorTopComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

import static com.zenridor.editor.PageProject.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * The project of the page being edited is in the global context while its editor is active and
 * while a window that shows the editor's nodes, as the Properties window does, is active.
 */
public class ProjectContextTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PageProject project;

    @After
    public void closeEditors() throws Exception {
        project.closeAll();
    }

    @Test
    public void projectIsInTheGlobalContextWithTheEditorAndWithThePropertiesWindow() throws Exception {
        project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent editor = project.open("home");
        onEdt(() -> editor.requestActive());
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        assertNotNull(project);
        assertEquals(tmp.getRoot().getName(), project.getProjectDirectory().getName());

        TopComponent properties = new PropertiesWindow();
        Object[] seen = new Object[3];
        onEdt(() -> {
            properties.open();
            properties.requestActive();
            seen[0] = TopComponent.getRegistry().getActivated();
            seen[1] = Utilities.actionsGlobalContext().lookup(UDWProject.class);
            seen[2] = TopComponent.getRegistry().getActivatedNodes()[0];
        });
        assertSame(properties, seen[0]);
        assertSame(project, seen[1]);
        Node editorNode = editor.getExplorerManager().getSelectedNodes()[0];
        assertSame(editorNode.getPropertySets()[0], ((Node) seen[2]).getPropertySets()[0]);
    }

    /** Stands for the platform's Properties window, which activates no nodes of its own. */
    public static class PropertiesWindow extends TopComponent {

        public PropertiesWindow() {
            setActivatedNodes(null);
        }
    }
}
