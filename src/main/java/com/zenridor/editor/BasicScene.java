/*
 * Keeps an editor page as a Visual Library graph scene whose nodes are Component models. Each node
 * is shown by a widget on the main layer and mirrored as a div in the browser page through the
 * subclass's JsEngine. Construction adds three layers, installs keyboard, mouse and drop actions,
 * and loads the page from resultMap, whose "componentList" entry later adds append to. Adding a
 * node builds its widget by reflection from the component's class name and selects it, and
 * removing one deletes its div. Edits call setModify, which registers a savable on the current
 * editor so it shows unsaved changes.
 */
package com.zenridor.editor;

import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.editor.actions.SceneKeyBoardListener;
import com.zenridor.editor.browser.LogoBrowserPanel;
import com.zenridor.editor.browser.jsEngine.JsEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentFlavor;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;
import com.zenridor.editor.widget.LogoWidget;
import com.zenridor.editor.widget.PageWidget;
import com.zenridor.editor.widget.action.RotateManager;
import com.zenridor.editor.widget.action.line.SceneMouseAdapterManager;
import com.zenridor.libs.UDWSavable;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.netbeans.api.actions.Savable;
import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.openide.awt.UndoRedo;
import org.openide.util.Exceptions;

public abstract class BasicScene extends GraphScene<Component, String> implements UndoRedo.Provider {

    protected LayerWidget mainLayer;
    protected LayerWidget interactionLayer;
    protected LayerWidget connLayer;
    protected LogoBrowserPanel logoBrowser;
    protected int idIndex = 0;

    protected String rootPath;
    protected UdwPageDataObject dataObject;
    /**
     * Raw map loaded from the page; its "componentList" entry is a List of Component that loadPage
     * reads and refreshResultMap appends to.
     */
    protected Map resultMap;
    /**
     * True only while loadPage runs, so code such as undo recording can tell a restore from a user
     * edit.
     */
    protected boolean inLoadProcess = false;
    protected PageWidget pageWidget;
    /**
     * True until the constructor's loadPage returns, so setModify ignores everything done while
     * the page is first built.
     */
    protected boolean isFirst = true;
    UDWSavable saveImpl;
    UdwpTopComponent currentEditor;
    /**
     * Component id to tag id, fetched lazily by getCompTagRef and changed in place by
     * updateCompTagRef.
     */
    private Map<String, String> compTagRef;
    protected SceneMouseAdapterManager sceneMouseAdapterManager = null;
    /**
     * Added when keepWidgetInWindow pulls a widget back, so the widget ends 9 pixels further in
     * from the right or bottom edge.
     */
    private static final int BROWSER_OFFSET = -9;

    /**
     * Subclass hooks: createPageWidget builds the page when there is nothing to restore,
     * createAcceptAction installs drop handling, and the others tie the scene to the browser page.
     */
    protected abstract void createPageWidget();

    protected abstract void createAcceptAction();

    public abstract void addWidgetInHtml(Component comp);

    public abstract void updateViewSize(int width, int height);

    public abstract void saveToPage();

    protected abstract JsEngine getJsEngine();

    public UdwPageDataObject getDataObject() {
        return dataObject;
    }

    /**
     * Order matters: the layers exist before createAcceptAction and loadPage use them, and isFirst
     * stays true until loadPage returns. Subclass hooks run from here, before the subclass's own
     * field initializers, so they must not rely on those fields.
     */
    public BasicScene(Map resultMap, UdwPageDataObject dataObject, LogoBrowserPanel logoBrowser, boolean isReopen) {
        this.resultMap = resultMap;
        this.dataObject = dataObject;
        mainLayer = new LayerWidget(this);
        interactionLayer = new LayerWidget(this);
        connLayer = new LayerWidget(this);
        this.logoBrowser = logoBrowser;
        rootPath = logoBrowser.getRootPath();
        addChild(mainLayer);
        addChild(interactionLayer);
        addChild(connLayer);
        createAcceptAction();

        getActions().addAction(new SceneKeyBoardListener());
        sceneMouseAdapterManager = new SceneMouseAdapterManager(this);
        getActions().addAction(sceneMouseAdapterManager);
        loadPage(resultMap);
        isFirst = false;
    }

