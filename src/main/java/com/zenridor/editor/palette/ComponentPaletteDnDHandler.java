/*
 * Supplies the data for dragging an item off the palette. When a drag starts, it adds one
 * transferable under the component flavor, and that transferable reads the Component out of the
 * dragged item's lookup.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentFlavor;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.netbeans.spi.palette.DragAndDropHandler;
import org.openide.util.Lookup;
import org.openide.util.datatransfer.ExTransferable;

public class ComponentPaletteDnDHandler extends DragAndDropHandler{
    public ComponentPaletteDnDHandler() {
        
    }
    
    @Override
    public void customize(ExTransferable exTransferable, final Lookup lookup) {
        
        exTransferable.put(new ExTransferable.Single(ComponentFlavor.COMPONENT_FLAVOR) {
            @Override
            protected Object getData() throws IOException, UnsupportedFlavorException {
                // This runs only when the drop side asks for the data, and it yields null if the
                // lookup holds no Component.
                return lookup.lookup(Component.class);
            }
        });
    }
}
