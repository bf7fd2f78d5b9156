package com.zenridor.common;

import java.util.Locale;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * The program's translations, read from the bundle com/zenridor/common/i18n for the current
 * locale. A key with no entry gives null, so the caller's default applies.
 */
public final class LWEI18N {

    private static LWEI18N instance;

    private final Locale locale;
    private final ResourceBundle bundle;

    private LWEI18N() {
        locale = Locale.getDefault();
        bundle = NbBundle.getBundle("com.zenridor.common.i18n", locale, LWEI18N.class.getClassLoader());
    }

    public static synchronized LWEI18N getInstance() {
        if (instance == null) {
            instance = new LWEI18N();
        }
        return instance;
    }

    public String getProperty(String key) {
        return bundle.containsKey(key) ? bundle.getString(key) : null;
    }

    public String getProperty(String key, String def) {
        String value = getProperty(key);
        return value == null ? def : value;
    }

    public Locale getLocale() {
        return locale;
    }
}