    protected void loadPage(Map resultMap) {
        // Cleared again only on normal return from the load.
        inLoadProcess = true;
        // Clears the scene, then re-adds the layers in the constructor's order; Visual Library
        // paints later children on top, so connLayer lies over interactionLayer, which lies over
        // mainLayer.
        removeChildren();
        addChild(mainLayer);
        addChild(interactionLayer);
        addChild(connLayer);
        List complist = (List) resultMap.get("componentList");
        // A missing or empty list means a new page, so the subclass builds a fresh page widget
        // instead.
        if (null == complist || complist.isEmpty()) {
            createPageWidget();
        } else {
            restoreWidgetsFromCompList(complist);
        }
        inLoadProcess = false;
    }

    protected Map<String, String> getCompTagRef() {
        // Fetched from VmReference by page name on first use and kept for the scene's lifetime, so
        // later calls return the same map.
        if (null == compTagRef) {
            compTagRef = VmReference.getInstance().getCompTagMapByPageName(logoBrowser.getPageName());
        }
        return compTagRef;
    }

    public void updateCompTagRef(String tagId, String compId) {
        Map map = getCompTagRef();
        // A null, empty or default tag unlinks compId; any other tag replaces its mapping. The
        // whole map is then passed to VmReference as the page's unsaved tag map.
        if (null == tagId || tagId.equals("") || tagId.equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
            map.remove(compId);
        } else {
            map.put(compId, tagId);
        }
        VmReference.getInstance().updateUnsavePageTagRefMap(getLogoBrowser().getPageName(), map);
    }

    /**
     * Maps a Component class to its widget class name by walking up the class hierarchy. Example:
     * a class FooComponent in the component package yields LogoWidget's package plus ".FooWidget"
     * if that class loads, else its superclass is tried. The class named exactly Component gives
     * LogoWidget, and a name without "Component" goes straight to the superclass. Object or any
     * class outside Component's package yields null, which ends the walk.
     */
    protected String getWidgetClass(Class clz) {
        String widgetClass = LogoWidget.class.getPackage().getName();
        if (clz == Object.class || !clz.getPackage().equals(Component.class.getPackage())) {
            return null;
        }
        int endIndex = clz.getSimpleName().lastIndexOf("Component");
        if (endIndex > 0) {
            widgetClass = widgetClass + "." + clz.getSimpleName().substring(0, endIndex) + "Widget";
            try {
                // Only checks that the widget class exists, loading and initializing it.
                Class.forName(widgetClass);
            } catch (ClassNotFoundException ex) {
                widgetClass = getWidgetClass(clz.getSuperclass());
            }
        } else if (endIndex == 0) {
            widgetClass = widgetClass + "." + "LogoWidget";
        } else {
            widgetClass = getWidgetClass(clz.getSuperclass());
        }
        return widgetClass;
    }

    /**
     * addNode runs attachNodeWidget and notifyNodeAdded, so the widget is built, put on the main
     * layer and selected before setModify marks the editor.
     */
    public Widget addComponent(Component comp) {
        Widget newWidget = convertComponent2Widget(comp);
        setModify();
        return newWidget;
    }

    /**
     * Converts each component as addComponent does, but instead of setModify it only invalidates
     * the current editor, if one is open; the widgets come back in input order.
     */
    public List<Widget> addComponents(List<Component> comps) {
        List<Widget> widgets = new ArrayList<Widget>();
        for (Component comp : comps) {
            Widget newWidget = convertComponent2Widget(comp);
            widgets.add(newWidget);
        }
        UdwpTopComponent currentEditor = UdwUtils.getCurrentEditor();
        if (currentEditor != null) {
            currentEditor.invalidate();
        }
        return widgets;
    }

