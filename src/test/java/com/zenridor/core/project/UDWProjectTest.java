/*
 * Tests how a project reads its pages from project.udw, and how deleting a page changes the
 * folder, the project file, the tag references and the project view. setUp rewrites project.udw of
 * the example copy so that page2 comes before home. getPages returns titles, while the project
 * view and readProjectFile give page names.
 */
package com.zenridor.core.project;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pages of a project: project order from project.udw, the home page first.
 */
public class UDWProjectTest {

    @Rule
    public ExampleProject example = new ExampleProject();

    @Before
    public void setUp() throws Exception {
        // Puts page2 ahead of home, so the order under test is the file's and not the folder's or
        // the alphabet's.
        example.writeProjectFile("<Project resolution=\"800*600\"><Page name=\"page2\" title=\"Page 2\"/>"
                + "<Page name=\"home\" title=\"Home\"/></Project>");
    }

    @Test
    public void pageTitlesComeInProjectOrderWithTheHomePageFirst() {
        assertEquals(Arrays.asList("Page 2", "Home"), example.project.getPages());
    }

    @Test
    public void theProjectViewListsThePagesInProjectOrderThenTheOthersAndDropsADeletedOne() throws Exception {
        Node root = example.project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        // page2 and home come in project file order. nav has a page file but no entry in
        // project.udw, so it follows them.
        assertEquals(Arrays.asList("page2", "home", "nav"), pageNames(root));

        // The same root node is read again after the delete, so its children follow the folder
        // without a new view being made.
        example.page("page2").delete();

        assertEquals(Arrays.asList("home", "nav"), pageNames(root));
    }

    /**
     * A deleted page takes its editing and runtime pages, its entry in project.udw and its tag
     * references with it; the other pages keep their order, names, titles and references.
     */
    @Test
    public void aDeletedPageLeavesTheFolderTheProjectAndTheTagReferences() throws Exception {
        example.writeProjectFile("<Project resolution=\"800*600\"><Page name=\"home\" title=\"Home\"/>"
                + "<Page name=\"page2\" title=\"Page 2\"/><Page name=\"page3\" title=\"Page 3\"/></Project>");
        // home has one reference and page2 an empty entry; after the delete, only the page2 entry
        // may go.
        File tagref = new File(example.folder, "tagref.xml");
        Files.write(tagref.toPath(), ("<TagReferences><Page name=\"home\"><Reference component=\"c1\" tag=\"1\"/></Page>"
                + "<Page name=\"page2\"/></TagReferences>").getBytes(StandardCharsets.UTF_8));
        // Empty editing and runtime pages for page2, so the delete has a file of each kind to
        // remove.
        new File(example.folder, "page2.html").createNewFile();
        new File(example.folder, "page2.htm").createNewFile();

        example.page("page2").delete();

        // No file named page2, with any extension, is left in the folder.
        assertArrayEquals(new String[0], example.folder.list((dir, name) -> name.startsWith("page2.")));
        assertEquals(Arrays.asList("Home", "Page 3"), example.project.getPages());
        // Read back from disk: page3 has moved up to second place once page2 went.
        assertEquals("page3", UDWProject.readProjectFile(example.dir()).getPages().get(1).getPageName());
        assertEquals("800*600", UDWProject.readProjectFile(example.dir()).getResolution());
        String references = new String(Files.readAllBytes(tagref.toPath()), StandardCharsets.UTF_8);
        assertTrue(references.contains("component=\"c1\""));
        assertFalse(references.contains("page2"));
    }

    private static List<String> pageNames(Node root) {
        List<String> names = new ArrayList<String>();
        for (Node node : root.getChildren().getNodes(true)) {
            names.add(node.getLookup().lookup(DataObject.class).getPrimaryFile().getName());
        }
        return names;
    }
}
