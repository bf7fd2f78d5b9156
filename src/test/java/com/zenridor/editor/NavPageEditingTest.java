/*
 * Tests the navigation editor: nav items dropped on its scene become li elements of the menu in
 * the nav page's browser, in the order of their rows. openNav writes a nav.cmp holding only an 800
 * by 600 nav page and opens it in a project with the pages home and page2. Drops go through
 * PageView.drop, and lastItem picks out the item each drop added. ITEMS and TEXTS read the menu
 * back for comparison with ids. Scene changes run on the event thread, and page reads go through
 * the engine.
 */
package com.zenridor.editor;

import com.zenridor.editor.actions.LWEExtendedDelete;
import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.browser.jsEngine.NavJsEngine;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.editor.widget.NavItemWidget;

import java.awt.Dimension;
import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.visual.widget.Widget;
import org.openide.NotifyDescriptor;

import static org.junit.Assert.assertEquals;

/**
 * Nav items dropped on the navigation page stack in its menu, in the order of their rows.
 */
public class NavPageEditingTest {

    /**
     * Each li as id:text, joined with |, to check the texts along with their order.
     */
    private static final String TEXTS = "$('#menu .menuList li').map(function () { return this.id + ':' + $(this).text(); }).get().join('|')";
    /**
     * The li ids in menu order, separated by single spaces, as ids builds them.
     */
    private static final String ITEMS = "$('#menu .menuList li').map(function () { return this.id; }).get().join(' ')";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void threeDroppedItemsStackAndTheThirdMovedToTheTopLeadsTheMenu() throws Exception {
        NavEditScene scene = openNav().getViewPanel().getScene();
        UDWWebEngine page = PageView.loaded(scene.getLogoBrowser());
        List<NavItemComponent> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Every item is dropped at the same point, yet each one takes the next row.
            PageView.drop(scene, new NavItemComponent(), 20, 20);
            items.add(lastItem(scene, items));
        }
        // The third item lands at (200, 209). The tests below show the second at (200, 158), so
        // rows are 51 pixels apart.
        assertEquals(new Point(200, 209), items.get(2).getLocation().getValue());
        assertEquals(ids(items.get(0), items.get(1), items.get(2)), page.executeAndWait(ITEMS));
        // The nav element stays at the top of the page, with a height of 771 pixels.
        assertEquals("771px", page.executeAndWait("$('#nav').css('height')"));
        assertEquals("0px", page.executeAndWait("$('#nav').css('top')"));