    /**
     * Location is converted into scene coordinates and bounds start at the origin with the
     * component's integer width and height. The subclass then adds the div, and the component is
     * appended to componentList with no duplicate check.
     */
    private Widget convertComponent2Widget(Component comp) {
        Widget widget = addNode(comp);
        Point location = widget.convertLocalToScene(comp.getLocation().getValue());
        Rectangle bounds = new Rectangle(0, 0, comp.getSize().getWidth().intValue(),
                comp.getSize().getHeight().intValue());
        widget.setPreferredLocation(location);
        widget.resolveBounds(location, bounds);
        addWidgetInHtml(comp);
        refreshResultMap(comp);
        return widget;
    }

    /**
     * removeNode ends in detachNodeWidget, which also deletes the component's div.
     */
    public void removeComponent(Component comp) {
        removeNode(comp);
        setModify();
    }

    public void removeComponents(List<Component> comps) {
        for (Component comp : comps) {
            removeNode(comp);
        }
        setModify();
    }

    /**
     * Only the model location changes, and only when the component has a widget in this scene.
     */
    public void moveComponent(Component comp, Point newLocation) {
        Widget widget = findWidget(comp);
        if (null != widget) {
            comp.setLocation(newLocation);
            setModify();
        }
    }

    /**
     * The resize bounds are relative to location, so their offset is added. Example: location
     * (100, 50) with bounds (-10, -5, 200, 80) gives location (90, 45) and size 200 x 80. A
     * component without a widget is left unchanged.
     */
    public void resizeComponent(Component comp, Point location, Rectangle bounds) {
        Widget widget = findWidget(comp);
        if (null != widget) {
            Point newLocation = new Point(location.x + bounds.x, location.y + bounds.y);
            comp.getSize().setValue(bounds.getSize());
            comp.getLocation().setValue(newLocation);
        }
    }

    /**
     * Creates and stores the list on first use, so resultMap holds a list after any call.
     */
    public void refreshResultMap(Component comp) {
        List<Component> componentList = (List) resultMap.get("componentList");
        if (null == componentList) {
            componentList = new ArrayList<Component>();
            resultMap.put("componentList", componentList);
        }
        componentList.add(comp);
    }

    /**
     * Replaces the selection with the widget's object unless that object is already selected; a
     * widget with no object is ignored.
     */
    public void updateWidgetsStatus(Widget widget) {
        Object object = findObject(widget);
        if (object != null) {
            if (getSelectedObjects().contains(object)) {
                return;
            }
            userSelectionSuggested(Collections.singleton(object), false);
        }
    }

    /**
     * o must be a Component; the copy comes from createNewInstance and then takes the original's
     * property values except its id.
     */
    public Component getNewComponentFromTrans(Object o) {
        Component original = (Component) o;
        Component newComp = original.createNewInstance();
        manualCopyProperties(newComp, original);
        return newComp;
    }

    /**
     * Changes widgetLocation in place so the widget's right and bottom edges stay inside
     * browserSize. Example: browser width 800, widget width 100 and x 750 give 850 > 800, so x
     * becomes 800 - 100 - 9 = 691; x 600 stays. Left and top edges are not checked.
     */
    public static void keepWidgetInWindow(Point widgetLocation, Rectangle widgetSize, Rectangle browserSize) {
        int browserWidth = (int) browserSize.getWidth();
        int browserHeight = (int) browserSize.getHeight();
        int widgetWidth = (int) widgetSize.getWidth();
        int widgetHeight = (int) widgetSize.getHeight();
        widgetLocation.x = (widgetLocation.x + widgetWidth) > browserWidth ? browserWidth - widgetWidth + BROWSER_OFFSET
                : widgetLocation.x;
        widgetLocation.y = (widgetLocation.y + widgetHeight) > browserHeight ? browserHeight - widgetHeight + BROWSER_OFFSET : widgetLocation.y;

    }

