/*
 * Provides one shared analog time and one analog date-time component as defaults; every call
 * returns the same array.
 */
package com.zenridor.editor.component;

public class MiscellaneousComponentFactory implements ComponentFactory {
    
    private static final Component[] defaultComps = new Component[]{new AnalogTimeComponent(), new AnalogDateTimeComponent()};
    
    public Component[] createDefaultComponents() {
        return defaultComps;
    }
}
