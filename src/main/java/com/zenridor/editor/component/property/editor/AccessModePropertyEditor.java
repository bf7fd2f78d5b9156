/*
 * Property-sheet editor for a single text value, with the strings in Logo8.ACCESSMODES offered as
 * its tags. Text and object edits both go through setValue, which stores a String and fires a
 * change.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.libs.Logo8;

import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class AccessModePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
    private String accessmode;

    public void attachEnv(PropertyEnv pe)
    {
    }

    public Object getValue()
    {
        return accessmode;
    }

    public void setValue(Object value)
    {
        // A null value is ignored: the previous mode is kept and nothing is fired.
        if (value == null)
        {
            return;
        }
        if (value instanceof String)
        {
            accessmode = (String) value;
            firePropertyChange();
        }
        else
        {
            // Any value that is not a String is rejected.
            throw new IllegalArgumentException();
        }
    }

    public String getAsText()
    {
        if (accessmode == null)
        {
            // An unset mode is shown as empty text, not "null".
            return "";
        }
        else
        {
            return accessmode;
        }
    }

    public void setAsText(String value)
    {
        setValue(value);
    }

    public String[] getTags()
    {
        return Logo8.ACCESSMODES;
    }
}
