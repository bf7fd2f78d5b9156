package com.zenridor.core.services.page;

import org.openide.windows.CloneableTopComponent;

/**
 * Opens the editor window of a page. The implementation is found in the default lookup.
 */
public abstract class UDWEditorService<T> {

    /**
     * @return the editor of the page: an editor already open for it, else a new one (not yet
     * opened)
     */
    public abstract CloneableTopComponent openNewEditor(T udw);
}
