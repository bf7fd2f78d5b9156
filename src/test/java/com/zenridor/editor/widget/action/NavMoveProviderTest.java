/*
 * Tests reordering the items of a nav page by dragging. Three items dropped on the page stack in a
 * column, and the page grows to fit them. Dragging the third item to the top gives it the first
 * row and moves the others down one row, and the page's menu list follows that order. Undo
 * restores the first order. The nav page file is copied into a temporary folder before each test,
 * and the project is opened from there.
 */
package com.zenridor.editor.widget.action;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;

import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.PageProject;
import com.zenridor.editor.PageView;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.NavItemComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NavMoveProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OpenedPage page;

    @Before
    public void open() throws Exception {
        // The example file is resolved against the working directory, so the test must run from
        // the project root.
        Files.copy(Paths.get("example", "nav.cmp"), folder.getRoot().toPath().resolve("nav.cmp"));
        page = new OpenedPage(new PageProject(folder.getRoot()), "nav");
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    /**
     * Three items stack in the column and the nav page grows with them; the third dragged to the
     * top takes the first row, the others move down a row, and the page lists them in that order.
     * Undo restores the first order.
     */
    @Test
    public void dragToTheTopReordersTheItems() throws Exception {
        NavEditScene scene = (NavEditScene) page.scene;
        for (int i = 0; i < 3; i++) {
            // All three items are dropped at the same (20, 20), and the scene itself places them
            // in the column.
            PageView.drop(scene, new NavItemComponent(), 20, 20);
        }
        Component[] items = PageProject.components(page.editor, NavItemComponent.class).toArray(new Component[0]);
        Dimension pageSize = scene.getPageWidget().getComp().getSize().getValue();
        // After the drops, the page widget's preferred size must equal the size stored on the page
        // component.
        assertEquals(pageSize, onEdt(() -> scene.getPageWidget().getPreferredBounds().getSize()));

        // The press at (210, 220) lands in the third item, at (200, 209), and the drag carries it
        // up past the first row.
        page.drag(new Point(210, 220), new Point(210, 160), new Point(212, 100));

        // The rows are 51 px apart, at y = 107, 158 and 209.
        assertEquals(new Point(200, 107), items[2].getLocation().getValue());
        assertEquals(new Point(200, 158), items[0].getLocation().getValue());
        assertEquals(new Point(200, 209), items[1].getLocation().getValue());
        assertEquals(items[2].getId() + "," + items[0].getId() + "," + items[1].getId(), menuOrder());

        onEdt(() -> {
            page.editor.getUndoRedo().undo();
            return null;
        });
        assertEquals(new Point(200, 209), items[2].getLocation().getValue());
        assertEquals(items[0].getId() + "," + items[1].getId() + "," + items[2].getId(), menuOrder());
    }

    private String menuOrder() {
        // Returns the ids of the list items under the page's menu list, joined by commas in page
        // order.
        return page.script("udwMenuList().children('li').map(function () { return this.id; }).get().join(',')");
    }
}
