/*
 * Edits a block type, storing the English name while showing and offering translated names. Three
 * names, Cursor Key, Function Key and Shift Register, are translated through LWEI18N: setValue
 * maps their translations back to English, getAsText maps English to the translation, and getTags
 * translates the list Logo8 returns for the component type read in attachEnv. Other names pass
 * through unchanged both ways.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.libs.Logo8;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class BlockTypePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    public static String COMPONENT_TYPE = "componentType";
    private String type;
    private String blocktype;

    @Override
    public void attachEnv(PropertyEnv pe) {
        // The component type set here selects the list getTags returns, so attachEnv must run
        // before getTags.
        type = (String) pe.getFeatureDescriptor().getValue(COMPONENT_TYPE);
    }

    @Override
    public Object getValue() {
        return blocktype;
    }

    @Override
    public void setValue(Object value
    ) 
    {
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            //Convert a translated block type back to its English name
            if (value.equals(LWEI18N.getInstance().getProperty("i18n.logo8.CURSOR_KEY", "Cursor Key"))) {
                value = "Cursor Key";
            } else if (value.equals(LWEI18N.getInstance().getProperty("i18n.logo8.FUNCTION_KEY", "Function Key"))) {
                value = "Function Key";
            } else if (value.equals(LWEI18N.getInstance().getProperty("i18n.logo8.SHIFT_KEY", "Shift Register"))) {
                value = "Shift Register";
            }
            blocktype = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        if (blocktype == null) {
            return "";
        }
        //For Translating
        if (blocktype.equals("Cursor Key")) {
            return LWEI18N.getInstance().getProperty("i18n.logo8.CURSOR_KEY", "Cursor Key");
        } else if (blocktype.equals("Function Key")) {
            return LWEI18N.getInstance().getProperty("i18n.logo8.FUNCTION_KEY", "Function Key");
        } else if (blocktype.equals("Shift Register")) {
            return LWEI18N.getInstance().getProperty("i18n.logo8.SHIFT_KEY", "Shift Register");
        }
        return blocktype;
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        String[] blockTypes = Logo8.getBlockTypeByType(type);
        //For Translating
        for (int i = 0; i < blockTypes.length; i++) {
            if (blockTypes[i].equals("Cursor Key")) {
                blockTypes[i] = LWEI18N.getInstance().getProperty("i18n.logo8.CURSOR_KEY", "Cursor Key");
            } else if (blockTypes[i].equals("Function Key")) {
                blockTypes[i] = LWEI18N.getInstance().getProperty("i18n.logo8.FUNCTION_KEY", "Function Key");
            } else if (blockTypes[i].equals("Shift Register")) {
                blockTypes[i] = LWEI18N.getInstance().getProperty("i18n.logo8.SHIFT_KEY", "Shift Register");
            }
        }
        return blockTypes;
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
