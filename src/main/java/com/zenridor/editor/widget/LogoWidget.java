/*
 * Wraps an editor Component in a NetBeans Visual Library widget and keeps the two in step. The
 * constructor registers the widget as the component's property listener, sizes it from the
 * component and installs mouse actions; subclasses replace initActions to change that set. Each
 * property change runs through propertyChange: the size, location, tag-reference and script
 * updaters run in turn, then the scene is marked modified, the widget is repainted on the Swing
 * event thread, and the scene rebuilds its HTML for the component. Selection and hover state
 * choose the border from WidgetConstants.
 */
package com.zenridor.editor.widget;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.BasicToolComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ContainerComponent;
import com.zenridor.editor.component.IInplaceEditorComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.widget.action.LogoMoveProvider;
import com.zenridor.editor.widget.action.LogoPopupMenuProvider;
import com.zenridor.editor.widget.action.LogoResizeCursorHandler;
import com.zenridor.editor.widget.action.LogoResizeProvider;
import com.zenridor.editor.widget.action.LogoResizeAction;
import com.zenridor.editor.widget.action.LogoSelectProvider;
import com.zenridor.editor.widget.action.LogoTextFieldInplaceEditorProvider;
import com.zenridor.editor.widget.tool.LogoInplaceEditor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.SwingUtilities;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.Widget;

/**
 * Serves as the component's property listener as well as its on-screen widget, so every property
 * the component reports passes through propertyChange.
 */
public class LogoWidget extends Widget implements PropertyChangeListener,Serializable{
    
    //widget中包裹组建，所有属性操作都对应一个组建处理
    private final Component comp; 
    
    /**
     * The comp field is set before initActions runs, so overrides of initActions may read it. Any
     * resize action is added here, ahead of every action that initActions adds.
     */
    public LogoWidget(BasicScene scene, Component comp) {
        super(scene);
        this.comp=comp;
        // From here on, each component property change calls propertyChange, which uses getScene,
        // so the widget must already belong to a BasicScene.
        this.comp.addPropertyListener(this);
        this.comp.setId(comp.getId());
        // The preferred bounds start at the widget's own origin.
        this.setPreferredBounds(new Rectangle(comp.getSize().getValue().width, comp.getSize().getValue().height));
        
        //resize属性及响应组建实现
        if (this.comp.isResizeAble()) {
            // Page components get no minimum or maximum size limits; other resizable components
            // are bounded by their own limits.
            if (!(comp instanceof PageComponent)){
                //设置最小，最大尺寸
                this.setMinimumSize(comp.getComponentMinSize());
                this.setMaximumSize(comp .getComponentMaxSize());
            }
            // Container components get no resize action at all; only other resizable components
            // can be stretched by dragging.
            if (!(comp instanceof ContainerComponent )) {//GroupComponent为自适应大小
                LogoResizeProvider logoResizeStrategyProvider =new LogoResizeProvider(scene);
                //定义拉伸事件
                WidgetAction resizeAction =new LogoResizeAction(logoResizeStrategyProvider,ActionFactory .createDefaultResizeControlPointResolver(),logoResizeStrategyProvider,scene);
                this.getActions().addAction(resizeAction);
            }
        }
        initActions(scene);
    }
    
    /**
     * Actions are offered each event in the order they are added, so selection comes before move,
     * hover, popup menu, cursor handling and in-place editing.
     */
    protected void initActions(BasicScene scene) {
        //添加选择组建的grid事件
        this.getActions().addAction(scene.createSelectAction());
        //添加选择组建的widget事件
        this.getActions().addAction(ActionFactory.createSelectAction(new LogoSelectProvider()));
        
        //移动控件的事件添加，包括移动变化向导线（虚线，alignmove acion）及snap操作(坐标捕捉，WidgetAction.COMPOSED_RESULT)
        LogoMoveProvider logoMoveProvider =new LogoMoveProvider(scene);
        // The same provider is passed as strategy and provider, so snapping to guide lines and the
        // final move share one object.
        WidgetAction moveAction = ActionFactory.createMoveAction(logoMoveProvider , logoMoveProvider );
        this.getActions().addAction(moveAction);
        
         //添加hover事件
        this.getActions().addAction(scene.createObjectHoverAction());
        
        //设置右键菜单
        this.getActions().addAction(ActionFactory.createPopupMenuAction(new LogoPopupMenuProvider(scene)));

        this.getActions().addAction(new LogoResizeCursorHandler(scene));
        
        //添加介入编辑
        if (comp instanceof IInplaceEditorComponent) {
            // Only components implementing IInplaceEditorComponent get in-place text editing.
            this.getActions().addAction(ActionFactory.createInplaceEditorAction(new LogoTextFieldInplaceEditorProvider(new LogoInplaceEditor(),null)));
        }
    }
    
