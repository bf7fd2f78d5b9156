/*
 * Tests opening pages of a copy of the example project the way a user does. doubleClick finds the
 * page's node in the project's logical view and runs its preferred action on the event thread.
 * Because the action opens asynchronously, ExampleProject.editorsOf then polls the open windows
 * for editors of that page. The tests check which editor class opens, what components it shows,
 * the files the open writes into the project folder, that a restored window gives no second
 * editor, and that a malformed page file fails the open.
 */
package com.zenridor.core.project;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.services.page.UDWEditorService;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.UDWNavEditorTopComponent;
import com.zenridor.editor.actions.ComponentReader;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.TextComponent;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.jdom.JDOMException;
import org.junit.Test;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.ContextAwareAction;
import org.openide.util.io.NbMarshalledObject;
import org.openide.windows.WindowManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Opening a page of a project: a double click on it in the project view opens its editor.
 */
public class OpenPageTest {

    /**
     * Each test gets a fresh copy of the example folder and its loaded project.
     */
    @Rule
    public ExampleProject example = new ExampleProject();

    @Test
    public void doubleClickOnASavedPageOpensItsEditorWithItsComponents() throws Exception {
        DataObject home = example.page("home");

        doubleClick(home);

        List<UDWEditorTopComponent> editors = ExampleProject.editorsOf(UDWEditorTopComponent.class, home);
        assertEquals(1, editors.size());
        // Opening writes the script files the editing page needs into the project folder.
        assertTrue(new File(example.folder, "jquery.min.js").isFile());
        assertTrue(new File(example.folder, "editor.js").isFile());
        int rectangles = 0, texts = 0, pages = 0;
        // Counts the scene's objects by type. The saved home page holds one rectangle at (40, 40)
        // and one text besides the page component itself.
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

    @Test
    public void anEmptyPageOpensAtTheProjectResolutionAndWritesItsSize() throws Exception {
        // Lists page2 in the project file. The example's page2 counts as newly created, which the
        // open must turn into a page at the project's resolution.
        example.writeProjectFile("<Project resolution=\"1024*768\"><Page name=\"home\" title=\"Home\"/>"
                + "<Page name=\"page2\" title=\"Page 2\"/></Project>");
        UdwPageDataObject page2 = (UdwPageDataObject) example.page("page2");
        assertTrue(page2.isNewCreated());

        doubleClick(page2);

        assertEquals(1, ExampleProject.editorsOf(UDWEditorTopComponent.class, page2).size());
        assertTrue(new File(example.folder, "page2.html").isFile());
        File cmp = new File(example.folder, "page2.cmp");
        // The .cmp file is written after the editor shows, so this waits up to ten seconds, in 100
        // ms steps, for it to be non-empty.
        for (int i = 0; i < 100 && cmp.length() == 0; i++) {
            Thread.sleep(100);
        }
        Map<?, ?> saved = ComponentReader.getComponentsFromXml(cmp);
        // The resolution "1024*768" becomes a page width of 1024 and a height of 768.
        assertEquals("1024", saved.get("pageWidth"));
        assertEquals("768", saved.get("pageHeight"));
    }

    @Test
    public void anEditorRestoredAfterARestartIsTheOnlyEditorOfItsPage() throws Exception {
        DataObject home = example.page("home");
        doubleClick(home);
        UDWEditorTopComponent editor = ExampleProject.editorsOf(UDWEditorTopComponent.class, home).get(0);
        // Serializes the open editor, so that stored.get() below builds a new editor from it as a
        // restart would.
        NbMarshalledObject stored = new NbMarshalledObject(editor);
        SwingUtilities.invokeAndWait(() -> editor.close());

        // As the window system restores an editor window: it reads the window back (which opens
        // the page through ProjectUtilities.openAndSelectNewObject), then opens it in the editor
        // mode, in one event.
        SwingUtilities.invokeAndWait(() -> {
            try {
                UDWEditorTopComponent restored = (UDWEditorTopComponent) stored.get();
                WindowManager.getDefault().findMode("editor").dockInto(restored);
                restored.open();
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        });

        // Gives any second, asynchronous open time to show before the editors of home are counted.
        Thread.sleep(2000);
        assertEquals(1, ExampleProject.editorsOf(UDWEditorTopComponent.class, home).size());
    }

    @Test
    public void onlyThePageNamedNavOpensInTheNavigationEditor() throws Exception {
        DataObject nav = example.page("nav");
        // subnav.cmp is a copy of home.cmp, so only the names of the two pages differ. A name that
        // merely contains nav must not get the navigation editor.
        FileUtil.copyFile(example.dir().getFileObject("home.cmp"), example.dir(), "subnav");
        DataObject subnav = example.page("subnav");

        doubleClick(nav);
        doubleClick(subnav);

        assertTrue(ExampleProject.editorsOf(UDWEditorTopComponent.class, nav).get(0) instanceof UDWNavEditorTopComponent);
        assertFalse(ExampleProject.editorsOf(UDWEditorTopComponent.class, subnav).get(0) instanceof UDWNavEditorTopComponent);
    }

    @Test
    public void aMalformedPageFileFailsTheOpenWithItsParseError() throws Exception {
        UdwPageDataObject home = (UdwPageDataObject) example.page("home");
        // Cuts the page file short inside its first tag.
        Files.write(new File(example.folder, "home.cmp").toPath(), "<Page width=\"800\"".getBytes(StandardCharsets.UTF_8));

        try {
            // openNewEditor runs on the event thread through invokeAndWait, so a failure comes
            // back wrapped in InvocationTargetException; the parse error is the cause of its
            // cause.
            SwingUtilities.invokeAndWait(() -> Lookup.getDefault().lookup(UDWEditorService.class).openNewEditor(home));
            fail("a malformed page opened");
        } catch (InvocationTargetException ex) {
            assertTrue(String.valueOf(ex.getCause()), ex.getCause().getCause() instanceof JDOMException);
        }
    }

    /** Takes the page's default action in the project view, as a double click does. */
    private void doubleClick(DataObject page) throws Exception {
        // A new logical view is made on each call. getNodes(true) waits until all the children are
        // computed, so the page's node is there on the first pass.
        Node root = example.project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        for (Node node : root.getChildren().getNodes(true)) {
            if (node.getLookup().lookup(DataObject.class) == page) {
                Action action = node.getPreferredAction();
                // The preferred action is taken to be context aware, and it is bound to the node's
                // lookup so that it acts on this page.
                Action onNode = ((ContextAwareAction) action).createContextAwareInstance(node.getLookup());
                SwingUtilities.invokeAndWait(() -> onNode.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, "")));
                return;
            }
        }
        // Reached only when no node's lookup holds this page.
        throw new AssertionError("not in the project view: " + page);
    }
}
