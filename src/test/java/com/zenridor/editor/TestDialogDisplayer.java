package com.zenridor.editor;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Answers every notification at once with {@link #answer} and records it, where the application
 * would show a modal dialog.
 */
public class TestDialogDisplayer extends DialogDisplayer {

    public static final List<NotifyDescriptor> NOTIFIED = new ArrayList<>();
    public static Object answer = NotifyDescriptor.OK_OPTION;

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        NOTIFIED.add(descriptor);
        descriptor.setValue(answer);
        return answer;
    }

    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        throw new UnsupportedOperationException("No dialogs in tests");
    }
}
