/*
 * Lays out a navigation page as a vertical stack of equal-height item rows and keeps the stack,
 * the page size and the browser page in step. Dropping, pasting, adding, removing or moving an
 * item shifts the other NavItemWidgets one row up or down and updates both the widget and its
 * component's location. The page component's height grows by each added component's height and
 * shrinks by each removed one, and the editor's browser panel is resized to match. Each structural
 * change is mirrored in the browser page through a NavJsEngine that is created on first use.
 */
package com.zenridor.editor;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.editor.browser.NavLogoBrowserPanel;
import com.zenridor.editor.browser.jsEngine.NavJsEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.LogoWidget;
import com.zenridor.editor.widget.NavItemWidget;
import com.zenridor.editor.widget.NavPageWidget;
import com.zenridor.editor.widget.WidgetConstants;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.netbeans.api.visual.action.AcceptProvider;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.widget.Widget;

public class NavEditScene extends BasicScene {

    /**
     * Created lazily by getJsEngine on the browser panel's web engine, so every JavaScript call
     * goes through that one engine.
     */
    private NavJsEngine jsEngine;

    public NavEditScene(Map resultMap, UdwPageDataObject dataObject,
            NavLogoBrowserPanel logoBrowser, boolean isReopen) {
        super(resultMap, dataObject, logoBrowser, isReopen);
    }

    @Override
    protected void createPageWidget() {
        NavPageComponent comp = new NavPageComponent();
        // The page component starts at the size of the browser panel. addComponent later grows its
        // height by each added item, and a removal shrinks it again.
        comp.getSize().setValue(new Dimension(logoBrowser.getWidth(), logoBrowser.getHeight()));
        pageWidget = (NavPageWidget) addNode(comp);
        pageWidget.setPreferredLocation(new Point(0, 0));
    }

    @Override
    public void pasteHtmlFromCopiedDiv(Component comp) {
        // Inserts the copied markup into the browser page under the component's id, then reapplies
        // the z-index its widget already has.
        getJsEngine().insertFromCopiedDiv(comp.getHtmlStr().get("html"), comp.getId());
        updateZIndex(comp, getZIndex(findWidget(comp)));

    }

    @Override
    protected void createAcceptAction() {
        getActions().addAction(ActionFactory.createAcceptAction(new AcceptProvider() {

            @Override
            public ConnectorState isAcceptable(Widget widget, Point point, Transferable transferable) {
                Component comp = getFromTransferable(transferable);
                // Only nav item and nav page components are accepted; any other transferable, or
                // one that yields no component, is rejected.
                if (null != comp && (comp instanceof NavItemComponent ||(comp instanceof NavPageComponent))) {
                    return ConnectorState.ACCEPT;
                }
                return ConnectorState.REJECT;
            }

            @Override
            public void accept(Widget widget, Point point, Transferable transferable) {
                Component comp = getFromTransferable(transferable);
                if (null == comp) {
                    return;
                }
                // The drop point is overwritten, so an item always lands in the fixed column at
                // the next free row, whatever the cursor position.
                point.x = WidgetConstants.NAV_ITEM_X;
                // append below the last item: rows are 51 high, the first one starts at 107
                point.y = (getMainLayer().getChildren().size()-1) * WidgetConstants.NAV_ITEM_HEIGHT + WidgetConstants.NAV_ITEM_Y;
                comp.getLocation().setValue(point);
                // Vertical movement is capped at the browser panel's current height.
                Point maxPosition = new Point(WidgetConstants.NAV_ITEM_X, logoBrowser.getHeight());
                comp.setMaxPosition(maxPosition);
                addComponent(comp);
                createAcceptUndoRedo(comp);
            }
        }));
    }

    protected void createAcceptUndoRedo(Component comp) {
        // Loading a saved page and adding the page component record no undo step.
        if (!isInLoadProcess() && !(comp instanceof PageComponent)) {
            UdwUtils.addUdwEdit(new AddUndoableEdit(comp, this), this);
        }
    }

