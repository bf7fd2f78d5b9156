/*
 * Edits a block number string whose choices come from the block type read in attachEnv. getTags
 * asks Logo8 for that type's block count and number prefix and lists every number, with shift
 * registers expanded to eight bit entries each.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.libs.Logo8;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class BlockNumberPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    public static String BLOCKTYPE = "blocktype";
    private String blocknum;
    private String blocktype;

    @Override
    public void attachEnv(PropertyEnv env) {
        // Set on each attachEnv; getTags depends on it, so attachEnv must run before the tags are
        // asked for.
        blocktype = (String) env.getFeatureDescriptor().getValue(BLOCKTYPE);
    }

    @Override
    public Object getValue() {
        return blocknum;
    }

    @Override
    public void setValue(Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            blocknum = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getAsText() {
        if (blocknum == null) {
            return "";
        }

        return blocknum;
    }

    @Override
    public void setAsText(String value) {
        setValue(value);
    }

    @Override
    public String[] getTags() {
        String[] tags;
        int count = Logo8.getBlockMumberCountByType(blocktype);
        String blockNum = Logo8.getBlockNumberByType(blocktype);
        //Shift Register is special
        if ("Shift Register".equals(blocktype)) {
            // Shift registers use numbers 1 to count - 1, each with bits 1 to 8: with prefix X and
            // count 3 this gives X1.1 to X1.8 then X2.1 to X2.8, 16 tags. count must be at least 1
            // or the array size is negative.
            tags = new String[(count - 1) * 8];
            for (int i = 1; i < count; i++) {
                String num = blockNum + i;
                for (int j = 1; j < 9; j++) {
                    tags[(i - 1) * 8 + j - 1] = num + "." + j;
                }
            }
        } else {
            // Other types list prefix plus 1 through prefix plus count, so count 3 gives X1, X2,
            // X3.
            tags = new String[count];
            for (int i = 1; i < count + 1; i++) {
                tags[i - 1] = blockNum + i;
            }
        }
        getSource();

        return tags;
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
