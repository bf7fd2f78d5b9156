package com.zenridor.libs;

import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.PageProject;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.property.editor.LinkPagePropertyEdit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

import static com.zenridor.editor.PageProject.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The project of the page being edited is in the global context while its editor is active and
 * while the Properties window, which shows the editor's nodes, or the Palette is active.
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
     * A drop from the palette leaves the Palette window active while the new component's
     * properties first show: the project is in the global context then too, though the Palette
     * opened after the editor was activated.
     */
    @Test
    public void projectIsInTheGlobalContextWhileThePaletteIsActive() throws Exception {
        project = new PageProject(tmp.getRoot(), "home");
        UDWEditorTopComponent editor = project.open("home");
        TopComponent palette = new PaletteWindow();
        Object[] seen = new Object[1];
        onEdt(() -> {
            editor.requestActive();
            palette.open();
            palette.requestActive();
            seen[0] = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        });
        onEdt(() -> palette.close());

        assertEquals(tmp.getRoot().getName(), ((UDWProject) seen[0]).getProjectDirectory().getName());
    }

    /**
     * Opening another page from the Projects window repaints the sheet of the page's nav item while
     * that window, whose file nodes hold no project, is active: its link list keeps the pages.
     */
    @Test
    public void theLinkListKeepsThePagesWhileAWindowWithoutTheProjectIsActive() throws Exception {
        project = new PageProject(tmp.getRoot(), "home", "page2");
        UDWEditorTopComponent editor = project.open("home");
        TopComponent projects = new TopComponent();
        Object[] seen = new Object[1];
        onEdt(() -> {
            editor.requestActive();
            projects.open();
            projects.requestActive();
            seen[0] = new LinkPagePropertyEdit().getTags();
        });
        onEdt(() -> projects.close());

        assertArrayEquals(new String[]{"home", "page2"}, (String[]) seen[0]);
    }

    /** Stands for the platform's Palette window, which activates no nodes of its own either. */
    public static class PaletteWindow extends PropertiesWindow {

        @Override
        protected String preferredID() {
            return "CommonPalette";
        }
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
