/*
 * Palette category that fills the basic group with the components made by NavComponentFactory.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.NavComponentFactory;

public class NavPaletteComponentFactory extends PaletteComponentFactory{
    public NavPaletteComponentFactory()
    {
        super(BASICGROUP);
        componentFactoryObj = new NavComponentFactory();   
    }
}
