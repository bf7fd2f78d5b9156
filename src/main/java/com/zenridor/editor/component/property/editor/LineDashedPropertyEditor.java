/*
 * Edits a line's dash pattern, storing an index from "0" to "7" as a string and showing the
 * matching localized label. setValue accepts either the index or a label, and getAsText maps the
 * index back through getTags. isPaintable and paintValue draw that label where painting is
 * enabled.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * LineDashedPropertyEditor.java
 *
 *
 */
public class LineDashedPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Holds an index into getTags as text, or null before the first value is set.
     */
    private String linedashed;

    public void attachEnv(PropertyEnv pe) {
    }

    public Object getValue() {
        return linedashed;
    }

    public void setValue(Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            // A single digit 0 to 7 is taken as an index into the tags. Any other text is looked up
            // among the labels and its index is stored instead.
            if(value.toString().matches("^[0-7]$")){
                linedashed = value.toString();
                firePropertyChange();
            }else {
                int selectIndex = LWEPropertyEditorUtils.getSelectedIndexByTextFromTags(value + "", getTags());
                // The index from the lookup is stored as text so that getAsText can parse it back.
                linedashed = selectIndex + "";
                firePropertyChange();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public String getAsText() {
        if (linedashed == null) {
            return "";
        } else {
            // The label order sets what each stored index means; "3" shows the Dash label.
            String[] ts = getTags();
            return ts[Integer.parseInt(linedashed)];
        }
    }

    public void setAsText(String value) {
        setValue(value);
    }

    /**
     * Reordering these labels would change what already stored indexes display.
     */
    public String[] getTags() {
        String Solid = LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "Solid");
        String RoundDot = LWEI18N.getInstance().getProperty("i18n.Tags.RoundDot","Round Dot");
        String SquareDot = LWEI18N.getInstance().getProperty("i18n.Tags.SquareDot","Square Dot");
        String Dash = LWEI18N.getInstance().getProperty("i18n.Tags.Dash",  "Dash");
        String DashDot = LWEI18N.getInstance().getProperty("i18n.Tags.DashDot","Dash Dot");
        String LongDash = LWEI18N.getInstance().getProperty("i18n.Tags.LongDash","Long Dash");
        String LongDashDot = LWEI18N.getInstance().getProperty("i18n.Tags.LongDashDot","Long Dash Dot");
        String LongDashDotDot = LWEI18N.getInstance().getProperty("i18n.Tags.LongDashDotDot","LongDashDotDot");
        return new String[]{Solid,RoundDot,SquareDot,Dash,DashDot,LongDash,LongDashDot,LongDashDotDot};
    }

    /**
     * Painting is on only when LWEPropertyEditorUtils.isMacOs() returns true; paintValue then
     * draws the current label into the given rectangle.
     */
    @Override
    public boolean isPaintable() {
        return LWEPropertyEditorUtils.isMacOs();
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);
    }
}
