/*
 * Supplies the widget that the rectangular-select action shows as its rubber band: a plain widget
 * in this scene with WidgetConstants.FIXED_BORDER and no content of its own.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.widget.WidgetConstants;

import org.netbeans.api.visual.action.RectangularSelectDecorator;
import org.netbeans.api.visual.widget.Widget;

/**
 * The rubber band: a dashed rectangle in the selection colour.
 */
public class UDWRectangularSelectDecorator implements RectangularSelectDecorator {

    private final BasicScene scene;

    public UDWRectangularSelectDecorator(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public Widget createSelectionWidget() {
        Widget widget = new Widget(scene);
        widget.setBorder(WidgetConstants.FIXED_BORDER);
        return widget;
    }
}