    /**
     * Selection takes precedence over hover. A selected container gets the group border, and any
     * other selected component gets the resize border or the dashed fixed border. Hover only sets
     * a hand cursor and leaves the border as it was; any other state clears the border.
     */
    @Override
    protected void notifyStateChanged(ObjectState previousState, ObjectState state) {
        super.notifyStateChanged(previousState, state);
        if (state.isSelected()) {
            if(comp instanceof ContainerComponent){
                this.setBorder(WidgetConstants.GROUP_BORDER);//组合框中，group的边框设置差异显示，未考虑nav
            }else{
                this.setBorder( comp.isResizeAble() ? WidgetConstants.RESIZE_BORDER: WidgetConstants.FIXED_BORDER);
            }
        }else if(state.isHovered()){
            this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }else{
            this.setBorder(WidgetConstants.EMPTY_BORDER);
        }
    }
    
     @Override//PropertyChangeListener接口方法
     //该方法用于接收属性值变化的事件处理
    public void propertyChange(PropertyChangeEvent pce) {
        //获取相应处理
         updateWidgetBasicByProperty(pce);
         //标记场景已修改
         getEditScene().setModify();
         //重绘
         doRepaint();
         //更新整个HTML代码
         getEditScene().updateWidgetHtmlString(this.comp);
    }
     
    /**
     * 根据属性值更新Widget上各元素的值
     * @param pce 
     */
    protected void updateWidgetBasicByProperty(PropertyChangeEvent pce) {
        // Each updater checks the property name itself, so all four run on every event. executeJs
        // acts on every property.
        updateWidgetSizeByProperty(pce);
        updateWidgetLocationByProperty(pce);
        updateTagRef(pce);
        executeJs(pce);
    }
    
    private void updateTagRef(PropertyChangeEvent pce) {
        String properName = pce .getPropertyName();
        // The property name is compared with the localized label LWEI18N returns for the key, with
        // "Tag Id" as the fallback; events carrying any other name are ignored here.
        if(properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Tag_Id", "Tag Id"))){
            // The new value becomes text through string concatenation, so a null value is passed
            // on as "null".
            getEditScene().updateCompTagRef(pce.getNewValue()+"", comp.getId());
        }
        
    }

    private void executeJs(PropertyChangeEvent pce) {
        // Precondition: the event source must be a ComponentProperty, or this cast throws; the
        // scene receives the new value for every property name.
        ComponentProperty cp =(ComponentProperty)pce.getSource();
        getEditScene().updateComponentProperty(comp, cp, pce.getNewValue());
    }

    protected void updateWidgetLocationByProperty(PropertyChangeEvent pce) {
        String properName = pce .getPropertyName();
        if(properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Location", "Location"))){
            Point newPoint=(Point)pce.getNewValue();
            Rectangle dsize = (this.getPreferredSize()==null) ? this.getBounds():new Rectangle(this.getPreferredSize().getSize());//为0，-1值设置界面时，返回-1。应该使用BOUNDS
            // The scene bounds are used as the limit, and the location is applied only after this
            // check.
            BasicScene.keepWidgetInWindow(newPoint,dsize, this .getScene().getBounds());
            this.setPreferredLocation(newPoint);
        }
    }
    
    protected void updateWidgetSizeByProperty(PropertyChangeEvent pce){
        String properName = pce .getPropertyName();
        if(properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Size", "Size"))){
            Dimension dimension=(Dimension)pce.getNewValue();
            // The dimension is changed in place before use, so the event's own new-value object
            // ends up holding the adjusted size.
            keepWidgetSizeFitBorderWidth(dimension);
            this.setPreferredSize(dimension);
            // The bounds always start at the widget's own origin, and only their size follows the
            // property.
            this.setPreferredBounds(new Rectangle(new Point(0,0), dimension));
        }
    }

    /**
     * For tool components, each side is raised to at least three times (border width + 1).
     * Example: border width 2 gives a minimum of 9, so a 5x20 request becomes 9x20. The border
     * width is read by turning the property value into text and parsing it, so a non-numeric value
     * throws NumberFormatException.
     */
    private void keepWidgetSizeFitBorderWidth(Dimension dimension) {
        if (this.comp instanceof BasicToolComponent) {
            int borderWidth = Integer.parseInt(this.comp.getProperty("PROPERTY_BorderWidth").getValue()+"");
            int minValue=(borderWidth+1)*3;
            dimension.width=(dimension.width < minValue) ? minValue:dimension.width;
            dimension.height=(dimension.height < minValue) ? minValue:dimension.height;
        }
    }
    
    /**
     * 修改值后重绘。
     * 如果在当前线程中，使用repaint，如果在其他线程中，则放到线程的run中操作后重绘。
     */
    private void doRepaint() {
        if (SwingUtilities.isEventDispatchThread()) {
            // Validating after the repaint makes the scene lay out again from the new preferred
            // bounds and location.
            this.repaint();
            this.getScene().validate();
        }else{
            // When the change comes from another thread, both steps are queued together on the
            // event thread, so Swing state is only touched there.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    LogoWidget.this.repaint();
                    LogoWidget.this.getScene().validate();
                }
            });
        }
    }
    public String getId() {
        return comp.getId();
    }
    
    public Component getComp()  {
        return this.comp;
    }
    
    /**
     * Precondition: the widget's scene is a BasicScene; subclasses narrow this to their own scene
     * type.
     */
    public BasicScene getEditScene(){
        return (BasicScene) this.getScene();
    }

}
