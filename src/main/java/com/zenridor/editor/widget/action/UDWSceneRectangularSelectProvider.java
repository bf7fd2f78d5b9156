package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.PageComponent;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import org.netbeans.api.visual.action.RectangularSelectProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * Selects the components lying wholly inside the rubber band. The page is never selected.
 */
public class UDWSceneRectangularSelectProvider implements RectangularSelectProvider {

    private final BasicScene scene;

    public UDWSceneRectangularSelectProvider(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public void performSelection(Rectangle sceneSelection) {
        // A press and release without a drag is a plain click: the selection the click made
        // stays.
        if (sceneSelection.width == 0 && sceneSelection.height == 0) {
            return;
        }
        // Dragging up or left gives a negative width or height.
        Rectangle band = new Rectangle(sceneSelection.x, sceneSelection.y, 0, 0);
        band.add(sceneSelection.x + sceneSelection.width, sceneSelection.y + sceneSelection.height);

        Set<Object> set = new HashSet<Object>();
        for (Object obj : scene.getObjects()) {
            Widget widget = scene.findWidget(obj);
            if (obj instanceof PageComponent || widget == null || widget.getBounds() == null) {
                continue;
            }
            if (band.contains(widget.convertLocalToScene(widget.getBounds()))) {
                set.add(obj);
            }
        }
        scene.setFocusedObject(set.isEmpty() ? null : set.iterator().next());
        scene.userSelectionSuggested(set, false);
    }
}
