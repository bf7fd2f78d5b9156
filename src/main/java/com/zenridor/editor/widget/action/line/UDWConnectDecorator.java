/*
 * Supplies the pieces of the guide line drawn while a line is created: a connection widget using
 * the guide stroke and line colour from WidgetConstants, and the anchors that fix its two ends.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.widget.WidgetConstants;

import java.awt.Point;

import org.netbeans.api.visual.action.ConnectDecorator;
import org.netbeans.api.visual.anchor.Anchor;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * The rubber band shown while a line is drawn: a dashed guide line from the last vertex to the
 * mouse.
 */
public class UDWConnectDecorator implements ConnectDecorator {

    @Override
    public ConnectionWidget createConnectionWidget(Scene scene) {
        ConnectionWidget widget = new ConnectionWidget(scene);
        widget.setStroke(WidgetConstants.DEFAULT_GUIDE_LINE_STYLE);
        widget.setLineColor(WidgetConstants.DEFAULT_LINE_SHOW);
        return widget;
    }

    @Override
    public Anchor createSourceAnchor(Widget sourceWidget) {
        // Center anchors attach the guide to the middle of the source or target widget.
        return AnchorFactory.createCenterAnchor(sourceWidget);
    }

    @Override
    public Anchor createTargetAnchor(Widget targetWidget) {
        return AnchorFactory.createCenterAnchor(targetWidget);
    }

    @Override
    public Anchor createFloatAnchor(Point location) {
        // With no target under the mouse, the free end is fixed at the mouse location.
        return AnchorFactory.createFixedAnchor(location);
    }
}
