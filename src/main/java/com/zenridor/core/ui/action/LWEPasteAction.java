package com.zenridor.core.ui.action;

import javax.swing.text.DefaultEditorKit;

import org.openide.actions.PasteAction;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallbackSystemAction;

/**
 * The paste that the Edit menu and Ctrl+V invoke: it runs the paste performer of the active
 * window's action map, as the platform's paste does.
 */
public final class LWEPasteAction extends CallbackSystemAction {

    @Override
    public Object getActionMapKey() {
        return DefaultEditorKit.pasteAction;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(PasteAction.class, "Paste");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        return "org/openide/resources/actions/paste.gif";
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
