/*
 * Mouse-move action that only sets the cursor and always returns REJECTED, so the move still
 * reaches the other actions. The base cursor is a hand over a component and the default over the
 * page. Line drawing overrides it with a crosshair; otherwise a widget carrying a LogoResizeAction
 * shows the matching resize cursor when the mouse is over a handle.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.widget.PageWidget;

import java.awt.Cursor;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ResizeControlPointResolver;
import org.netbeans.api.visual.action.ResizeProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * Sets the cursor as the mouse moves over a widget: crosshair while the line tool draws, a resize
 * cursor over a handle the widget's resize action would take, else a hand over a component and
 * the default cursor over the page. Other actions still get the move.
 */
public class LogoResizeCursorHandler extends WidgetAction.Adapter {

    private final BasicScene scene;
    /**
     * The library's default resolver finds which handle, if any, lies under the mouse.
     */
    private final ResizeControlPointResolver resolver = ActionFactory.createDefaultResizeControlPointResolver();

    public LogoResizeCursorHandler(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public State mouseMoved(Widget widget, WidgetMouseEvent event) {
        // Kept when the mouse is not over a handle.
        int cursor = (widget instanceof PageWidget) ? Cursor.DEFAULT_CURSOR : Cursor.HAND_CURSOR;
        if (scene.getSceneMouseAdapterManager().getIsDrawing()) {
            cursor = Cursor.CROSSHAIR_CURSOR;
        } else if (hasResizeAction(widget)) {
            ResizeProvider.ControlPoint controlPoint = resolver.resolveControlPoint(widget, event.getPoint());
            if (controlPoint != null) {
                cursor = getResizeCursor(controlPoint);
            }
        }
        widget.setCursor(Cursor.getPredefinedCursor(cursor));
        return State.REJECTED;
    }

    private boolean hasResizeAction(Widget widget) {
        // Only the widget's own action chain is searched.
        for (WidgetAction action : widget.getActions().getActions()) {
            if (action instanceof LogoResizeAction) {
                return true;
            }
        }
        return false;
    }

    private int getResizeCursor(ResizeProvider.ControlPoint controlPoint) {
        // Each handle gets its compass-direction cursor; the default branch covers BOTTOM_RIGHT.
        switch (controlPoint) {
            case TOP_LEFT:
                return Cursor.NW_RESIZE_CURSOR;
            case TOP_CENTER:
                return Cursor.N_RESIZE_CURSOR;
            case TOP_RIGHT:
                return Cursor.NE_RESIZE_CURSOR;
            case CENTER_LEFT:
                return Cursor.W_RESIZE_CURSOR;
            case CENTER_RIGHT:
                return Cursor.E_RESIZE_CURSOR;
            case BOTTOM_LEFT:
                return Cursor.SW_RESIZE_CURSOR;
            case BOTTOM_CENTER:
                return Cursor.S_RESIZE_CURSOR;
            default:
                return Cursor.SE_RESIZE_CURSOR;
        }
    }
}
