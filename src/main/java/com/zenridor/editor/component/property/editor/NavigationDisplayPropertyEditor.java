/*
 * Offers the same Left and Right labels as NavDisplayStyleEditor, but stores the chosen text
 * itself rather than an index.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * NavigationDisplayPropertyEditor.java
 *
 *
 */
public class NavigationDisplayPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private String navigationdisplay;

    public void attachEnv(PropertyEnv env) {
    }

    public Object getValue() {
        return navigationdisplay;
    }

    /**
     * Null is ignored; a String is stored unchanged and listeners are notified; anything else
     * throws IllegalArgumentException.
     */
    public void setValue(Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            navigationdisplay = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public String getAsText() {
        if (navigationdisplay == null) {
            return "";
        } else {
            return navigationdisplay;
        }
    }

    public void setAsText(String value) {
        setValue(value);
    }

    /**
     * A new array is built on each call, with labels read by the same keys as
     * NavDisplayStyleEditor.
     */
    public String[] getTags() {
        return new String[]{LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_LEFT_STYLE", "Left"), LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_RIGHT_STYLE", "Right")};
    }
}
