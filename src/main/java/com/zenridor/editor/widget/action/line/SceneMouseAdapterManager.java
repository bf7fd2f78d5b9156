/*
 * Tracks a scene-wide line-drawing mode and, while it is on, turns left or middle clicks and
 * releases into vertices of one LineWidget. mouseClicked and mouseReleased pass scene points to
 * doDrawingLine. UDWConnectAction forwards its own releases through mouseReleased with a null
 * widget, which routes them to doDrawingLineFromConnectAction. The two routines share isDrawing
 * and drawingLine: the first vertex creates the line through scene.addComponent and later vertices
 * extend it. Every setIsDrawing call finishes and drops the current line, and a right click ends
 * the mode.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.libs.UdwUtils;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.spi.palette.PaletteController;
import org.openide.util.Lookup;

public class SceneMouseAdapterManager extends WidgetAction.Adapter {
    
    protected BasicScene scene = null;
    
    /**
     * The line under construction, or null between lines; it is created on the first vertex and
     * cleared by cancelDrawing.
     */
    protected LineWidget drawingLine = null;

    // 是否正在画线
    protected boolean isDrawing = false;
    
    public SceneMouseAdapterManager(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public WidgetAction.State mouseMoved(Widget widget, WidgetAction.WidgetMouseEvent event) {
        // The crosshair shows only in drawing mode, and every other move restores the default
        // cursor.
        if(true == getIsDrawing()){
            widget.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        }else{
            widget.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        
        return super.mouseMoved(widget, event);
    }

    @Override
    public WidgetAction.State mouseClicked(Widget widget, WidgetAction.WidgetMouseEvent event) {
        doDrawingLine(widget, event);
        return super.mouseClicked(widget, event);
    }

    @Override
    public WidgetAction.State mouseReleased(Widget widget, WidgetAction.WidgetMouseEvent event) {
        // A null widget marks a release forwarded by UDWConnectAction, whose point is added to the
        // line's last control point rather than used as a scene point.
        if(null == widget){
            doDrawingLineFromConnectAction(event);
        }else{
            doDrawingLine(widget, event);
        }        
        return super.mouseReleased(widget, event);
    }
    
    /**
     * 处理连线割线操作
     * @param widget
     * @param event 
     */
    private void doDrawingLine(Widget widget, WidgetMouseEvent event) {
        if(true == getIsDrawing()){
                if(event.getButton() == MouseEvent.BUTTON1 ||
                   event.getButton() == MouseEvent.BUTTON2){
                   // ii.如果是左键或插入操作,开始&持续画线
                   Point point = new Point(event.getPoint());

                   // 若是刚开始画线, 则创建LineWidget 
                   // 否则已经管理了connectAction中触发的LineWidget
                   if(null == drawingLine){
                       // The cast relies on addComponent returning a LineWidget for a
                       // LineComponent.
                       drawingLine = (LineWidget)scene.addComponent(new LineComponent());
                   }                   
                   
                   // The release and the click of one press may both come here (the release
                   // also through UDWConnectAction): the vertex is added once.
                   if(point.equals(getLastVertex())){
                       return;
                   }
                   // 调用LineWidget画线的方法
                   drawingLine.drawLine(point);
                }else if(MouseEvent.BUTTON3 == event.getButton()){
                    // iii.如果是右键或ESC, 取消画线
                    setIsDrawing(false);
                } // end if
            }// end if
    }
    
    /**
     * 处理状态下的画线
     * @param event 
     */
    private void doDrawingLineFromConnectAction(WidgetMouseEvent event){
        // Read before the mode check; it is used only as an offset from the last vertex.
        Point connectionActionPoint = event.getPoint();
        if(true == getIsDrawing()){
                if(event.getButton() == MouseEvent.BUTTON1 ||
                   event.getButton() == MouseEvent.BUTTON2){
                   // ii.如果是左键或插入操作,开始&持续画线
                   if(null == drawingLine) return;
                   
                   // 取得上一次鼠标在画布上放开的点
                   Point lastPoint = drawingLine.getControlPoint(drawingLine.getControlPoints().size()-1);

                   // Example: last control point (100,50) and event point (20,-5) give the new
                   // vertex (120,45).
                   if(null == lastPoint){
                       return;
                   }else{
                       // 转换成当前点在画面上的位置
                       Point point = new Point(lastPoint.x + connectionActionPoint.x, 
                                               lastPoint.y + connectionActionPoint.y);
                       // 调用LineWidget画线的方法
                       drawingLine.drawLine(point);
                   }                   
                }else if(MouseEvent.BUTTON3 == event.getButton()){
                    // iii.如果是右键或ESC, 取消画线
                    setIsDrawing(false);
                } // end if
            }// end if
    }

    /**
     * The newest vertex of the line being drawn: its last control point, or its source before
     * the second vertex; null before the first.
     */
    private Point getLastVertex(){
        // With no control points yet, the newest vertex is the source widget's preferred location,
        // so a click on the start position adds nothing.
        if(drawingLine.getControlPoints().isEmpty()){
            Widget source = drawingLine.getSourceWidget();
            return (null == source) ? null : source.getPreferredLocation();
        }
        return drawingLine.getControlPoint(drawingLine.getControlPoints().size()-1);
    }

    public boolean getIsDrawing(){
        return this.isDrawing;
    }
    
    
    public void setIsDrawing(boolean state){
        // Any mode change, even to true, first finishes the current line, so the next vertex
        // starts a new line.
        if(null != drawingLine){
            this.cancelDrawing();
        }
        
        // This tests the old state, so the palette tool is cleared only when the mode was already
        // on.
        if(true == this.getIsDrawing()){
            this.deSelectTool(); // 如果当前正处于线段绘制状态，则解选龙骨工具
        }
        this.isDrawing = state;
    }

    /**
     * 取消画线
     */
    public void cancelDrawing(){
        // 整理最后处于正在连接的线
        drawingLine.finishDrawing();
        // 清零正在被画的线
        drawingLine = null;
    }

    /**
     * 如果当前正处于线段绘制状态，则解选龙骨工具
     */
    protected void deSelectTool(){
        scene.getView().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
        // The cast assumes the current editor is a UDWEditorTopComponent.
        UDWEditorTopComponent topComponent = (UDWEditorTopComponent) UdwUtils.getCurrentEditor();
        PaletteController paletteController = topComponent.getCompPalette();

        Lookup selItem = paletteController.getSelectedItem();
        LineComponent selNode = selItem.lookup(LineComponent.class);
        
        // The selection is cleared only when the selected palette item carries a LineComponent, so
        // other tools stay selected.
        if(null != selNode){
            paletteController.clearSelection();
        } // end if
    }
}
