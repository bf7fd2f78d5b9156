/*
 * Dissolves groups: for each activated node whose widget is groupable, it detaches the group's
 * children and then removes the group component from the scene.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.IGroupable;
import com.zenridor.libs.UdwUtils;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class UngroupAction extends NodeAction {

    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.Action.UngroupAction", "Ungroup");
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    protected String iconResource() {
        return "com/zenridor/editor/res/image/ungroup.png";
    }

    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        if (s instanceof BasicScene) {
            BasicScene scene = (BasicScene) s;
            for (Node node : activatedNodes) {
                // The cast relies on enable, which admits only ComponentNodes; nodes whose widget
                // is not IGroupable are left alone.
                Widget wgt = scene.findWidget(((ComponentNode) node).getComp());
                if (wgt instanceof IGroupable) {
                    ((IGroupable) wgt).cleanChild();
                    // Runs after cleanChild, so the group component is removed only once its
                    // children have been detached.
                    scene.removeComponent(((ComponentNode) node).getComp());
                }
            }
        }
    }

    /**
     * Every node must be a ComponentNode whose component is not a page; an empty array passes.
     */
    protected boolean enable(Node[] nodes) {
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
