/*
 * Menu action under View that stores font size "20" through ZoomFontService, which saves it and
 * tells the user the new size applies after restart.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEConfUtils;

import java.awt.event.ActionEvent;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

@ActionID(category = "View", id = "com.zenridor.editor.actions.ZoomFont150Action")
@ActionRegistration(displayName = "150%", lazy = false)
@ActionReference(path = "Menu/View", position = 1530)
public class ZoomFont150Action extends SystemAction {
    private static String pngPath ;

    @Override
    public void actionPerformed ( ActionEvent ev ) {
        ZoomFontService.updateFontSize("20");
    }

    public String getName () {
        return "150%";
    }

    @Override
    public boolean isEnabled () {
        // Disabled only while "20" is stored; any other value, including null, enables it, and the
        // icon is set to null on that path.
        if ( "20".equals(LWEConfUtils.getFontSize()) ) {
            return false;
        }
        setIcon(null);
        return true;
    }

    @Override
    public HelpCtx getHelpCtx () {
        return null;
    }
}
