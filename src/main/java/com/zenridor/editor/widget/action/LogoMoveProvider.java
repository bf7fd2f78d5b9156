package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.MoveUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.action.MoveStrategy;
import org.netbeans.api.visual.widget.Widget;

/**
 * Drags the pressed widget together with every other selected one, by the same offset, and keeps
 * all of them inside the page. On release the components take their new locations (lines move
 * their points) and the whole drag becomes one undo step.
 */
public class LogoMoveProvider implements MoveStrategy, MoveProvider {

    private final BasicScene scene;
    /**
     * Each moving widget with its preferred location when the drag started. For a line that
     * location is an offset added to its points until the drag ends.
     */
    private final Map<Widget, Point> originals = new LinkedHashMap<Widget, Point>();

    public LogoMoveProvider(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public void movementStarted(Widget widget) {
        originals.clear();
        originals.put(widget, widget.getPreferredLocation());
        for (Object obj : scene.getSelectedObjects()) {
            Widget selected = scene.findWidget(obj);
            if (selected != null && !(obj instanceof PageComponent) && !originals.containsKey(selected)) {
                originals.put(selected, selected.getPreferredLocation());
            }
        }
    }

    @Override
    public Point getOriginalLocation(Widget widget) {
        return widget.getPreferredLocation();
    }

    /**
     * The offset from the start is cut down until every moving widget stays inside the page.
     */
    @Override
    public Point locationSuggested(Widget widget, Point originalLocation, Point suggestedLocation) {
        Point delta = new Point(suggestedLocation.x - originalLocation.x, suggestedLocation.y - originalLocation.y);
        for (Map.Entry<Widget, Point> entry : originals.entrySet()) {
            Rectangle area = entry.getKey().getPreferredBounds();
            area.translate(entry.getValue().x, entry.getValue().y);
            Point moved = new Point(area.x + delta.x, area.y + delta.y);
            moved.x = Math.max(moved.x, 0);
            moved.y = Math.max(moved.y, 0);
            BasicScene.keepWidgetInWindow(moved, area, scene.getBounds());
            delta.translate(moved.x - area.x - delta.x, moved.y - area.y - delta.y);
        }
        return new Point(originalLocation.x + delta.x, originalLocation.y + delta.y);
    }

    @Override
    public void setNewLocation(Widget widget, Point location) {
        Point start = originals.get(widget);
        int dx = location.x - start.x;
        int dy = location.y - start.y;
        for (Map.Entry<Widget, Point> entry : originals.entrySet()) {
            entry.getKey().setPreferredLocation(new Point(entry.getValue().x + dx, entry.getValue().y + dy));
        }
    }

    @Override
    public void movementFinished(Widget widget) {
        CompoundEdit compoundEdit = new CompoundEdit();
        boolean moved = false;
        for (Map.Entry<Widget, Point> entry : originals.entrySet()) {
            Widget moving = entry.getKey();
            Point newLocation = moving.getPreferredLocation();
            Component comp = scene.findComponent(moving);
            if (comp == null || newLocation.equals(entry.getValue())) {
                continue;
            }
            if (moving instanceof LineWidget) {
                LineWidget line = (LineWidget) moving;
                compoundEdit.addEdit(line.moveLine(entry.getValue(), newLocation));
                line.setLineHidden();
            } else {
                Point oldLocation = new Point(comp.getLocation().getValue());
                scene.moveComponent(comp, newLocation);
                compoundEdit.addEdit(new MoveUndoableEdit(scene, comp, oldLocation));
            }
            moved = true;
        }
        originals.clear();
        compoundEdit.end();
        if (moved) {
            UdwUtils.addUdwEdit(compoundEdit, scene);
        }
    }
}
