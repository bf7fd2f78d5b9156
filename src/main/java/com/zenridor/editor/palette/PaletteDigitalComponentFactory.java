/*
 * Palette category for digital components. Its label is passed through BundleUtil.getString before
 * it becomes the single child key.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.BundleUtil;
import com.zenridor.editor.component.DigitalComponentFactory;

public class PaletteDigitalComponentFactory extends PaletteComponentFactory{
    
    public PaletteDigitalComponentFactory()
    {
        super(BundleUtil.getString(DIGITALGROUP));        
        componentFactoryObj = new DigitalComponentFactory();        
    }
}
