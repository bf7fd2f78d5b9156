package com.zenridor.editor.component.actions;

import org.openide.actions.PropertiesAction;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/** Replaces netbeans Properties action with my own handling. 
 */
public class PropertyAction extends PropertiesAction {
    /**
     * The nodes are ignored; the window with id "properties" is opened only if it is found.
     */
    protected void performAction(Node[] activatedNodes) {
        // get TC and open it
        TopComponent tc = WindowManager.getDefault().findTopComponent("properties"); // NOI18N
        if (tc != null) {
            tc.open();
        }
    }    
}
