/*
 * Provides one shared NavItemComponent as the default navigation entry; every call returns the
 * same array.
 */
package com.zenridor.editor.component;

public class NavComponentFactory implements ComponentFactory {
    
    private static final Component[] defaultComps = new Component[]{new NavItemComponent()};
    
    public Component[] createDefaultComponents() {
        return defaultComps;
    }
}
