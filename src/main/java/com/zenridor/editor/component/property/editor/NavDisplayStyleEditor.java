/*
 * Edits a navigation display side, storing "0" for left or "1" for right and showing the localized
 * label for the stored index.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class NavDisplayStyleEditor extends PropertyEditorSupport implements ExPropertyEditor {
    private String style;
    /**
     * Every getTags call refills and returns this one array, so all callers share it and see new
     * labels after the next call.
     */
    private final String[] tags = new String[2];

    @Override
    public void attachEnv(PropertyEnv env) {

    }

    @Override
    public Object getValue() {
        return style;
    }

    @Override
    public void setValue(Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            // A digit 0 or 1 is stored as the index. Any other text is looked up among the two
            // labels, and the index found is stored.
            if(value.toString().matches("^[0-1]$")){
                style = value.toString();
                firePropertyChange();
            }else {
                int selectIndex = LWEPropertyEditorUtils.getSelectedIndexByTextFromTags(value + "", getTags());
                style = selectIndex + "";
                firePropertyChange();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        if (style == null) {
            return "";
        } else {
            String[] ts = getTags();
            // "0" shows the first label, Left by default, and "1" shows the second.
            return ts[Integer.parseInt(style)];
        }
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        tags[0] = LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_LEFT_STYLE", "Left");
        tags[1] = LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_RIGHT_STYLE", "Right");
        return tags;
    }
}
