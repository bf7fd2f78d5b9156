package com.zenridor.libs;

import java.io.IOException;

import org.netbeans.spi.actions.AbstractSavable;

/**
 * The unsaved changes of one page editor. While it is in the editor's lookup the page is dirty;
 * Save, Save All and the exit prompt save it through the editor.
 */
public class UDWSavable extends AbstractSavable {

    private final UdwpTopComponent editor;

    public UDWSavable(UdwpTopComponent editor) {
        this.editor = editor;
        register();
    }

    @Override
    protected String findDisplayName() {
        return editor.updateTitle(false);
    }

    /**
     * The editor's save ends with remove().
     */
    @Override
    protected void handleSave() throws IOException {
        editor.saveImpl();
    }

    /**
     * Drops the changes from the editor's lookup and from the registry of unsaved documents.
     */
    public void remove() {
        editor.getUdwLkp().remove(this);
        unregister();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UDWSavable && ((UDWSavable) obj).editor == editor;
    }

    @Override
    public int hashCode() {
        return editor.hashCode();
    }
}
