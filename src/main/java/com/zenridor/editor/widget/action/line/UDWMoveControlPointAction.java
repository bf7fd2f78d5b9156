/*
 * Drives mouse editing of a LineWidget in three modes, chosen at press. Dragging an end vertex
 * moves the source or target widget attached there. Dragging an inner vertex moves only that
 * vertex. Dragging the line body shifts the inner vertices, both end widgets and every other
 * selected widget. mousePressed records the hit vertex, the start point and the press-time
 * location of each selected widget in selWidgetsMap, and mouseDragged applies the mouse deltas to
 * them. mouseReleased reroutes the line and gathers the line change and each moved selection into
 * one CompoundEdit, then empties the map.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.LineMoveUndoable;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.editor.widget.action.undo.MoveUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * 拖动线的控制点或整条线（连同选中的图形一起移动）
 */
public class UDWMoveControlPointAction extends WidgetAction.LockedAdapter {

    protected BasicScene scene = null;

    /**
     * Location of the hit vertex at press; vertex drags add the total delta to this value instead
     * of accumulating moves.
     */
    protected Point originalLocation = null;
    
    /**
     * Copy of the control points at press; inner-vertex drags edit it and push it back whole.
     */
    protected ArrayList<Point> originalLocations;

    /**
     * Null unless a left or middle press landed on a line. Body drags advance it each event, so
     * their deltas are step by step, while vertex drags keep it at the press point.
     */
    protected Point lastLocation = null;
    
    /**
     * Widget attached at the hit end vertex; null for an inner vertex, a body hit or a miss.
     */
    protected Widget selectWidget = null;

    /**
     * Index of the pressed control point, or -1 when the press hit the line body.
     */
    protected int controlPointIndex = 0;
    
    protected boolean isMoveLine = false;
    
    /**
     * Selected widgets mapped to their press-time locations: lines by the origin of their bounds,
     * others by preferred location.
     */
    protected HashMap<Widget, Point> selWidgetsMap = null;

    public UDWMoveControlPointAction(BasicScene scene) {
        this.scene = scene;
        
        selWidgetsMap = new HashMap<Widget, Point>();
    }    

    protected boolean isLocked() {
        return false;
    }

    public WidgetAction.State mousePressed(Widget widget, WidgetAction.WidgetMouseEvent event) {
        // Gesture state is reset on every press so a previous drag cannot leak into this one.
        isMoveLine = false;
        selectWidget = null;
        originalLocation = null;
        lastLocation = null;

        if( widget instanceof LineWidget) {
            LineWidget drawWidget = (LineWidget)widget;

            // Other buttons only hide the line and leave lastLocation null, so any following drag
            // is ignored.
            if (event.getButton() != MouseEvent.BUTTON1 && event.getButton() != MouseEvent.BUTTON2 ) {// 不能选中线段
                drawWidget.setLineHidden();
            } else {
                drawWidget.setLineHidden();
                lastLocation = event.getPoint();
                controlPointIndex = drawWidget.getControlPointHitAt(lastLocation);

                originalLocations = new ArrayList<Point>(drawWidget.getControlPoints()); // 拷贝坐标列表
                
                if(controlPointIndex > -1){ // 如果鼠标想要移动某个控制点
                    // Index 0 belongs to the source widget and the last index to the target; inner
                    // indices leave selectWidget null.
                    if(controlPointIndex == 0){ // 找到控制点对应的图形Widget
                        selectWidget = drawWidget.getSourceWidget();
                    }else if(controlPointIndex == originalLocations.size()-1){
                        selectWidget = drawWidget.getTargetWidget();
                    }
                    
                    // 取得该控制点的坐标
                    originalLocation = originalLocations.get(controlPointIndex);
                    // A vertex hit shows a crosshair, a body hit a move cursor.
                    scene.getView().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                }else{
                    scene.getView().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    this.isMoveLine = true;
                } // end if                    
            } // end if
            
            // 取得画板中所有选中的图形和线
            for(Object obj: scene.getSelectedObjects()) {
                // Selected objects are gathered for any button pressed on a line, but only a body
                // drag moves them.
                Widget wd = scene.findWidget(obj);
                
                // Page components are never put in the map, so they are never moved or given undo
                // entries.
                if(scene.findComponent(wd) instanceof PageComponent){ // 过滤页面
                    continue;
                }else{
                    if(wd instanceof LineWidget){
                        selWidgetsMap.put(wd, wd.getBounds().getLocation()); // 多选变换线的大小，要按照新的方式
                    }else{
                        selWidgetsMap.put(wd, wd.getPreferredLocation());
                    } // end if
                } // end if
            } // end for
        }
        return WidgetAction.State.CONSUMED;
    }
    
