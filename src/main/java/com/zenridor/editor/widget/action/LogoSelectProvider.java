package com.zenridor.editor.widget.action;

import com.zenridor.editor.component.PageComponent;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import org.netbeans.api.visual.action.SelectProvider;
import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.widget.Widget;

/**
 * Runs after the scene's own select action: the page is dropped from a selection that also holds
 * components, so a Ctrl-click never selects the page together with them.
 */
public class LogoSelectProvider implements SelectProvider {

    /**
     * No aiming, so a press goes on to the move action at once.
     */
    @Override
    public boolean isAimingAllowed(Widget widget, Point localLocation, boolean invertSelection) {
        return false;
    }

    @Override
    public boolean isSelectionAllowed(Widget widget, Point localLocation, boolean invertSelection) {
        return true;
    }

    @Override
    public void select(Widget widget, Point localLocation, boolean invertSelection) {
        ObjectScene scene = (ObjectScene) widget.getScene();
        Set<?> selected = scene.getSelectedObjects();
        Set<Object> components = new HashSet<Object>();
        for (Object obj : selected) {
            if (!(obj instanceof PageComponent)) {
                components.add(obj);
            }
        }
        // A page alone stays selected, so its properties can be edited.
        if (!components.isEmpty() && components.size() < selected.size()) {
            scene.userSelectionSuggested(components, false);
        }
    }
}
