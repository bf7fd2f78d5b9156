package com.zenridor.common;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;

/**
 * Icons of the program, kept in the classpath folder com/zenridor/common/images/.
 */
public final class LWEImageUtils {

    private static final String IMAGE_FOLDER = "com/zenridor/common/images/";

    private LWEImageUtils() {
    }

    /**
     * The classpath path of the icon name.ext, as SystemAction.iconResource() wants it.
     */
    public static String getIconResouce(String name, String ext) {
        return IMAGE_FOLDER + name + "." + ext;
    }

    /**
     * The icon name.ext, or the icon file fallback when there is no such icon.
     */
    public static ImageIcon getCompanyScaleIcon(String name, String ext, String fallback) {
        ImageIcon icon = ImageUtilities.loadImageIcon(getIconResouce(name, ext), false);
        if (icon == null) {
            icon = ImageUtilities.loadImageIcon(IMAGE_FOLDER + fallback, false);
        }
        return icon;
    }
}