    /**
     * Properties are matched by id; skipping the id property lets the copy keep its own id, and an
     * original property with no match in the new list is passed over.
     */
    private void manualCopyProperties(Component newComp, Component originalComp) {
        List<ComponentProperty> originalList = originalComp.getPropertyList();
        List<ComponentProperty> newList = newComp.getPropertyList();
        for (ComponentProperty oldP : originalList) {
            if (oldP.getId().equals("PROPERTY_Component_Id")) {
                continue;
            }
            for (ComponentProperty newP : newList) {
                if (oldP.getId().equals(newP.getId())) {
                    // The value goes through its XML string form and is parsed back before being
                    // set.
                    newP.setValue(oldP.getPropertyValueFromXmlString(oldP.getXmlValueFromPropertyValue()));
                    break;
                }
            }
        }
    }

    /**
     * Does nothing during construction. A UDWSavable is added only while the editor's lookup has
     * no Savable, so the title change and UPDATE event happen once per unsaved period; later calls
     * only refocus and invalidate the editor.
     */
    public void setModify() {
        if (!isFirst) {
            currentEditor = UdwUtils.getCurrentEditor();
            if ((currentEditor != null) && (currentEditor.getLookup().lookup(Savable.class) == null)) {
                saveImpl = new UDWSavable(currentEditor);
                currentEditor.getUdwLkp().add(saveImpl);
                currentEditor.setDisplayName(currentEditor.updateTitle(true));
                LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
            }
            if (currentEditor != null) {
                // Later, so that a drop from the palette ends before the editor takes the focus.
                SwingUtilities.invokeLater(currentEditor::requestActive);
                currentEditor.invalidate();
            }
        }
    }

    /**
     * Withdraws the savable last registered by setModify, if there is one.
     */
    public void remove() {
        UDWSavable save = saveImpl;
        if (save != null) {
            save.remove();
        }
    }

