/*
 * Edits a time unit stored as an index string from "0" to "3" into four localized labels: hours,
 * minutes, seconds and 10 ms. setValue accepts either an index digit or a label text, and
 * getAsText maps the stored index back through getTags. attachEnv does nothing.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class TimeFormatPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {
    /**
     * Null until the first non-null setValue; it then always holds an index string.
     */
    private String timeFormat; //hour minute second 10ms

    @Override
    public void attachEnv(PropertyEnv env) {

    }

    @Override
    public Object getValue() {
        return timeFormat;
    }

    @Override
    public void setValue(Object value) {
        if(value == null){
            // Null is ignored: the old value stays and no change is fired.
            return;
        }

        if(value instanceof  String){
            // A single digit 0–3 is stored as-is as an index. For example, "2" means seconds.
            if(value.toString().matches("^[0-3]$")){
                this.timeFormat = (String)value;
                firePropertyChange();
                return;
            }
            // Any other text, "" or "33" too, is looked up among the localized labels, and the
            // index found is stored (0 when none matches).
            int selectIndex = LWEPropertyEditorUtils.
                    getSelectedIndexByTextFromTags(value + "", getTags());
            this.timeFormat = selectIndex + "";
            firePropertyChange();
            return;
        }

        // Any value that is neither null nor a String is rejected.
        throw new IllegalArgumentException();
    }

    @Override
    public String getAsText() {
        // Before any value is set, the text is "".
        if(timeFormat == null) return "";
        String ts[] = getTags();
        // The stored index selects the label, so "3" gives the 10 ms label.
        return ts[Integer.parseInt(timeFormat)];
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public boolean isPaintable() {
        return LWEPropertyEditorUtils.isMacOs();
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);
    }

    @Override
    public String[] getTags() {
        String hour = LWEI18N.getInstance().
                getProperty("i18n.TimeFormatPropertyEdit.Hours", "Hours(h)");
        String minutes = LWEI18N.getInstance().
                getProperty("i18n.TimeFormatPropertyEdit.Minutes", "Minutes(m)");
        String seconds = LWEI18N.getInstance().
                getProperty("i18n.TimeFormatPropertyEdit.Seconds", "Seconds(s)");
        String milliseconds = LWEI18N.getInstance().
                getProperty("i18n.TimeFormatPropertyEdit.10Milliseconds", "10Milliseconds(ms)");

        // The array order defines the indexes that setValue stores.
        String[] timeOpt = new String[4];
        timeOpt[0] = hour;
        timeOpt[1] = minutes;
        timeOpt[2] = seconds;
        timeOpt[3] = milliseconds;
        return timeOpt;
    }
}
