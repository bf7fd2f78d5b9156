package com.zenridor.core.project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

import static org.junit.Assert.assertEquals;

/**
 * The pages of a project: project order from project.udw, the home page first.
 */
public class UDWProjectTest {

    @Rule
    public ExampleProject example = new ExampleProject();

    @Before
    public void setUp() throws Exception {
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
        assertEquals(Arrays.asList("page2", "home", "nav"), pageNames(root));

        example.page("page2").delete();

        assertEquals(Arrays.asList("home", "nav"), pageNames(root));
    }

    private static List<String> pageNames(Node root) {
        List<String> names = new ArrayList<String>();
        for (Node node : root.getChildren().getNodes(true)) {
            names.add(node.getLookup().lookup(DataObject.class).getPrimaryFile().getName());
        }
        return names;
    }
}