    /**
     * Returns null, after printing the stack trace, when the component flavor cannot be read;
     * otherwise a fresh copy of the dragged component.
     */
    protected Component getFromTransferable(Transferable transferable) {
        Object obj = null;
        try {
            obj = transferable.getTransferData(ComponentFlavor.COMPONENT_FLAVOR);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return getNewComponentFromTrans(obj);
    }

    /**
     * Line components get their node but no placement here; others take location, size and bounds
     * from the model. Each page component becomes selected, and the final call replaces the
     * selection with just those, or with nothing when no page is found.
     */
    protected void restoreWidgetsFromCompList(List complist) {
        HashSet<Object> selectedObjs = new HashSet<Object>();
        for (Object obj : complist) {
            Component comp = (Component) obj;
            Widget newWidget = addNode(comp);
            if (comp instanceof LineComponent) {
                continue;
            }
            newWidget.setPreferredLocation(newWidget.convertLocalToScene(comp.getLocation().getValue()));
            newWidget.setPreferredBounds(new Rectangle(0, 0, comp.getSize().getValue().width, comp.getSize().getValue().height));
            newWidget.setPreferredSize(comp.getSize().getValue());
            newWidget.resolveBounds(comp.getLocation().getValue(), newWidget.getPreferredBounds());
            if (newWidget instanceof PageWidget) {
                pageWidget = (PageWidget) newWidget;
                selectedObjs.add(comp);
            }
        }
        setSelectedObjects(selectedObjs);
    }

    /**
     * Builds the class named by getWidgetClass through its public (BasicScene, Component)
     * constructor and adds it to mainLayer, so layer order follows add order. Any reflection
     * failure is printed and null is returned, as it is when no widget class is found.
     */
    @Override
    protected Widget attachNodeWidget(Component comp) {
        Widget widget = null;
        String widgetClass = getWidgetClass(comp.getClass());
        if (widgetClass != null) {
            try {
                Constructor cons = Class.forName(widgetClass).getConstructor(BasicScene.class, Component.class);
                widget = (Widget) cons.newInstance(this, comp);
                mainLayer.addChild(widget);
            } catch (ClassNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            } catch (NoSuchMethodException ex) {
                Exceptions.printStackTrace(ex);
            } catch (SecurityException ex) {
                Exceptions.printStackTrace(ex);
            } catch (InstantiationException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IllegalAccessException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IllegalArgumentException ex) {
                Exceptions.printStackTrace(ex);
            } catch (InvocationTargetException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return widget;
    }

    public void doJsResize(Component comp) {
        getJsEngine().resizeDiv(comp);
    }

    /**
     * Moves the div to the location RotateManager computes for the component, then resizes it.
     */
    private void fitSizeOrLocation(Component comp) {
        getJsEngine().moveDiv(comp.getId(), RotateManager.calculateRotatedLocation(comp));
        doJsResize(comp);
    }

    /**
     * Sets the index on both the model and the div, then marks the editor modified.
     */
    public void updateZIndex(Component comp, int index) {
        comp.getZIndex().setValue(index);
        getJsEngine().updateZIndex(comp.getId(), index);
        setModify();
    }

    /**
     * Clones the source div under the component's id at its location, then moves and resizes it.
     */
    public void cloneWidgetInHtml(Component comp, String sourceId) {
        getJsEngine().cloneDiv(sourceId, comp.getId(), comp.getLocation().getX(), comp.getLocation().getY());
        fitSizeOrLocation(comp);
    }

    /**
     * Inserts the stored HTML as a new div, gives it the z-index of the widget's place in
     * mainLayer, then moves and resizes it.
     */
    public void pasteHtmlFromCopiedDiv(Component comp) {
        getJsEngine().insertFromCopiedDiv(comp.getHtmlStr(), comp.getId(), comp.getLocation().getX(),
                comp.getLocation().getY());
        updateZIndex(comp, getZIndex(findWidget(comp)));
        fitSizeOrLocation(comp);
    }

    /**
     * Position among mainLayer's children, so later-added widgets get higher values; -1 when
     * widget is not a child there.
     */
    public int getZIndex(Widget widget) {
        return getMainLayer().getChildren().indexOf(widget);
    }

    /**
     * Runs on a new thread on each call and returns at once, so the component's HTML string may
     * not yet be updated when this returns.
     */
    public void updateWidgetHtmlString(final Component comp) {
        new Thread(new Runnable() {
            public void run() {
                getJsEngine().updateHtmlStringToComponent(comp);
            }
        }).start();
    }

    /**
     * Only the div changes: the property supplies the script for comp's id and the new value, and
     * the model is left as is.
     */
    public void updateComponentProperty(Component comp, ComponentProperty cp, Object newValue) {
        getJsEngine().execute(cp.getJSInterface(comp.getId(), newValue));
    }

    public Component findComponent(Widget widget) {
        Object obj = findObject(widget);
        if (obj instanceof Component) {
            return (Component) obj;
        }
        return null;
    }

    @Override
    protected void notifyNodeAdded(Component comp, Widget widget) {
        // Runs for every added node, restored ones included, selecting each in turn.
        updateWidgetsStatus(widget);
    }

    /**
     * The scene holds nodes only; each edge hook throws.
     */
    @Override
    protected Widget attachEdgeWidget(String e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void attachEdgeSourceAnchor(String e, Component sourceNode, Component targetNode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void attachEdgeTargetAnchor(String e, Component sourceNode, Component targetNode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void notifyStateChanged(ObjectState oldState, ObjectState newState) {
    }

    public LayerWidget getMainLayer() {
        return mainLayer;
    }

    public LayerWidget getInteractionLayer() {
        return interactionLayer;
    }

    public LayerWidget getConnLayer() {
        return connLayer;
    }

    public LogoBrowserPanel getLogoBrowser() {
        return logoBrowser;
    }

    public String getRootPath() {
        return rootPath;
    }

    public PageWidget getPageWidget() {
        return pageWidget;
    }

    public boolean isInLoadProcess() {
        return inLoadProcess;
    }

    public SceneMouseAdapterManager getSceneMouseAdapterManager() {
        return sceneMouseAdapterManager;
    }

    @Override
    protected void detachNodeWidget(Component node, Widget widget) {

        // The superclass detaches the widget before the component's div is deleted.
        super.detachNodeWidget(node, widget);
        getJsEngine().deleteDiv(node);
    }

    /**
     * Returns the manager kept by UdwUtils; the scene holds none of its own.
     */
    public UndoRedo getUndoRedo() {
        return UdwUtils.getUndoRedoMgr();
    }
}
