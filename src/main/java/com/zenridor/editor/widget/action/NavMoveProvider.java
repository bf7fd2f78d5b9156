package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.widget.action.undo.MoveUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;

import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * On release a nav item that changed rows takes its new location; the nav scene then shifts the
 * items between the two rows and reorders the page. The move is one undo step.
 */
public class NavMoveProvider implements MoveProvider {

    private final BasicScene scene;
    private Point originalLocation;

    public NavMoveProvider(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public void movementStarted(Widget widget) {
        originalLocation = widget.getPreferredLocation();
    }

    @Override
    public Point getOriginalLocation(Widget widget) {
        return widget.getPreferredLocation();
    }

    @Override
    public void setNewLocation(Widget widget, Point location) {
        widget.setPreferredLocation(location);
    }

    @Override
    public void movementFinished(Widget widget) {
        Component comp = scene.findComponent(widget);
        Point newLocation = widget.getPreferredLocation();
        if (comp == null || newLocation.equals(originalLocation)) {
            return;
        }
        Point oldLocation = new Point(comp.getLocation().getValue());
        scene.moveComponent(comp, newLocation);
        UdwUtils.addUdwEdit(new MoveUndoableEdit(scene, comp, oldLocation), scene);
    }
}
