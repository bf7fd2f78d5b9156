/*
 * Moves every selected widget beneath the others and records one undoable step for the batch. For
 * each selected object it first builds a SendToBackUndoAbleEdit from the widget as it stands. It
 * then has ZIndexManager push the widget to the bottom, which keeps the page widget below it and
 * renumbers the HTML z-indexes.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.action.undo.SendToBackUndoAbleEdit;
import com.zenridor.libs.UdwUtils;

import java.util.Iterator;
import java.util.Set;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class SendToBackAction extends NodeAction {

    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.Action.SendToBackAction", "Send to back");
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    protected String iconResource() {
        return LWEImageUtils.getIconResouce("send2Back", "png");
    }

    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        if (s instanceof BasicScene) {
            Object item;
            BasicScene scene = (BasicScene) s;
            ZIndexManager indexMgr = new ZIndexManager(scene);
            Set set = scene.getSelectedObjects();
            Iterator iter = set.iterator();
            CompoundEdit compoundEdit = new CompoundEdit();
            while (iter.hasNext()) {
                item = iter.next();
                Widget widget = scene.findWidget(item);
                // The edit is created before setZIndexToBottom runs, so it is built from the
                // widget before it moves.
                compoundEdit.addEdit(new SendToBackUndoAbleEdit(scene, widget));
                indexMgr.setZIndexToBottom(widget);
            }
            compoundEdit.end();
            UdwUtils.addUdwEdit(compoundEdit, scene);
        }
    }

    /**
     * Enabled only with an open editor and only when every activated node is a ComponentNode whose
     * component is not a page; an empty node array passes.
     */
    protected boolean enable(Node[] nodes) {
        if (UdwUtils.getCurrentEditor() == null) {
            return false;
        }
        boolean flag = true;
        for (Node node : nodes) {
            if (node instanceof ComponentNode) {
                Component component = ((ComponentNode) node).getComp();
                if (component instanceof PageComponent) {
                    flag = false;
                    break;
                }
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }

    protected boolean asynchronous() {
        return false;
    }
}
