package com.zenridor.editor;

import java.io.File;

import org.openide.modules.InstalledFileLocator;

/**
 * Finds the files that the application installs beside the module in the source tree, as the
 * installed application's locator finds them in its cluster.
 */
public class TestFileLocator extends InstalledFileLocator {

    @Override
    public File locate(String relativePath, String codeNameBase, boolean localized) {
        File file = new File("src/main/nbm-resources", relativePath);
        return file.exists() ? file.getAbsoluteFile() : null;
    }
}
