/*
 * Menu action under View that stores font size "16" through ZoomFontService, which saves it and
 * tells the user it applies after restart.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEConfUtils;

import java.awt.event.ActionEvent;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

@ActionID(category = "View", id = "com.zenridor.editor.actions.ZoomFont120Action")
@ActionRegistration(displayName = "120%", lazy = false)
@ActionReference(path = "Menu/View", position = 1520)
public class ZoomFont120Action extends SystemAction {
    private static String pngPath ;

    @Override
    public void actionPerformed ( ActionEvent ev ) {
        ZoomFontService.updateFontSize("16");
    }

    public String getName () {
        return "120%";
    }

    @Override
    public boolean isEnabled () {
        // Disabled only while "16" is stored; with no stored size (null) the action stays enabled,
        // because the string literal is the receiver of equals.
        if ( "16".equals(LWEConfUtils.getFontSize()) ) {
            return false;
        }
        return true;
    }

    @Override
    public HelpCtx getHelpCtx () {
        return null;
    }
}
