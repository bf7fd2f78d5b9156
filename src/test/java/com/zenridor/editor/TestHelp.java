package com.zenridor.editor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.netbeans.api.javahelp.Help;
import org.openide.util.HelpCtx;

/**
 * Records the help ids asked for, where the application's help window would show their pages.
 */
public class TestHelp extends Help {

    public static final List<String> SHOWN = new ArrayList<>();

    @Override
    public Boolean isValidID(String id, boolean force) {
        return Boolean.TRUE;
    }

    @Override
    public void showHelp(HelpCtx ctx, boolean showmaster) {
        SHOWN.add(ctx.getHelpID());
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }
}
