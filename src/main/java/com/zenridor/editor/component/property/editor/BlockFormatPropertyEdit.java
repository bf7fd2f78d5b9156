/*
 * Edits a block format string, offering the analog tag set for bar and slider components and the
 * general set for all others. The component comes from the feature descriptor's "component" value
 * in attachEnv, so tags asked for before attachEnv, or with no such value, fall back to the
 * general set.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.AnalogSliderComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.libs.Logo8;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class BlockFormatPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    private String blockFormat;
    public static final String COMPONENT = "component";
    private Component component = null;

    @Override
    public void attachEnv(PropertyEnv pe) {
        // Whatever object is stored under COMPONENT is cast here, so a value of another type fails
        // with a ClassCastException.
        component = (Component) pe.getFeatureDescriptor().getValue(COMPONENT);
    }

    @Override
    public Object getValue() {

        return blockFormat;
    }

    @Override
    public void setValue(Object value) {
        // Null, empty or whitespace-only input is dropped, so clearing the field keeps the
        // previous format.
        if (value == null || value.toString().trim().equals("")) {
            return;
        }

        if (value instanceof String) {
            blockFormat = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        if (blockFormat == null) {
            return "";
        }

        return blockFormat;
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        // The set is chosen only by the component's class, never by the current value.
        if (component != null && (component instanceof AnalogBarComponent || component instanceof AnalogSliderComponent)) {
            return Logo8.ANALOG_BLOCK_FORMAT_SET;
        } else {
            return Logo8.BLOCK_FORMAT_SET;
        }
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
