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
import static org.junit.Assert.assertSame;

/**
 * The project of the page being edited is in the global context while its editor is active and
 * while the Properties window, which shows the editor's nodes, is active.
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
        TopComponent properties = new PropertiesWindow();
        onEdt(() -> properties.open());
        project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent editor = project.open("home");
        Object[] seen = new Object[4];
        onEdt(() -> {
            editor.requestActive();
            seen[0] = Utilities.actionsGlobalContext().lookup(UDWProject.class);
            properties.requestActive();
            seen[1] = TopComponent.getRegistry().getActivated();
            seen[2] = Utilities.actionsGlobalContext().lookup(UDWProject.class);
            seen[3] = TopComponent.getRegistry().getActivatedNodes()[0];
        });
        onEdt(() -> properties.close());

        UDWProject owner = (UDWProject) seen[0];
        assertEquals(tmp.getRoot().getName(), owner.getProjectDirectory().getName());
        assertSame(properties, seen[1]);
        assertSame(owner, seen[2]);
        Node editorNode = editor.getExplorerManager().getSelectedNodes()[0];
        assertSame(editorNode.getPropertySets()[0], ((Node) seen[3]).getPropertySets()[0]);
    }

    /**
     * Stands for the platform's Properties window, which activates no nodes of its own and which
     * the editor's window group opens with the editor.
     */
    public static class PropertiesWindow extends TopComponent {

        public PropertiesWindow() {
            setActivatedNodes(null);
        }

        @Override
        protected String preferredID() {
            return "properties";
        }
    }
}