    public WidgetAction.State mouseReleased(Widget widget, WidgetAction.WidgetMouseEvent event) {
        // 向scene之中记录当前位置
        if( widget instanceof LineWidget) {
            // undo
            CompoundEdit compoundEdit = new CompoundEdit();
            
            LineWidget drawWidget = (LineWidget)widget;
            
            // 增加undo处理
            List<Point> originalPoints = drawWidget.getComp().getPoints().getValue();
            // The route was laid out before the dragged end vertex's widget took its last place.
            drawWidget.reroute();
            // The route is recalculated so the control points read next match the widgets' final
            // positions.
            drawWidget.calculateRouting();
            drawWidget.setLineControlPoints(drawWidget.getControlPoints(), false);
            
            // The points captured before setLineControlPoints are the pre-edit route for this
            // line's undo entry.
            compoundEdit.addEdit(new LineMoveUndoable(scene, drawWidget.getComp(), originalPoints));
                        
            drawWidget.setLineHidden(); // 当前线要隐藏（之后再显示）
            
            // The pressed line itself is skipped; its change is already recorded above.
            for(Map.Entry<Widget,java.awt.Point> entry : selWidgetsMap.entrySet()) {
                Widget wd = entry.getKey();
                // 避开被连线上的widget 同时也要避免因为点击导致的位移，而带来的无效undo
                if(!wd.equals(widget) && !wd.getPreferredLocation().equals(entry.getValue())){
                    Component comp = scene.findComponent(wd);
                    if(comp != null) {
                         LogoUndoableEdit undoable = null;
                        
                         // 线的场合
                        if(comp instanceof LineComponent) {
                            LineWidget lineWidget = (LineWidget)wd;
                            // For lines, calculateLocation adds the stored bounds origin to the
                            // line's current location before clamping.
                            Point suggestedLocation = calculateLocation(lineWidget, entry.getValue(), lineWidget.getLocation());
                            undoable = lineWidget.moveLine(entry.getValue(), suggestedLocation);
                            lineWidget.setLineHidden(); // 当前线要隐藏（之后再显示）
                        }else{
                            Point suggestedLocation = UDWMoveControlPointAction.calculateLocation(wd, entry.getValue(), wd.getPreferredLocation());
                            scene.moveComponent(comp, suggestedLocation);
                            // The undo entry gets the press-time location to return to.
                            undoable = new MoveUndoableEdit(scene, comp, entry.getValue());
                        } // end if
                        
                        if(null != undoable){
                            compoundEdit.addEdit(undoable);
                        } // end if   
                    } // end if
                } // end if
            } // end for
         
            // The compound edit is closed before it is registered, so one undo reverts the line
            // and every moved widget together.
            compoundEdit.end();
            UdwUtils.addUdwEdit(compoundEdit, scene);
        }
        
        // The map is emptied on every release, even one on a non-line widget, so the next press
        // starts with an empty map.
        selWidgetsMap.clear(); // 最后要清理掉
        return WidgetAction.State.CONSUMED;
    }
    
