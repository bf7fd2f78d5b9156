/*
 * Palette category for tool components, made by BasicToolComponentFactory and listed under the
 * tool group label.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.BasicToolComponentFactory;

public class PaletteBasicToolComponentFactory extends PaletteComponentFactory{

    public PaletteBasicToolComponentFactory()
    {
        super(BASICTOOLGROUP);
        componentFactoryObj = new BasicToolComponentFactory();   
    }                
}
