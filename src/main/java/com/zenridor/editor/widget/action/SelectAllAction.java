/*
 * Selects every top-level component of the current scene in one step, leaving out the page and
 * members of a group, and enables itself when a component node is active.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.IGroupable;
import com.zenridor.libs.UdwUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class SelectAllAction extends NodeAction {

    protected void performAction(Node[] activatedNodes) {
        Scene s = UdwUtils.getCurrentEditor().getScene();
        if (s instanceof BasicScene) {
            Widget wgt;
            Component comp;
            BasicScene scene = (BasicScene) s;
            Collection<Component> list = scene.getNodes();
            Set<Component> set = new HashSet<Component>();
            Iterator<Component> iter = list.iterator();
            // Components whose widget reports a container widget are group members and are
            // skipped, so only the group is selected. Each kept component is also made the focused
            // object in turn, which leaves the last one iterated focused.
            while (iter.hasNext()) {
                comp = iter.next();
                if (comp instanceof PageComponent) {
                    continue;
                }
                wgt = scene.findWidget(comp);
                if (wgt instanceof IGroupable && ((IGroupable) wgt).getContainerWidget() != null) {
                    continue;
                }
                scene.setFocusedObject(comp);
                set.add(comp);
            }
            // The whole set is suggested as the selection at once; false asks the scene not to
            // invert the current selection.
            scene.userSelectionSuggested(set, false);
        }
    }

    /**
     * Needs an open editor and at least one activated node; a single ComponentNode anywhere among
     * them is enough.
     */
    protected boolean enable(Node[] activatedNodes) {
        if (UdwUtils.getCurrentEditor() == null || activatedNodes == null || activatedNodes.length < 1) {
            return false;
        }

        UdwUtils.getCurrentEditor().getScene();
        for (int i = 0; i < activatedNodes.length; i++) {
            Node activatedNode = activatedNodes[i];
            if (activatedNode instanceof ComponentNode) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.Action.SelectAllAction.Displayname", "Select All");
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * Runs synchronously on the calling thread, since it changes the selection.
     */
    protected boolean asynchronous() {
        return false;
    }
}