        NavItemComponent third = items.get(2);
        // In one event-thread task, validates the scene, then gives both the third item's widget
        // and the component the location y 107, which is 51 pixels above the second row.
        PageProject.onEdt(() -> {
            scene.validate();
            scene.findWidget(third).setPreferredLocation(new Point(200, 107));
            scene.moveComponent(third, new Point(200, 107));
        });
        // Moved to the top row, the third item leads the menu, and the first item moves down to
        // the second row at y 158.
        assertEquals(ids(third, items.get(0), items.get(1)), page.executeAndWait(ITEMS));
        assertEquals(new Point(200, 158), items.get(0).getLocation().getValue());
    }

    @Test
    public void anItemLinkedToAPageShowsItsTitleAndLinksToIt() throws Exception {
        NavEditScene scene = openNav().getViewPanel().getScene();
        UDWWebEngine page = PageView.loaded(scene.getLogoBrowser());
        PageView.drop(scene, new NavItemComponent(), 20, 20);
        NavItemComponent item = lastItem(scene, new ArrayList<>());

        // Setting only the link also sets the shown text to the page name, and the href to the
        // page's runtime file page2.htm.
        PageProject.onEdt(() -> item.getLink().setValue("page2"));

        assertEquals("page2 page2.htm", page.executeAndWait("$('#" + item.getId() + " a').text() + ' ' + $('#"
                + item.getId() + " a').attr('href')"));

        // An apostrophe, double quotes and a backslash must reach the link text unchanged.
        PageProject.onEdt(() -> item.getLinkText().setValue("Kid's \"best\" a\\b"));
        assertEquals("Kid's \"best\" a\\b", page.executeAndWait("$('#" + item.getId() + " a').text()"));
    }

    @Test
    public void itemMarkupAndTextsWithQuotesReachTheMenuAsWritten() throws Exception {
        NavEditScene scene = openNav().getViewPanel().getScene();
        UDWWebEngine page = PageView.loaded(scene.getLogoBrowser());
        NavJsEngine js = new NavJsEngine(page);
        NavItemComponent item = new NavItemComponent();
        // Item markup with an apostrophe and a newline, added through NavJsEngine without a drop.
        item.setHtmlStr("<li class=\"navItem\"><a class=\"txt\" href=\"#\">Kid's\ncorner</a></li>");
        NavItemWidget[] widget = new NavItemWidget[1];
        // The widget is built on the event thread; the array carries it out.
        PageProject.onEdt(() -> widget[0] = new NavItemWidget(scene, item));

        js.addNavItem(widget[0]);
        // Index 0 puts n2 before the item added first.
        js.insertNavItem("n2", 0, "<li class=\"navItem\"><a class=\"txt\" href=\"#\">Mum's</a></li>");
        assertEquals("n2:Mum's|" + item.getId() + ":Kid's\ncorner", page.executeAndWait(TEXTS));
        js.updateInputValue(item.getId(), "\"Best\" deals");
        // updateNavItemLink also sets the link text; both updates carry double quotes.
        js.updateNavItemLink("n2", "page2", "Say \"hi\"");
        assertEquals("n2:Say \"hi\"|" + item.getId() + ":\"Best\" deals", page.executeAndWait(TEXTS));
    }

    @Test
    public void anUndoneDeleteOfTheMiddleItemPutsItBackAndTheItemsBelowDownARow() throws Exception {
        UDWNavEditorTopComponent editor = openNav();
        NavEditScene scene = editor.getViewPanel().getScene();
        UDWWebEngine page = PageView.loaded(scene.getLogoBrowser());
        List<NavItemComponent> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PageView.drop(scene, new NavItemComponent(), 20, 20);
            items.add(lastItem(scene, items));
        }
        PageProject.onEdt(() -> scene.setSelectedObjects(Collections.singleton(items.get(1))));
        // Answers yes to the delete confirmation ahead of time.
        TestDialogDisplayer.answer = NotifyDescriptor.YES_OPTION;
        PageProject.onEdt(() -> {
            try {
                new LWEExtendedDelete().delete(editor.getExplorerManager().getSelectedNodes());
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        });
        // Once the middle item is gone, the third item moves up into its row at y 158.
        assertEquals(new Point(200, 158), items.get(2).getLocation().getValue());

        // Undo puts the middle item back in its row and pushes the third down again, in the
        // component, its widget and the menu alike.
        PageProject.onEdt(() -> editor.getUndoRedo().undo());

        assertEquals(new Point(200, 158), items.get(1).getLocation().getValue());
        assertEquals(new Point(200, 209), items.get(2).getLocation().getValue());
        assertEquals(new Point(200, 209), scene.findWidget(items.get(2)).getPreferredLocation());
        assertEquals(ids(items.get(0), items.get(1), items.get(2)), page.executeAndWait(ITEMS));
    }

    /**
     * navPage is used only to write its size in the form the page reader takes. The returned
     * editor is a navigation editor because the page is named nav.
     */
    private UDWNavEditorTopComponent openNav() throws Exception {
        PageProject project = new PageProject(tmp.getRoot(), "home", "page2");
        NavPageComponent navPage = new NavPageComponent();
        navPage.getSize().setValue(new Dimension(800, 600));
        Files.write(project.file("nav.cmp").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Page width=\"800\" height=\"600\"><Components>"
                + "<Component name=\"NavPage\" id=\"nav\" class=\"com.zenridor.editor.component.NavPageComponent\">"
                + "<ComponentProperty id=\"PROPERTY_Size\" value=\"" + navPage.getSize().getXmlValueFromPropertyValue() + "\"/>"
                + "</Component>"
                + "</Components></Page>\n").getBytes(StandardCharsets.UTF_8));
        return (UDWNavEditorTopComponent) project.open("nav");
    }

    /**
     * Returns the first main-layer object that is a nav item not yet in known. Each drop adds one
     * item, so callers add each result to known before the next drop.
     */
    private static NavItemComponent lastItem(NavEditScene scene, List<NavItemComponent> known) {
        for (Widget widget : scene.getMainLayer().getChildren()) {
            Object object = scene.findObject(widget);
            if (object instanceof NavItemComponent && !known.contains(object)) {
                return (NavItemComponent) object;
            }
        }
        throw new AssertionError("no new nav item");
    }

    private static String ids(NavItemComponent... items) {
        StringBuilder ids = new StringBuilder();
        for (NavItemComponent item : items) {
            // Separates the ids with one space and puts none before the first, matching ITEMS.
            ids.append(ids.length() > 0 ? " " : "").append(item.getId());
        }
        return ids.toString();
    }
}
