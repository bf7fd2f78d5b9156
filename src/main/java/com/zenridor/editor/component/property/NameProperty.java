/*
 * String property for a component's name, placed in the basic set and enabled, with all behaviour
 * inherited from BasicStringProperty.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;

public class NameProperty extends BasicStringProperty {

    public NameProperty(Component compObj){
        super("PROPERTY_Name", compObj, ComponentConstants.BASIC_SET, true);
    }
}
