/*
 * Opens the JavaHelp topic whose ID was last passed to setHelpID, for actions on non-page
 * component nodes.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentNode;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.libs.UdwUtils;

import java.awt.Toolkit;

import org.netbeans.api.javahelp.Help;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.actions.NodeAction;

public class ShowHelpContextAction extends NodeAction {

    /**
     * Help ID read on each run; it stays null until setHelpID is called.
     */
    private String helpCtxString;

    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.PROPERTY_RIGHT_CILIK_HELP", "Help");
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    protected String iconResource() {
        return LWEImageUtils.getIconResouce("help", "png");
    }

    protected void performAction(Node[] activatedNodes) {
        // If no Help service is registered, the action only beeps and returns.
        Help h = Lookup.getDefault().lookup(Help.class);
        if (h == null) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        HelpCtx help = new HelpCtx(helpCtxString);
        h.showHelp(help);
    }

    /**
     * Requires an open editor, and every node must be a ComponentNode whose component is not a
     * page.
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

    public void setHelpID(String helpID) {
        this.helpCtxString = helpID;
    }
}