    @Override
    protected void detachNodeWidget(Component node, Widget widget) {
        super.detachNodeWidget(node, widget);
        // Items at or below the removed widget move up one row before the page height is reduced.
        resortWidgetsAfterDel(widget);
        // The page shrinks by the height of the removed component, as addComponent grew it.
        int width = pageWidget.getComp().getSize().getWidth();
        int height = pageWidget.getComp().getSize().getHeight() - node.getSize().getHeight();
        ((UDWNavEditorTopComponent) UdwUtils.getCurrentEditor()).updateBrowserSize(width, height);
        pageWidget.getComp().getSize().setValue(new Dimension(width, height));
    }

    /**
     * Each component is added as addComponent adds it, so an undone delete takes its row back and
     * the page its height.
     */
    @Override
    public List<Widget> addComponents(List<Component> comps) {
        List<Widget> widgets = new ArrayList<Widget>();
        for (Component comp : comps) {
            widgets.add(addComponent(comp));
        }
        return widgets;
    }

    @Override
    public Widget addComponent(Component comp) {
        // After the base class adds the widget, items at or below its row are pushed down one row
        // to open a slot. The page then grows by the component's own height.
        Widget widget = super.addComponent(comp);
        resortItems(widget);
        int width = pageWidget.getComp().getSize().getWidth();
        int height = pageWidget.getComp().getSize().getHeight() + comp.getSize().getHeight();
        ((UDWNavEditorTopComponent) UdwUtils.getCurrentEditor()).updateBrowserSize(width, height);
        pageWidget.getComp().getSize().setValue(new Dimension(width, height));
        return widget;
    }

    /**
     * Pushes each other NavItemWidget whose y is at or below the new widget's row down by one row
     * height. Example: inserting at row 1 moves the items at rows 1 and 2 to rows 2 and 3. The
     * widget and its component get the same point, and the bounds are resolved at once so the new
     * layout shows right away.
     */
    private void resortItems(Widget widget) {
        List<Widget> list = widget.getParentWidget().getChildren();
        for (Widget wgt : list) {
            if (wgt instanceof NavItemWidget) {
                if (wgt != widget && wgt.getLocation().y >= widget.getPreferredLocation().y) {
                    Point p = new Point(wgt.getLocation().x, wgt.getLocation().y + WidgetConstants.NAV_ITEM_HEIGHT);
                    wgt.setPreferredLocation(p);
                    findComponent(wgt).getLocation().setValue(p);
                    wgt.resolveBounds(p, wgt.getBounds());
                }
            }

        }
    }

    /**
     * Moves each NavItemWidget at or below the removed widget's preferred y up one row height, and
     * writes the same point into its component. Preferred locations are compared here, not
     * resolved ones.
     */
    private void resortWidgetsAfterDel(Widget widget) {
        List<Widget> list = getMainLayer().getChildren();
        for (Widget wgt : list) {
            // Every child of the main layer is cast to LogoWidget before the NavItemWidget check.
            LogoWidget w = (LogoWidget) wgt;
            if (w instanceof NavItemWidget) {
                if (w.getPreferredLocation().getY() >= widget.getPreferredLocation().getY()) {
                    Point p = new Point((int)w.getPreferredLocation().getX(), (int)w.getPreferredLocation().getY() - WidgetConstants.NAV_ITEM_HEIGHT);
                    w.setPreferredLocation(p);
                    w.getComp().getLocation().setValue(p);
                }
            }

        }
    }

    @Override
    public void updateViewSize(int width, int height) {
        // Preferred, minimum and maximum sizes are all set to the same value, which fixes the main
        // layer at exactly width by height.
        mainLayer.setPreferredBounds(new Rectangle(0, 0, width, height));
        mainLayer.setMaximumSize(new Dimension(width, height));
        mainLayer.setMinimumSize(new Dimension(width, height));
    }

    @Override
    public void saveToPage() {
        // Saves the component model first, then writes two HTML files through the JS engine: the
        // runtime page as pageName.htm under rootPath, and the editing page at the panel's page
        // path.
        new ComponentSaver(this).save();
        String runtimePage = rootPath + File.separator + logoBrowser.getPageName() + ".htm";
        String editPage = logoBrowser.getPagePath();
        System.out.println(runtimePage);
        System.out.println(editPage);
        getJsEngine().generateRuntimeHtml(runtimePage);
        getJsEngine().generateEditingHtml(editPage);
        saveImpl.remove();
    }

    @Override
    public NavLogoBrowserPanel getLogoBrowser() {
        return (NavLogoBrowserPanel) logoBrowser;
    }

