/*
 * Widget for a navigation item in a NavEditScene. It keeps LogoWidget's property handling but
 * narrows the scene and component types and installs its own action set.
 */
package com.zenridor.editor.widget;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.widget.action.LogoEditProvider;
import com.zenridor.editor.widget.action.LogoPopupMenuProvider;
import com.zenridor.editor.widget.action.LogoResizeCursorHandler;
import com.zenridor.editor.widget.action.LogoSelectProvider;
import com.zenridor.editor.widget.action.NavMoveProvider;
import com.zenridor.editor.widget.action.NavMoveStrategy;

import org.netbeans.api.visual.action.ActionFactory;

public class NavItemWidget extends LogoWidget{
    public NavItemWidget( BasicScene scene, Component comp) {
        super(scene,comp);
    }

    @Override
    public NavEditScene getEditScene() {
        // Precondition: the scene is a NavEditScene, or this cast throws.
        return (NavEditScene) super.getScene();
    }

    @Override
    public NavItemComponent getComp() {
        return (NavItemComponent)super.getComp();
    }

    public int getNewWidgetPositionY(){
        // Computes a y position from the number of children on the main layer; example: 5 children
        // give (5-2)*51+107 = 260.
        return (this.getEditScene().getMainLayer().getChildren().size()-2)*WidgetConstants.NAV_ITEM_HEIGHT+WidgetConstants.NAV_ITEM_Y;
    }

    /**
     * Compared with the base set, moves go through NavMoveStrategy and NavMoveProvider, there is
     * no in-place editor, and an edit action is added last. Any resize action from the constructor
     * stays in place.
     */
    @Override
    protected void initActions(BasicScene scene) {
        this.getActions().addAction(scene.createSelectAction());
        this.getActions().addAction(ActionFactory.createSelectAction(new LogoSelectProvider()));
        this.getActions().addAction(ActionFactory.createMoveAction(new NavMoveStrategy(),new NavMoveProvider(scene)));
        this.getActions().addAction(scene.createObjectHoverAction());
        this.getActions().addAction(ActionFactory.createPopupMenuAction(new LogoPopupMenuProvider(scene)));
        this.getActions().addAction(new LogoResizeCursorHandler(scene));
        this.getActions().addAction(ActionFactory.createEditAction(new LogoEditProvider()));
    }
        
}
