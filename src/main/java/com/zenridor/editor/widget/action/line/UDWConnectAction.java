/*
 * Adapts the library connect action to click-by-click drawing. While SceneMouseAdapterManager
 * reports drawing mode, plain mouse moves become a synthetic left press and then drags, so the
 * rubber-band connection follows the pointer with no button held. Each release goes first to the
 * manager with a null widget, which adds a vertex, and then to the library. Escape during a locked
 * connection ends drawing mode.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.BasicScene;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.ConnectAction;

public class UDWConnectAction extends ConnectAction {

    protected BasicScene scene = null;

    public UDWConnectAction(BasicScene scene) {
        // 利用org.netbeans.modules.visual.action.ConnectAction构造连接图
        super(new UDWConnectDecorator(), scene.getInteractionLayer(),
                new UDWConnectProvider());
        this.scene = scene;
    }

    /**
     * 不在画线状态时按松开处理；画线时模拟按下和拖拽
     * @param widget
     * @param event
     * @return
     */
    public WidgetAction.State mouseMoved(Widget widget, 
                                         WidgetAction.WidgetMouseEvent event) {
        if (!scene.getSceneMouseAdapterManager().getIsDrawing()) {
            // Outside drawing mode a move is passed to the library as a release.
            return super.mouseReleased(widget, event);
        }

        // Once the library has locked onto a press, further moves act as drags; before that, the
        // move starts the connection as a press.
        if (super.isLocked()) {
            WidgetAction.State.createLocked(widget, this);
            return super.mouseDragged(widget, event);
        } else {
            return mousePressedCore(widget, event);
        }
    }

    /**
     * 左键拖拽产生连接线
     * @param widget
     * @param event
     * @return
     */
    protected WidgetAction.State mousePressedCore(Widget widget, WidgetAction.WidgetMouseEvent event) {
        // The synthetic press always reports button 1 with click count 1 at the move's point,
        // whatever buttons the move event carried.
        MouseEvent mouseEvent = new MouseEvent(widget.getScene().getView(),
                MouseEvent.MOUSE_PRESSED, event.getWhen(), event.getModifiers(), event.getPoint().x,
                event.getPoint().y, 1, true, MouseEvent.BUTTON1);

        event = new WidgetMouseEvent(event.getEventID(), mouseEvent);

        return super.mousePressedCore(widget, event);
    }

    /**
     * 松开鼠标时交给画线管理器继续画线
     * @param widget
     * @param event
     * @return
     */
    public WidgetAction.State mouseReleased(Widget widget, WidgetAction.WidgetMouseEvent event) {
        // The manager sees the release before the library does; the null widget tells it the point
        // is an offset from the last vertex.
        scene.getSceneMouseAdapterManager().mouseReleased(null, event);
        return super.mouseReleased(widget, event);
    }

    /**
     * 画线时，允许取消画线操作
     * @param widget
     * @param event
     * @return
     */
    public WidgetAction.State keyPressed(Widget widget, WidgetAction.WidgetKeyEvent event) {
        // Escape counts only while a connection is locked, and switching the mode off also
        // finishes the current line.
        if (isLocked() && event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            scene.getSceneMouseAdapterManager().setIsDrawing(false);
        }

        return super.keyPressed(widget, event);
    }

}
