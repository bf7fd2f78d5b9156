/*
 * Palette category for basic components, made by BasicComponentFactory under the basic group
 * label.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.BasicComponentFactory;

public class PaletteBasicComponentFactory extends PaletteComponentFactory{

    public PaletteBasicComponentFactory()
    {
        super(BASICGROUP);
        componentFactoryObj = new BasicComponentFactory();   
    }
}
