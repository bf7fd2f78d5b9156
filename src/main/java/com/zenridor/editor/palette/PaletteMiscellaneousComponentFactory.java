/*
 * Palette category for miscellaneous components. Its label is passed through BundleUtil.getString
 * before it becomes the single child key, and the components come from
 * MiscellaneousComponentFactory.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.BundleUtil;
import com.zenridor.editor.component.MiscellaneousComponentFactory;

public class PaletteMiscellaneousComponentFactory extends PaletteComponentFactory{

    public PaletteMiscellaneousComponentFactory()
    {
        super(BundleUtil.getString(MISCELLANEOUSGROUP));                        
        componentFactoryObj = new MiscellaneousComponentFactory();            
    }
}
