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

    @Override
    protected void updateWidgetSizeByPorperty(PropertyChangeEvent pce) {
        String properName = pce .getPropertyName();
        Rectangle d = this.getPreferredBounds();
        if(properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_WIDTH", "Width"))){
            // The new value must be an Integer, or this cast throws.
            this.setPreferredSize(new Dimension((Integer)pce.getNewValue(),(int)d.getHeight()));
            this.setPreferredBounds(new Rectangle(0,0, (Integer)pce.getNewValue(),this.getPreferredSize().height));
        }else if(properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_HEIGHT", "Height"))){
            this.setPreferredSize(new Dimension((int)d.getWidth(), (Integer)pce.getNewValue()));
            this.setPreferredBounds(new Rectangle(0,0,(int)d.getWidth(),(Integer)pce.getNewValue()));
        }
    }

    @Override
    public void notifyStateChanged(ObjectState previousState, ObjectState state) {
        super.notifyStateChanged(previousState, state);
        // Runs after the base class, so a page never shows a selection border.
        this.setBorder(WidgetConstants.EMPTY_BORDER);//设置选择无联动边框
    }

    @Override
    public NavEditScene getEditScene() {
        return (NavEditScene) super.getEditScene();
    }
    
    
}
