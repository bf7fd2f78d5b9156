/*
 * Widget for a page component. It can be selected, selected by dragging a rectangle, right-clicked
 * and edited, but it has no move action. On a size change it grows to cover the largest sibling
 * widget and passes the final size to the ViewPanel that holds the scene's browser.
 */
package com.zenridor.editor.widget;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.browser.ViewPanel;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.widget.action.LogoEditProvider;
import com.zenridor.editor.widget.action.LogoPopupMenuProvider;
import com.zenridor.editor.widget.action.LogoResizeCursorHandler;
import com.zenridor.editor.widget.action.LogoSelectProvider;
import com.zenridor.editor.widget.action.UDWRectangularSelectDecorator;
import com.zenridor.editor.widget.action.UDWSceneRectangularSelectProvider;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.Widget;

public class PageWidget  extends LogoWidget  {

    /**
     * Assigned inside initActions, which runs during the superclass constructor; this field must
     * keep no initializer, or the value would be reset after that call.
     */
    private WidgetAction rectangularSelectAction;
    
    public PageWidget( BasicScene scene, Component comp) {
        super(scene,comp);
    }
    
    @Override
    protected void initActions(BasicScene scene) {
        this.getActions().addAction(scene.createSelectAction());
        // The rubber-band rectangle is drawn on the scene's interaction layer, and the provider
        // decides what becomes selected.
        this.rectangularSelectAction =ActionFactory.createRectangularSelectAction(new UDWRectangularSelectDecorator (scene),scene.getInteractionLayer(),new UDWSceneRectangularSelectProvider(scene));
        this.getActions().addAction(rectangularSelectAction);
        this.getActions().addAction(ActionFactory.createSelectAction(new LogoSelectProvider()));
        //不能移动PAGE
        this.getActions().addAction(ActionFactory.createPopupMenuAction(new LogoPopupMenuProvider(scene)));
        this.getActions().addAction(new LogoResizeCursorHandler(scene));
        this.getActions().addAction(ActionFactory.createEditAction(new LogoEditProvider()));
    }
    
    @Override
    protected void updateWidgetSizeByProperty(PropertyChangeEvent pce) {
        String properName = pce .getPropertyName();
        if(properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Size", "Size"))){
            Dimension dimension=(Dimension)pce.getNewValue();
            //对修改容器内组合空间的适应。
            updatePageSizeWithChildren(dimension);
            this.setPreferredSize(dimension);
            this.setPreferredBounds(new Rectangle(new Point(0,0), dimension));
            //对UC做出联动修改
            ((ViewPanel)this.getEditScene().getLogoBrowser().getParent()).updateSize(dimension.width,dimension.height);
        }
    }

    /**
     * Raises the requested size so it covers every non-page sibling's preferred bounds, comparing
     * width and height separately and ignoring position. Example: a request of 800x600 with a
     * sibling of 900x400 becomes 900x600. The widget must have a parent, or this throws.
     */
    private void updatePageSizeWithChildren(Dimension dimension) {
        List<Widget> widgets = this.getParentWidget().getChildren();
        int maxHeight = dimension.height;
        int maxWidth = dimension.width;
        for (Widget widget : widgets) {
            // Page widgets, including this one, are skipped, so the page's current size never
            // limits a shrink.
            if (!(widget instanceof PageWidget)) {
                maxHeight = (widget.getPreferredBounds().height > maxHeight) ? widget.getPreferredBounds().height:maxHeight;
                maxWidth = (widget.getPreferredBounds().width > maxWidth) ? widget.getPreferredBounds().width:maxWidth;
            }
        }
        dimension.height=maxHeight;
        dimension.width=maxWidth;
    }

    @Override
    public void notifyStateChanged(ObjectState previousState, ObjectState state) {
        super.notifyStateChanged(previousState, state);
        // The border is cleared after the parent call, so a page never shows a selection or group
        // border.
        this.setBorder(WidgetConstants.EMPTY_BORDER);//设置选择无联动边框
    }

}