    @Override
    protected NavJsEngine getJsEngine() {
        // First call builds the engine; later calls reuse it.
        if (null == jsEngine) {
            jsEngine = new NavJsEngine(logoBrowser.getWebEngine());
        }
        return jsEngine;
    }

    public void sortNavItems(String id, int position, boolean isMoveDown) {
        getJsEngine().sortNavItems(id, position, isMoveDown);
    }

    @Override
    public NavPageWidget getPageWidget() {
        return (NavPageWidget) pageWidget;
    }

    public void updateNavDisplaystyle(boolean isRight) {
        getJsEngine().updateNavDisplayStyle(isRight);
    }

    public void updateNavItemLink(String id, String linkPage, String text) {
        getJsEngine().updateNavItemLink(id, linkPage, text);
    }

    public void updateBgColor(String id, String color) {
        getJsEngine().updateBgColor(id, color);
    }

    @Override
    public void addWidgetInHtml(Component comp) {
        // Turns the component's y into a zero-based row index with integer division. For example,
        // y = NAV_ITEM_Y + 2 * NAV_ITEM_HEIGHT gives index 2, where the markup is inserted.
        int htmlIndex = (comp.getLocation().getY()-WidgetConstants.NAV_ITEM_Y)/WidgetConstants.NAV_ITEM_HEIGHT;
        insertNavItem(comp.getId(), htmlIndex, comp.getHtmlStr().get("html"));
    }

    private void insertNavItem(String id, int position, String htmlStr) {
        getJsEngine().insertNavItem(id, position, htmlStr);
    }

    public Point getInsertLocation() {
        // Uses the same formula as a drop: the main layer's child count minus one gives the row,
        // so with three children the point is NAV_ITEM_Y + 2 * NAV_ITEM_HEIGHT.
        return new Point(WidgetConstants.NAV_ITEM_X, (getMainLayer().getChildren().size()-1) * WidgetConstants.NAV_ITEM_HEIGHT + WidgetConstants.NAV_ITEM_Y);
    }

    @Override
    public void moveComponent(Component comp, Point newLocation) {
        // The old location must be read before the base move replaces it, because sortWidgets
        // needs both ends of the move.
        Point oldLocation = comp.getLocation().getValue();
        super.moveComponent(comp, newLocation);
        sortWidgets(comp, oldLocation);
    }

    /**
     * Shifts only the items between the old and new rows. Moving down shifts the items after the
     * old row, up to and including the new row, up by one row. Moving up shifts the items from the
     * new row up to just before the old row down by one row. Example: moving from row 1 to row 3
     * sends rows 2 and 3 to rows 1 and 2. The browser page is then re-sorted with index 3 and
     * isMoveDown true.
     */
    private void sortWidgets(Component comp, Point originalLocation) {
        Widget widget = findWidget(comp);
        int originalY = originalLocation.y;
        int finalY = widget.getPreferredLocation().y;
        // A move with no vertical change leaves every row and the browser order as they are.
        if (originalY == finalY) {
            return;
        }
        List<Widget> list = getMainLayer().getChildren();
        for (Widget wgt : list) {
            if (wgt instanceof NavItemWidget) {
                if (originalY < finalY) {
                    if (wgt != widget && wgt.getLocation().y <= finalY && wgt.getLocation().y > originalY) {
                        Point p = new Point(wgt.getLocation().x, wgt.getLocation().y - WidgetConstants.NAV_ITEM_HEIGHT);
                        wgt.setPreferredLocation(p);
                        findComponent(wgt).getLocation().setValue(p);
                    }
                } else {
                    if (wgt != widget && wgt.getLocation().y < originalY && wgt.getLocation().y >= finalY) {
                        Point p = new Point(wgt.getLocation().x, wgt.getLocation().y + WidgetConstants.NAV_ITEM_HEIGHT);
                        wgt.setPreferredLocation(p);
                        findComponent(wgt).getLocation().setValue(p);
                    }
                }
            }

        }
        // The target row index comes from the moved widget's final y, as in addWidgetInHtml.
        sortNavItems(comp.getId(), (finalY-WidgetConstants.NAV_ITEM_Y)/WidgetConstants.NAV_ITEM_HEIGHT, originalY < finalY);
    }
}
