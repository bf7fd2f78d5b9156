/*
 * Tests the context menus built by LogoPopupMenuProvider. Bring to Front raises a component above
 * another, both in the scene's z order and in the page's CSS z-index, as a single undo step. Help
 * on an analog bar asks for that component's help page. The page's own menu holds exactly Paste,
 * Select All and Properties, in that order. Menu items are matched by their action's display name
 * with the mnemonic ampersand removed, and every menu is built and clicked on the EDT.
 */
package com.zenridor.editor.widget.action;

import static com.zenridor.editor.widget.action.OpenedPage.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenridor.editor.TestHelp;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.actions.PropertyAction;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.actions.PasteAction;
import org.openide.awt.Actions;
import org.openide.util.actions.SystemAction;

public class PopupMenuTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OpenedPage page;

    @Before
    public void open() throws Exception {
        // The page is opened here, after the TemporaryFolder rule has created the folder it lives
        // in.
        page = new OpenedPage(folder.getRoot(), "page");
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void bringToFrontCoversTheOtherComponentAsOneUndoStep() throws Exception {
        RectangleComponent lower = page.add(new RectangleComponent(), 100, 100);
        RectangleComponent upper = page.add(new RectangleComponent(), 150, 120);
        // The component added first starts with the lower z index.
        assertTrue(zIndex(lower) < zIndex(upper));

        click(lower, name(BringToFrontAction.class));

        assertTrue(zIndex(lower) > zIndex(upper));
        // The page's element styles must follow the scene's new order.
        assertTrue(cssZIndex(lower) > cssZIndex(upper));

        onEdt(() -> {
            page.editor.getUndoRedo().undo();
            return null;
        });

        assertTrue(zIndex(lower) < zIndex(upper));
        assertTrue(cssZIndex(lower) < cssZIndex(upper));
        // The components were added without undo steps, so a single undo restoring both orders
        // shows the action recorded exactly one step.
        assertFalse(page.editor.getUndoRedo().canUndo());
    }

    @Test
    public void helpOnAnAnalogBarAsksForItsPage() throws Exception {
        AnalogBarComponent bar = page.add(new AnalogBarComponent(), 100, 100);
        // TestHelp.SHOWN is a shared static list, and clearing it keeps help requests made by
        // earlier tests out of the assertion.
        TestHelp.SHOWN.clear();

        click(bar, name(ShowHelpContextAction.class));

        // Exactly one help request must be recorded, for the analog bar's own help id.
        assertEquals(Arrays.asList("Component.AnalogBar"), TestHelp.SHOWN);
    }

    @Test
    public void thePageOffersOnlyPasteSelectAllAndProperties() throws Exception {
        List<String> items = onEdt(() -> {
            List<String> texts = new ArrayList<>();
            // Only JMenuItem children are counted, so separators and any other components in the
            // menu are skipped.
            for (java.awt.Component item : menu(page.scene.getPageWidget().getComp()).getComponents()) {
                if (item instanceof JMenuItem) {
                    texts.add(((JMenuItem) item).getText());
                }
            }
            return texts;
        });

        // The list comparison checks the order of the items as well as their set.
        assertEquals(Arrays.asList(name(PasteAction.class), name(SelectAllAction.class), name(PropertyAction.class)), items);
    }

    /** Right-clicks the component's widget and chooses the menu item. */
    private void click(Component comp, String text) throws Exception {
        // Clicks the first item whose text matches, and fails the test if that item is disabled or
        // if no item matches; doClick runs the item's action right away on the EDT.
        onEdt(() -> {
            for (java.awt.Component item : menu(comp).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals(text)) {
                    assertTrue(text + " enabled", item.isEnabled());
                    ((JMenuItem) item).doClick();
                    return null;
                }
            }
            throw new AssertionError("no menu item " + text);
        });
    }

    /** The action's name as its menu item shows it. */
    private static String name(Class<? extends SystemAction> action) {
        // cutAmpersand strips the mnemonic marker from the action name so the result matches the
        // text the menu item shows.
        return Actions.cutAmpersand(SystemAction.get(action).getName());
    }

    private JPopupMenu menu(Component comp) {
        // Builds a new menu for the component's widget on each call, so no state carries over from
        // one click to the next.
        return new LogoPopupMenuProvider(page.scene).getPopupMenu(page.scene.findWidget(comp), new Point(5, 5));
    }

    private int zIndex(Component comp) throws Exception {
        return onEdt(() -> page.scene.getZIndex(page.scene.findWidget(comp)));
    }

    private int cssZIndex(Component comp) {
        // parseInt throws NumberFormatException if the element has no inline z-index style.
        return Integer.parseInt(page.script("document.getElementById('" + comp.getId() + "').style.zIndex"));
    }
}
