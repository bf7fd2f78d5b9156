package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.actions.PropertyAction;

import java.awt.event.ActionEvent;

import org.netbeans.api.visual.action.EditProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.explorer.ExplorerManager;
import org.openide.util.actions.SystemAction;

/**
 * Double click on the page or a nav item: selects it and opens the Properties window on the
 * editor's selected nodes.
 */
public class LogoEditProvider implements EditProvider {

    public void edit(Widget widget) {
        ((BasicScene) widget.getScene()).updateWidgetsStatus(widget);
        ExplorerManager mgr = ExplorerManager.find(widget.getScene().getView());
        SystemAction.get(PropertyAction.class).actionPerformed(
                new ActionEvent(mgr.getSelectedNodes(), ActionEvent.ACTION_PERFORMED, "properties"));
    }
}
