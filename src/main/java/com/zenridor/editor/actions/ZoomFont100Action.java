/*
 * Menu action under View that stores font size "12" through ZoomFontService, which saves the
 * option and tells the user it applies after restart.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEConfUtils;

import java.awt.event.ActionEvent;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

@ActionID(category = "View", id = "com.zenridor.editor.actions.ZoomFont100Action")
@ActionRegistration(displayName = "100%", lazy = false)
@ActionReference(path = "Menu/View", position = 1510, separatorBefore = 1505)
public class ZoomFont100Action extends SystemAction {
    @Override
    public void actionPerformed ( ActionEvent ev ) {
        ZoomFontService.updateFontSize("12");
    }

    public String getName () {
        return "100%";
    }

    @Override
    public boolean isEnabled () {
        // Enabled only when a size is stored and differs from "12"; a null stored size disables
        // this action, unlike the other zoom actions.
        String currentFontSize = LWEConfUtils.getFontSize();
        if ( null != currentFontSize && !currentFontSize.equals("12")) {
            return true;
        }
        return false;
    }

    @Override
    public HelpCtx getHelpCtx () {
        return null;
    }
}
