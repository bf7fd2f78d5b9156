/*
 * Saves the chosen font size as the "--fontsize" default option and reports the outcome in a
 * dialog; each zoom menu action calls updateFontSize with its own size string.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEConfUtils;
import com.zenridor.common.LWEI18N;

import java.io.IOException;
import java.nio.file.AccessDeniedException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

public class ZoomFontService {
    public static void updateFontSize(String fontSizeValue) {
        try {
            LWEConfUtils.storeProperty2DefaultOptions("--fontsize", fontSizeValue);
        } catch (AccessDeniedException exp) {
            if (System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.confirm.message.elevation"), NotifyDescriptor.WARNING_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            } else {
                Exceptions.printStackTrace(exp);
            }
            return;
        } catch (IOException ioException) {
            Exceptions.printStackTrace(ioException);
            return;
        }
        // This notice is shown only when the size was stored.
        String message = LWEI18N.getInstance().getProperty("i18n.dialog.font.zoom.message", "Changes are not applied until restart of the program.");
        NotifyDescriptor descriptor = new NotifyDescriptor.Message(message, NotifyDescriptor.INFORMATION_MESSAGE);
        DialogDisplayer.getDefault().notify(descriptor);
    } 
}
