package com.zenridor.editor.widget.action;

import com.zenridor.editor.widget.NavItemWidget;
import com.zenridor.editor.widget.WidgetConstants;

import java.awt.Point;

import org.netbeans.api.visual.action.MoveStrategy;
import org.netbeans.api.visual.widget.Widget;

/**
 * A nav item moves only up and down its column and snaps to the nearest row, from the first row
 * to the last item's row.
 */
public class NavMoveStrategy implements MoveStrategy {

    @Override
    public Point locationSuggested(Widget widget, Point originalLocation, Point suggestedLocation) {
        int items = 0;
        for (Widget child : widget.getParentWidget().getChildren()) {
            if (child instanceof NavItemWidget) {
                items++;
            }
        }
        int row = Math.round((suggestedLocation.y - WidgetConstants.NAV_ITEM_Y) / (float) WidgetConstants.NAV_ITEM_HEIGHT);
        row = Math.max(0, Math.min(row, items - 1));
        return new Point(originalLocation.x, WidgetConstants.NAV_ITEM_Y + row * WidgetConstants.NAV_ITEM_HEIGHT);
    }
}
