/*
 * Changes a widget's stacking order in the scene's main layer, then copies the resulting child
 * order into each component's z-index, so list position i becomes z-index i.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.PageComponent;

import java.util.List;

import org.netbeans.api.visual.widget.Widget;

public class ZIndexManager {

    private final BasicScene scene;

    public ZIndexManager(BasicScene scene) {
        this.scene = scene;
    }

    public void setZIndexToTop(Widget widget) {
        widget.bringToFront();
        resortZIndexInHtml(widget);
    }

    /**
     * The page widget is sent back after the target, so the page stays the lowest layer.
     */
    public void setZIndexToBottom(Widget widget) {
        widget.bringToBack();
        scene.getPageWidget().bringToBack();
        resortZIndexInHtml(widget);
    }

    public void resetZIndex(Widget widget, int zIndex) {
        setWidgetZIndex(widget, zIndex);
        resortZIndexInHtml(widget);
    }

    /**
     * Reinserts the widget at position zIndex among the main layer's children; nothing happens
     * when there is no main layer or the widget is that layer.
     */
    private void setWidgetZIndex(Widget widget, int zIndex) {
        Widget parent = scene.getMainLayer();
        if (null != parent && parent != widget) {
            parent.removeChild(widget);
            parent.addChild(zIndex, widget);
            widget.revalidate();
            widget.getParentWidget().revalidate();
        }
    }

    /**
     * Each non-page component gets its list index as its z-index; a child with no component fails
     * the instanceof check and is skipped.
     */
    private void resortZIndexInHtml(Widget widget) {
        Widget parent = scene.getMainLayer();
        if (null != parent && parent != widget) {
            List<Widget> list = parent.getChildren();
            Component comp;
            for (int i = 0; i < list.size(); i++) {

                comp = scene.findComponent(list.get(i));
                if ((comp instanceof Component) && !(comp instanceof PageComponent)) {
                    scene.updateZIndex(comp, i);
                }
            }
        }
    }
}
