/*
 * Edits a page: builds a page component sized to the browser, accepts dropped components, records
 * undo for them, and mirrors each component as a div through a JsEngine created on first use.
 * Saving writes component data, a runtime HTML file and the editing HTML, then stores tag links
 * and withdraws the savable. Resizing the view pulls components back inside the new page size.
 */
package com.zenridor.editor;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.editor.browser.LogoBrowserPanel;
import com.zenridor.editor.browser.jsEngine.JsEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.PageWidget;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.netbeans.api.visual.action.AcceptProvider;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.widget.Widget;

public class EditScene extends BasicScene{

    private JsEngine jsEngine;

    public EditScene(Map resultMap, UdwPageDataObject dataObject, LogoBrowserPanel logoBrowser, boolean isReopen) {
        super(resultMap, dataObject, logoBrowser, isReopen);
    }
    @Override
    protected void createPageWidget() {
        // Sized to the browser panel and placed at the scene origin; the widget is kept in
        // pageWidget.
        PageComponent comp = new PageComponent();
        comp.getSize().setValue(new Dimension(logoBrowser.getWidth(), logoBrowser.getHeight()));
        pageWidget = (PageWidget)addNode(comp);
        pageWidget.setPreferredLocation(new Point(0, 0));
    }
  @Override
    protected void createAcceptAction() {
        getActions().addAction((ActionFactory.createAcceptAction(new AcceptProvider() {

            // Every drag is accepted; filtering happens on drop.
            public ConnectorState isAcceptable(Widget widget, Point point, Transferable transferable) {
                return ConnectorState.ACCEPT;
            }

            // Unreadable transfers and lines are ignored. Others are clamped into the target
            // widget's bounds, placed at the drop point, capped at the browser size, added (which
            // marks the editor modified), and then recorded for undo.
            public void accept(Widget widget, Point point, Transferable transferable) {
                Component comp = getFromTransferable(transferable);
                if (null == comp) {
                    return;
                }
                if (comp instanceof LineComponent) {
                    return;
                }
                // point is changed in place before it is stored as the location.
                BasicScene.keepWidgetInWindow(point, new Rectangle(comp.getSize().getValue()), widget.getBounds());
                comp.getLocation().setValue(point);
                Point maxPosition = new Point(logoBrowser.getWidth(), logoBrowser.getHeight());
                comp.setMaxPosition(maxPosition);
                EditScene.this.addComponent(comp);
                
                createAcceptUndoRedo(comp);


            }
        })));
    }

    /**
     * Undo is recorded only for user adds: not while a page loads, and never for the page itself.
     */
    protected void createAcceptUndoRedo(Component comp) {
        if (!isInLoadProcess() && !(comp instanceof PageComponent)) {            
            UdwUtils.addUdwEdit(new AddUndoableEdit(comp,this),this);
        }
    }

    /**
     * The div is added first so updateZIndex can reach it; the z-index is the widget's place in
     * mainLayer. Size, rebuilt from its integer width and height, and location are then set again.
     */
    @Override
    public void addWidgetInHtml(Component comp) {
        getJsEngine().addDiv(comp);
        updateZIndex(comp, getZIndex(this.findWidget(comp)));
        comp.getSize().setValue(new Dimension(comp.getSize().getWidth().intValue(), comp.getSize().getHeight().intValue()));
        comp.getLocation().setValue(comp.getLocation().getValue());
    }

   @Override
    public void saveToPage() {
        try {
        getJsEngine().updateCompanyInfo(LWECommonUtils.getCompanyName());
        } catch (Exception ignored) {
        }
        new ComponentSaver(this).save();
        getJsEngine().generateRuntimeHtml(rootPath + File.separator + logoBrowser.getPageName() + ".htm");
        getJsEngine().generateEditingHtml(logoBrowser.getPagePath());
        VmReference.getInstance().updateAndSaveTagRefMap(logoBrowser.getPageName(), getCompTagRef());
        saveImpl.remove();
    }

    @Override
    protected JsEngine getJsEngine() {
        // Created on first call from the browser panel's web engine, then reused.
        if (null == jsEngine) {
            jsEngine = new JsEngine(logoBrowser.getWebEngine());
        }
        return jsEngine;
    }

    @Override
    protected void detachNodeWidget(Component comp, Widget widget) {
        // Besides deleting the div, removal marks the editor modified and drops the component's
        // tag link.
        super.detachNodeWidget(comp, widget);
        setModify();
        updateCompTagRef(null, comp.getId());        
    }



    @Override
    public void updateViewSize(int width, int height) {
        // Fixes mainLayer to exactly width x height, then pulls children back inside it.
        mainLayer.setPreferredBounds(new Rectangle(0, 0, width, height));
        mainLayer.setMaximumSize(new Dimension(width, height));
        mainLayer.setMinimumSize(new Dimension(width, height));
        reLayoutPage(width, height);
    }

    private void reLayoutPage(int pageWidth, int pageHeight) {
        List<Widget> list = mainLayer.getChildren();
        for (Widget widget : list) {
            reLocationWidget(widget, pageWidth, pageHeight);
        }
    }

    /**
     * The page is skipped. Others move left or up only when they overflow the right or bottom
     * edge. Example: page width 600, widget at x 550 with width 100 gives 650 > 600, so x becomes
     * 500; x 400 stays. Lines move through moveLine from their bounds location; other widgets
     * update both widget and model location.
     */
    private void reLocationWidget(Widget widget, int pageWidth, int pageHeight) {
        Component comp = findComponent(widget);
        if (comp instanceof PageComponent) {
            return;
        } else if (comp instanceof LineComponent) {
           LineWidget lw = (LineWidget) widget;
           int x = (lw.getBounds().getLocation().x + lw.getBounds().width) > pageWidth ? (pageWidth - lw.getBounds().width) : lw.getBounds().getLocation().x;
           int y = (lw.getBounds().getLocation().y + lw.getBounds().height) > pageHeight ? (pageHeight - lw.getBounds().height) : lw.getBounds().getLocation().y;
           lw.moveLine(widget.getBounds().getLocation(), new Point(x, y));
        } else {
            int x = (widget.getLocation().x + widget.getBounds().width) > pageWidth ? (pageWidth - widget.getBounds().width) : widget.getLocation().x;
            int y = (widget.getLocation().y + widget.getBounds().height) > pageHeight ? (pageHeight - widget.getBounds().height) : widget.getLocation().y;
            widget.setPreferredLocation(new Point(x, y));
            comp.getLocation().setValue(new Point(x, y));
        }

    }
    private Point getLineNewLocation(LineWidget widget) {
        return null;
    }
}
