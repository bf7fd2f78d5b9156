/*
 * Page widget for a navigation scene. It keeps PageWidget's actions but handles size changes
 * without growing to fit other widgets or resizing the view panel, and it never shows a selection
 * border.
 */
package com.zenridor.editor.widget;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.Component;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import org.netbeans.api.visual.model.ObjectState;

public class NavPageWidget extends PageWidget{
    public NavPageWidget( BasicScene scene, Component comp) {
        super(scene,comp);
    }

    /**
     * Replaces PageWidget's handling: the page takes exactly the requested size, and no other
     * panel is told about it.
     */
    @Override
    protected void updateWidgetSizeByProperty(PropertyChangeEvent pce) {
        String properName = pce .getPropertyName();
        if(properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Size", "Size"))){
            Dimension dimension=(Dimension)pce.getNewValue();
            this.setPreferredSize(dimension);
            this.setPreferredBounds(new Rectangle(0,0, dimension.width, dimension.height));
            // The Size script next re-sends the location, which keepWidgetInWindow checks against
            // the scene bounds: they must include the new size, or the page is pulled up.
            getScene().validate();
        }
    }

    @Override
    public void notifyStateChanged(ObjectState previousState, ObjectState state) {
        super.notifyStateChanged(previousState, state);
        // Clearing the border after the parent call leaves it empty in every selection and hover
        // state.
        this.setBorder(WidgetConstants.EMPTY_BORDER);//设置选择无联动边框
    }

    @Override
    public NavEditScene getEditScene() {
        return (NavEditScene) super.getEditScene();
    }
    
    
}
