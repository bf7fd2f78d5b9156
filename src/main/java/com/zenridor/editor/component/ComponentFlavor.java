/*
 * Defines one shared DataFlavor for moving Component objects through AWT data transfer.
 */
package com.zenridor.editor.component;

import java.awt.datatransfer.DataFlavor;

/**
 * 组件Flavor(ENG:Description of component flavor)
 */
public class ComponentFlavor  extends DataFlavor {

    public static final DataFlavor COMPONENT_FLAVOR = new ComponentFlavor();

    public ComponentFlavor() {
        // Java serialized-object MIME type, with Component as representation class.
        super(Component.class, "Component");

    }

}
