package com.zenridor.libs;

import java.io.File;

import org.openide.modules.InstalledFileLocator;

/**
 * Folders the application installs beside the module.
 */
public class UdwLocalFileSystem {

    /**
     * Absolute path of the image library, the installed "graph" folder; null when it is not
     * installed. The default images are in its "Build-In Graph/Default" folder.
     */
    public static final String GRAPH_FOLDER;

    static {
        File folder = InstalledFileLocator.getDefault().locate("graph", "com.zenridor.editor", false);
        GRAPH_FOLDER = null == folder ? null : folder.getAbsolutePath();
    }
}
