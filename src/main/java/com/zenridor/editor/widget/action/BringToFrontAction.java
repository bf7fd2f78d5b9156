package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.widget.action.undo.BringToFrontUndoAbleEdit;
import com.zenridor.libs.UdwUtils;

import java.util.Iterator;
import java.util.Set;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.openide.nodes.Node;

/**
 * Brings every selected widget to the front of the scene as one undoable step. It is enabled
 * where SendToBackAction is.
 */
public class BringToFrontAction extends SendToBackAction {

    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.Action.BringToFrontAction", "Bring to front");
    }

    protected String iconResource() {
        return null;
    }

    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        if (s instanceof BasicScene) {
            BasicScene scene = (BasicScene) s;
            ZIndexManager indexMgr = new ZIndexManager(scene);
            Set set = scene.getSelectedObjects();
            Iterator iter = set.iterator();
            CompoundEdit compoundEdit = new CompoundEdit();
            while (iter.hasNext()) {
                Widget widget = scene.findWidget(iter.next());
                // The edit reads the old z-index, so it is built before the widget is raised.
                compoundEdit.addEdit(new BringToFrontUndoAbleEdit(scene, widget));
                indexMgr.setZIndexToTop(widget);
            }
            compoundEdit.end();
            UdwUtils.addUdwEdit(compoundEdit, scene);
        }
    }
}
