/*
 * Base class for analog widgets tied to a Logo8 analog block. It sets an analog-input block type,
 * word access, unsigned format and a default range of 0 to 65535, adds the format, max and min
 * properties, and hides the access-mode and length properties. Subclasses supply the HTML:
 * getHtmlStr here throws UnsupportedOperationException, and refreshMaxMinProperty does nothing
 * unless it is overridden.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.BasicLongProperty;
import com.zenridor.libs.Logo8;

import java.util.HashMap;

public class AnalogComponent extends LogoComponent {

    protected AnimationProperty.MaxValueProperty maxVal = new AnimationProperty.MaxValueProperty(this);
    protected AnimationProperty.MinValueProperty minVal = new AnimationProperty.MinValueProperty(this);
    protected AnalogFormatProperty.BlockFormatProperty blockFormat = new AnalogFormatProperty.BlockFormatProperty(this);

    public AnalogComponent(String name) {
        super(name);
        blockType.setValue(Logo8.BLOCKTYPE_ANALOG_INPUT);
        accessMode.setValue(Logo8.ACCESSMODE_WORD);
        blockFormat.setValue(Logo8.BLOCK_FORMAT_UNSIGNED);
        maxVal.setValue(65535l);
        minVal.setValue(0l);
        propertyList.add(blockFormat);
        propertyList.add(maxVal);
        propertyList.add(minVal);
        accessMode.setVisible(false);
        length.setVisible(false);
    }

    @Override
    public Component createNewInstance() {
        return new AnalogComponent("");
    }

    @Override
    public String[] getAvailableBlockTypes() {
        return Logo8.ANALOG_BLOCKTYPES;
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Removes this class's own limit objects from propertyList, so a subclass that declares its
     * own limits can register them instead.
     */
    public void removeMaxMinProperty() {
        propertyList.remove(maxVal);
        propertyList.remove(minVal);
    }

    /**
     * The return type is BasicLongProperty, so subclasses may override these getters with narrower
     * types, as AnalogBarComponent does.
     */
    public BasicLongProperty getMaxVal() {
        return maxVal;
    }

    public BasicLongProperty getMinVal() {
        return minVal;
    }

    public void refreshMaxMinProperty() {
    }

    public AnalogFormatProperty.BlockFormatProperty getBlockFormat() {
        return blockFormat;
    }
}
