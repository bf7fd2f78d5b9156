/*
 * Wraps one component for clipboard transfer under a single flavor chosen at construction.
 * copyFlavor and cutFlavor share the same MIME type and differ only in presentable name, so
 * DataFlavor.equals treats them as equal.
 */
package com.zenridor.editor.component.actions;

import com.zenridor.editor.component.Component;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable which represents a component.
 *
 */
public class ComponentTransferable implements Transferable {

    private static final String flavorMimeType = "application/componentnode;class=java.lang.Object";
    public static DataFlavor copyFlavor = new DataFlavor(flavorMimeType, "COMPONENT_COPY_FLAVOR");
    public static DataFlavor cutFlavor = new DataFlavor(flavorMimeType, "COMPONENT_CUT_FLAVOR");
    private DataFlavor[] flavors;
    private Component comp;

    /**
     * Creates a transferable for a component node.
     *
     * @param flavor data flavor
     * @param component component instance to transfer
     */
    public ComponentTransferable(DataFlavor flavor, Component component) {
        flavors = new DataFlavor[]{flavor};
        comp = component;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < flavors.length; i++) {
            // Identity is compared rather than equals, so only the exact flavor instance given to
            // the constructor is reported as supported.
            if (flavors[i] == flavor) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Component getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Only the MIME subtype is checked, so the component is returned for either copyFlavor or
        // cutFlavor, whichever flavor the transferable was built with.
        if ("componentnode".equals(flavor.getSubType())) {
            return comp;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
