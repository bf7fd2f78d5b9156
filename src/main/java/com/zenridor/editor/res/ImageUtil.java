/*
 * Loads an editor image by file name, resolving it against the fixed res/image resource folder
 * through ImageUtilities.
 */
package com.zenridor.editor.res;

import java.awt.Image;

import org.openide.util.ImageUtilities;

public class ImageUtil {

    private static final String imageBase = "com/zenridor/editor/res/image/";

    public static Image getIcon(String iconName) {
        return ImageUtilities.loadImage(imageBase + iconName);
    }
}