    public WidgetAction.State mouseDragged(Widget widget, WidgetAction.WidgetMouseEvent event) {
        Point newLocation = event.getPoint();
        
        // lastLocation is set only by a left or middle press on a LineWidget; other drags are
        // ignored.
        if( null != newLocation && null != lastLocation && widget instanceof LineWidget ) {
            LineWidget drawWidget = (LineWidget)widget;

            drawWidget.setLineShow();

            // Example: press at (100,100), vertex at (40,60), drag to (130,90) gives dx=30,
            // dy=-10, so the vertex goes to (70,50).
            int dx = newLocation.x - lastLocation.x;
            int dy = newLocation.y - lastLocation.y;
            
             // 1、鼠标点中了节点，拖拽则节点跟着移动
            if( null != selectWidget) {
                Point location = new Point(originalLocation);
                location.translate(dx, dy);
                // The end widget is moved and its vertex follows it; checkPoint keeps both
                // coordinates at least 8.
                ActionFactory.createDefaultMoveProvider().setNewLocation(selectWidget,
                        checkPoint(location));
            } else if(this.isMoveLine){ // 2、如果鼠标没有点中任何节点而是连线，则拖拽则线跟着移动
                // 线的所有控制点
                ArrayList<Point> controlPoints = new ArrayList<Point>(drawWidget.getControlPoints());
                
                // 移动中间的控制点
                int size = controlPoints.size() - 1;
                // The first and last points are skipped because they follow the end widgets moved
                // below.
                for(int i = 1; i <size; i++) {
                    // A copy, as moveLine makes: the points are shared with the component and
                    // earlier undo edits.
                    Point controlPoint = new Point(controlPoints.get( i ));
                    controlPoint.translate( dx, dy );
                    controlPoints.set( i, controlPoint );
                }

                drawWidget.setControlPoints(controlPoints, false);
                
                // 两端的节点
                Widget w = drawWidget.getSourceWidget();
                Point location =w.getPreferredLocation();
                location.translate(dx, dy);                
                ActionFactory.createDefaultMoveProvider().setNewLocation(w,location);
                
                w = drawWidget.getTargetWidget();
                location = w.getPreferredLocation();
                location.translate(dx, dy);
                ActionFactory.createDefaultMoveProvider().setNewLocation(w,location);      
                
                // 顺带支持多选的移动
                for(Map.Entry<Widget,java.awt.Point> entry : selWidgetsMap.entrySet()) {
                    w = entry.getKey();
                    if(!w.equals(widget)) {
                        // Other selected lines are shown without their control point handles while
                        // they move.
                        if( w instanceof LineWidget) {// 选中的其它线要切换状态，以免UI不更新
                            drawWidget = (LineWidget)w;
                            drawWidget.setLineShow();
                            drawWidget.setPaintControlPoints(false);
                        } // 其它线或图形
                        
                        // 开始移动
                        Point p = new Point(w.getPreferredLocation());
                        p.translate(dx, dy);
                        ActionFactory.createDefaultMoveProvider().setNewLocation(w,p);
                    } // end if
                } // end for
                
                // Only body drags advance the reference point, because their deltas are applied to
                // current positions.
                lastLocation = newLocation;
            }else{ // 3、鼠标点中了中间的控制点
                Point location = new Point(originalLocation);
                location.translate(dx, dy);
                // Each drag sets the point from the press-time location plus the total delta,
                // clamped by checkPoint.
                originalLocations.set(controlPointIndex, checkPoint(location));
                drawWidget.setControlPoints(originalLocations, false);
            }
        }

        // Returning a lock keeps later drag and release events routed to this action.
        return WidgetAction.State.createLocked(widget, this);
    }
    
    /**
     * 点的位置合法性检查
     * 
     * @param location
     * @return 点
     */
    protected Point checkPoint(Point location) {
        // Clamps each coordinate to at least 8 and changes the given point in place; for example
        // (3,20) becomes (8,20).
        int limit = 8;

        if(location.x < limit) {
            location.x = limit;
        }
        if(location.y < limit) {
            location.y = limit;
        }
        
        return location;
    }
    
    /**
     * 考虑到Line和Graphics的实现代码不同，统一移动计算方法
     * 
     * 
     * @param widget 移动后的图形
     * @param originalLocation 原始坐标
     * @param suggestedLocation 建议的新坐标
     * @return 新坐标
     */
    public static Point calculateLocation(Widget widget, Point originalLocation, Point suggestedLocation) {
        // A null suggestion is treated as the origin.
        if(null == suggestedLocation) suggestedLocation = new Point(0,0);
        
        // A suggestion equal to the original is returned unchanged, with no clamping.
        if(!suggestedLocation.equals(originalLocation)) {
            // LineWidget移动 增量坐标和原始坐标需要整合
            if(widget instanceof LineWidget) {
                // For lines the suggestion is an offset; for example original (50,40) plus
                // (10,-50) gives (60,-10), and y is then clamped to 0.
                suggestedLocation.x += originalLocation.x;
                suggestedLocation.y += originalLocation.y;
            } // end if

            // 设置位移 不要赶出窗外
            if (suggestedLocation.x < 0) {
                suggestedLocation.x = 0;
            }
            if (suggestedLocation.y < 0) {
                suggestedLocation.y = 0;
            }

            //位移碰壁检查            
            BasicScene.keepWidgetInWindow(suggestedLocation, widget.getBounds(), widget.getScene().getBounds());
        }
        
        return suggestedLocation;
    }
}
