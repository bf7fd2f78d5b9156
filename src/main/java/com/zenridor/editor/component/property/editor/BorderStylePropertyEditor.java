/*
 * Edits a border style stored as an index string from "0" to "3" into four translated tag names:
 * dotted, dashed, solid and double. The sheet shows and offers the translated names, and setValue
 * turns a picked name back into its index through LWEPropertyEditorUtils, so the stored value does
 * not depend on the language.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class BorderStylePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private String borderstyle;

    @Override
    public void attachEnv(PropertyEnv pe) {
    }

    @Override
    public boolean supportsCustomEditor() {
        // No custom editor; the value is only picked from the tags or typed.
        return false;
    }

    @Override
    public Object getValue() {
        return borderstyle;
    }

    @Override
    public void setValue(Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            // A single digit from 0 to 3 is taken as an index as it stands. Anything else is
            // treated as a translated label and looked up in the tags.
            if (value.toString().matches("^[0-3]$")) {
                borderstyle = value.toString();
                firePropertyChange();
            } else {
                // A translated name is stored as its position in getTags, so with the default
                // labels "solid" is stored as "2".
                int selectIndex = LWEPropertyEditorUtils.getSelectedIndexByTextFromTags(value + "", getTags());
                borderstyle = selectIndex + "";
                firePropertyChange();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        if (borderstyle == null) {
            return "";
        }
        // The stored index picks its label from freshly translated tags, so "1" shows as the
        // current language's word for dashed.
        String[] ts = getTags();
        //For Translating
        return ts[Integer.parseInt(borderstyle)];
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        String Dotted = LWEI18N.getInstance().getProperty("i18n.Tags.Dotted", "dotted");
        String Dashed = LWEI18N.getInstance().getProperty("i18n.Tags.Dashed", "dashed");
        String Solid = LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "solid");
        String Double = LWEI18N.getInstance().getProperty("i18n.Tags.Double", "double");
        return new String[]{Dotted, Dashed, Solid, Double};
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
