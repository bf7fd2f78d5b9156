/*
 * Builds the right-click menu for a scene widget. The widget's status in the scene is updated
 * first, then the component behind it picks one of two action lists: a short one for the page and
 * a full editing list for any other component. The list becomes a menu bound to the current
 * editor's lookup, so the shared system actions act on that editor's context. Rotation is a local
 * action that hands a 90-degree turn to RotateManager.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.actions.PropertyAction;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/**
 * Right-click menu. The widget under the mouse is selected first, so the actions work on it
 * (and on the rest of the selection when it was already selected). The page offers paste,
 * select all and properties only.
 */
public class LogoPopupMenuProvider implements PopupMenuProvider {

    private final BasicScene scene;

    public LogoPopupMenuProvider(BasicScene scene) {
        this.scene = scene;
    }

    public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
        // Runs before the actions are gathered, so actions that depend on the selection see the
        // widget under the mouse.
        scene.updateWidgetsStatus(widget);
        Component comp = scene.findComponent(widget);
        Action[] actions;
        if (comp instanceof PageComponent) {
            // Null entries become separators in the menu built by Utilities.actionsToPopup.
            actions = new Action[]{
                SystemAction.get(PasteAction.class),
                null,
                SystemAction.get(SelectAllAction.class),
                null,
                SystemAction.get(PropertyAction.class)};
        } else {
            // SystemAction.get returns one shared instance, so the help ID is set again on every
            // menu for the component just clicked.
            ShowHelpContextAction help = SystemAction.get(ShowHelpContextAction.class);
            help.setHelpID(comp.GetHelpID());
            actions = new Action[]{
                SystemAction.get(CutAction.class),
                SystemAction.get(CopyAction.class),
                SystemAction.get(PasteAction.class),
                SystemAction.get(DeleteAction.class),
                null,
                SystemAction.get(BringToFrontAction.class),
                SystemAction.get(SendToBackAction.class),
                new RotateAction(),
                null,
                SystemAction.get(SelectAllAction.class),
                null,
                SystemAction.get(PropertyAction.class),
                help};
        }
        // The editor's lookup gives context-aware actions such as cut, copy and paste the context
        // they act on.
        return Utilities.actionsToPopup(actions, UdwUtils.getCurrentEditor().getLookup());
    }

    /**
     * Turns the selection by 90 degrees as one undo step.
     */
    private class RotateAction extends AbstractAction {

        RotateAction() {
            super(LWEI18N.getInstance().getProperty("i18n.Action.RotateAction", "Rotate"));
        }

        public void actionPerformed(ActionEvent e) {
            // The turn is always 90 degrees; RotateManager works from the scene.
            RotateManager.performRotate(scene, 90);
        }
    }
}
