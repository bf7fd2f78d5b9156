/*
 * Looks up localized strings in this package's NetBeans bundle, falling back to the key itself.
 */
package com.zenridor.editor;

import java.util.MissingResourceException;

import org.openide.util.NbBundle;

public class BundleUtil {
    /**
     * A missing entry is swallowed and the key is returned, so it shows as its own text.
     */
    public static String getString(String key){
        String value = null;
        try{
            value = NbBundle.getMessage(BundleUtil.class, key);
        }catch(MissingResourceException e){

        }
        if (value == null){
            return key;
        }
        return value;
    }

    /**
     * Same fallback; param fills the message's first placeholder.
     */
    public static String getStringWithParam(String key, String param){
        String value = null;
        try{
            value = NbBundle.getMessage(BundleUtil.class, key, param);
        }catch(MissingResourceException e){

        }
        if (value == null){
            return key;
        }
        return value;
    }
}
