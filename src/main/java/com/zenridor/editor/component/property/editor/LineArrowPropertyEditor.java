/*
 * Edits a line's arrow style: it offers four localized arrow labels and stores the given text
 * itself as the value.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * LineArrowPropertyEditor.java
 *
 *
 */
public class LineArrowPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Holds whatever text was set, not an index; it is not checked against the tags.
     */
    private String linearrow;
    public void attachEnv(PropertyEnv pe) {
    }

    @Override
    public Object getValue() {
        return linearrow;
    }

    @Override
    public void setValue(Object value) {
        // Null is ignored and the previous value kept; any non-String throws
        // IllegalArgumentException.
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            linearrow = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        if (linearrow == null) {
            return "";
        } else {
            return linearrow;
        }
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        // Each label is read by its key, with the second argument as its default text.
        String None = LWEI18N.getInstance().getProperty("i18n.Tags.None","none");
        String Triangle_Hollow = LWEI18N.getInstance().getProperty("i18n.Tags.Triangle_Hollow", "triangle_hollow");
        String Triangle_Filled = LWEI18N.getInstance().getProperty("i18n.Tags.Triangle_Filled", "triangle_filled");
        String Triangle_Out = LWEI18N.getInstance().getProperty("i18n.Tags.Triangle_Out","triangle_out");
        return new String[]{None,Triangle_Hollow,Triangle_Filled,Triangle_Out};
    }
}
