/*
 * Wraps the library action that inserts or removes a line control point on a left double-click,
 * refuses hits on the two end vertices, and records each change as one undoable edit in the scene.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.LineEditUndoable;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.AddRemoveControlPointAction;

public class UDWAddRemoveControlPointAction extends AddRemoveControlPointAction {
    protected BasicScene scene = null;

    public UDWAddRemoveControlPointAction(BasicScene scene) {
        super(3.0, 5.0, null);
        this.scene = scene;
    }

    public WidgetAction.State mouseClicked(Widget widget, WidgetAction.WidgetMouseEvent event) {
        if( widget instanceof LineWidget && event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
            LineWidget drawWidget = (LineWidget)widget;
            
            // 如果起始点或终点都不执行
            int controlPointIndex = drawWidget.getControlPointHitAt(event.getPoint());
            // A miss gives -1 from getControlPointHitAt, which passes this check, so a
            // double-click on the line body can still insert a point.
            int lastIndex = drawWidget.getControlPoints().size() - 1;
            if( controlPointIndex == 0 ||
                controlPointIndex == lastIndex){
                return WidgetAction.State.REJECTED;
            }

            // The library performs the insert or removal on the widget's control points.
            WidgetAction.State state = super.mouseClicked(widget, event);
            
            // 增加undo处理
            List<Point> originalPoints = drawWidget.getComp().getPoints().getValue();
            // The component's points are read before this call writes the edited route back, so
            // LineEditUndoable receives the route as it was before the edit.
            drawWidget.setLineControlPoints(drawWidget.getControlPoints(), false);

            UdwUtils.addUdwEdit(new LineEditUndoable(scene, drawWidget.getComp(), originalPoints), scene);
                        
            return state;
        } else {
            return WidgetAction.State.REJECTED;
        }
    }
}
