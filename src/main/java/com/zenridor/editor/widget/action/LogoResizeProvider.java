package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.widget.action.undo.ResizeUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.netbeans.api.visual.action.ResizeProvider;
import org.netbeans.api.visual.action.ResizeStrategy;
import org.netbeans.api.visual.widget.Widget;

/**
 * Keeps a resized widget within its minimum and maximum size; when the handle is released the
 * component takes the new size and location as one undo step.
 */
public class LogoResizeProvider implements ResizeStrategy, ResizeProvider {

    private final BasicScene scene;
    private Point oldLocation;
    private Rectangle oldBounds;

    public LogoResizeProvider(BasicScene scene) {
        this.scene = scene;
    }

    /**
     * Width and height are clamped to the widget's limits (a page has none). A left or top
     * handle moves that edge, so the right or bottom edge stays where it was.
     */
    @Override
    public Rectangle boundsSuggested(Widget widget, Rectangle originalBounds, Rectangle suggestedBounds, ControlPoint controlPoint) {
        Rectangle bounds = new Rectangle(suggestedBounds);
        Dimension min = widget.getMinimumSize();
        Dimension max = widget.getMaximumSize();
        if (min != null) {
            bounds.width = Math.max(bounds.width, min.width);
            bounds.height = Math.max(bounds.height, min.height);
        }
        if (max != null) {
            bounds.width = Math.min(bounds.width, max.width);
            bounds.height = Math.min(bounds.height, max.height);
        }
        if (controlPoint.name().endsWith("LEFT")) {
            bounds.x = originalBounds.x + originalBounds.width - bounds.width;
        }
        if (controlPoint.name().startsWith("TOP")) {
            bounds.y = originalBounds.y + originalBounds.height - bounds.height;
        }
        return bounds;
    }

    @Override
    public void resizingStarted(Widget widget) {
        oldLocation = widget.getPreferredLocation();
        oldBounds = widget.getPreferredBounds();
    }

    /**
     * A press on a handle without a drag changes nothing and records nothing.
     */
    @Override
    public void resizingFinished(Widget widget) {
        Component comp = scene.findComponent(widget);
        Rectangle bounds = widget.getPreferredBounds();
        if (comp == null || bounds.equals(oldBounds)) {
            return;
        }
        scene.resizeComponent(comp, widget.getPreferredLocation(), bounds);
        // Built after the resize, so it reads the widget's final location and bounds.
        UdwUtils.addUdwEdit(new ResizeUndoableEdit(scene, widget, oldLocation, oldBounds), scene);
    }
}
