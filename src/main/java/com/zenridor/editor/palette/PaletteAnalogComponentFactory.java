/*
 * Palette category for analog components, made by AnalogComponentFactory and listed under the
 * analog group label.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.AnalogComponentFactory;

public class PaletteAnalogComponentFactory extends PaletteComponentFactory{

    public PaletteAnalogComponentFactory()
    {
        super(ANALOG_GROUP);                        
        componentFactoryObj = new AnalogComponentFactory();                  
    }
}
