/*
 * Base for components bound to a digital value: the constructor presets the block type to digital
 * input and access mode to bit, and the selectable block types are limited to
 * Logo8.DIGITAL_BLOCKTYPES. getHtmlStr throws, so subclasses that render HTML, such as
 * CustomizedComponent, override it.
 */
package com.zenridor.editor.component;

import com.zenridor.libs.Logo8;

import java.util.HashMap;

/**
 * Basic class for display logic value
 */
public class DigitalComponent extends LogoComponent {
    
    public DigitalComponent(String name) {
        super(name);
        this.blockType.setValue(Logo8.BLOCKTYPE_DIGITAL_INPUT);
        this.accessMode.setValue(Logo8.ACCESSMODE_BIT);
    }
    
    @Override
    public Component createNewInstance() {
        return new DigitalComponent("");
    }

    @Override
    public String[] getAvailableBlockTypes() {
        return Logo8.DIGITAL_BLOCKTYPES;
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
