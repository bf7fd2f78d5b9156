/*
 * Edits a unit string for an analog text value, picked from a fixed tag list or typed. The value
 * lives in this class's own field rather than in PropertyEditorSupport's, each accepted string
 * fires a property change, and the text is painted here only on macOS through
 * LWEPropertyEditorUtils.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class AnalogTextUnitPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    private String textunit;

    @Override
    public void attachEnv(PropertyEnv pe) {
    }

    @Override
    public Object getValue() {
        return textunit;
    }

    @Override
    public void setValue(Object value) {
        // A null value is ignored and keeps the current unit; any non-String value is rejected.
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            textunit = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        if (textunit == null) {
            return "";
        }

        return textunit;
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        // The first tag is an empty string, so no unit can be chosen from the list.
        return new String[]{"", "'", "m", "km", "g", "kg", "°", "℃", "℉", "%", "‰", "Ω"};
    }

    @Override
    public boolean isPaintable() {
        return LWEPropertyEditorUtils.isMacOs();
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);
    }
}
