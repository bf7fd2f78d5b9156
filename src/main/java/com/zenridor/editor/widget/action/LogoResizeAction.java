/*
 * Turns a left press on a border handle into a resize. The press records the handle, the border
 * insets, the preferred bounds and the press point in scene coordinates, and tells the provider
 * that resizing started. While resizingWidget is set the action is locked, so drags and the
 * release keep coming here. Each drag recomputes the bounds from the original bounds and the total
 * mouse offset, passes them through the strategy and sets them; the release does a last resize,
 * lifts the lock and tells the provider it finished.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.netbeans.api.visual.action.ResizeControlPointResolver;
import org.netbeans.api.visual.action.ResizeProvider;
import org.netbeans.api.visual.action.ResizeStrategy;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * Resizes a widget by dragging one of the handles of its border. The strategy corrects each
 * suggested bounds, and the provider hears when a resize starts and ends. While the line tool
 * draws, a press on a handle is left to the drawing.
 */
public class LogoResizeAction extends WidgetAction.LockedAdapter {

    private final ResizeStrategy strategy;
    private final ResizeControlPointResolver resolver;
    private final ResizeProvider provider;
    private final BasicScene scene;

    /**
     * Non-null only between a press on a handle and its release; isLocked reads it as the lock.
     */
    private Widget resizingWidget;
    private ResizeProvider.ControlPoint controlPoint;
    private Rectangle originalBounds;
    private Insets insets;
    private Point dragSceneLocation;

    public LogoResizeAction(ResizeStrategy strategy, ResizeControlPointResolver resolver, ResizeProvider provider, BasicScene scene) {
        this.strategy = strategy;
        this.resolver = resolver;
        this.provider = provider;
        this.scene = scene;
    }

    @Override
    protected boolean isLocked() {
        return resizingWidget != null;
    }

    @Override
    public State mousePressed(Widget widget, WidgetMouseEvent event) {
        if (isLocked()) {
            // Another press during a resize stays with this action.
            return State.createLocked(widget, this);
        }
        // Only a single left click starts a resize, and never while the line tool is drawing.
        if (event.getButton() != MouseEvent.BUTTON1 || event.getClickCount() != 1
                || scene.getSceneMouseAdapterManager().getIsDrawing()) {
            return State.REJECTED;
        }
        // Null means the press missed every handle, so it is rejected and other actions get it.
        controlPoint = resolver.resolveControlPoint(widget, event.getPoint());
        if (controlPoint == null) {
            return State.REJECTED;
        }
        resizingWidget = widget;
        // The insets set the smallest width and height resize allows.
        insets = widget.getBorder().getInsets();
        // Kept unchanged for the whole drag; each drag starts again from it, so offsets never add
        // up.
        originalBounds = widget.getPreferredBounds();
        dragSceneLocation = widget.convertLocalToScene(event.getPoint());
        provider.resizingStarted(widget);
        return State.createLocked(widget, this);
    }

    @Override
    public State mouseDragged(Widget widget, WidgetMouseEvent event) {
        // Rejected when the event comes from a widget other than the one being resized.
        return resize(widget, event.getPoint()) ? State.createLocked(widget, this) : State.REJECTED;
    }

    @Override
    public State mouseReleased(Widget widget, WidgetMouseEvent event) {
        if (!resize(widget, event.getPoint())) {
            return State.REJECTED;
        }
        // Cleared before the provider is told, so the action is unlocked once resizing ends.
        resizingWidget = null;
        provider.resizingFinished(widget);
        return State.CONSUMED;
    }

    /**
     * Moves the dragged edges by the mouse offset from the press; a side never shrinks below the
     * border around it.
     */
    private boolean resize(Widget widget, Point localPoint) {
        if (resizingWidget != widget) {
            return false;
        }
        Point point = widget.convertLocalToScene(localPoint);
        // Example for TOP_LEFT with original bounds (0,0,100,50) and insets of 5 on each side: an
        // offset of (120,10) cuts dx to 100-10=90, giving bounds (90,10,10,40).
        int dx = point.x - dragSceneLocation.x;
        int dy = point.y - dragSceneLocation.y;
        int minWidth = insets.left + insets.right;
        int minHeight = insets.top + insets.bottom;
        Rectangle bounds = new Rectangle(originalBounds);
        String name = controlPoint.name();
        // Handle names read vertical part first, horizontal second; a CENTER part leaves that axis
        // alone.
        if (name.startsWith("TOP")) {
            // A top drag moves the top edge and keeps the bottom fixed, and dy is capped so the
            // height stays at least minHeight.
            dy = Math.min(dy, bounds.height - minHeight);
            bounds.y += dy;
            bounds.height -= dy;
        } else if (name.startsWith("BOTTOM")) {
            bounds.height = Math.max(bounds.height + dy, minHeight);
        }
        if (name.endsWith("LEFT")) {
            dx = Math.min(dx, bounds.width - minWidth);
            bounds.x += dx;
            bounds.width -= dx;
        } else if (name.endsWith("RIGHT")) {
            bounds.width = Math.max(bounds.width + dx, minWidth);
        }
        // The strategy gets both the original and the corrected bounds and has the last word on
        // what is set.
        widget.setPreferredBounds(strategy.boundsSuggested(widget, originalBounds, bounds, controlPoint));
        return true;
    }
}
