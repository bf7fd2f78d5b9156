/*
 * Returns one static array of value, bar and slider instances, created once at class load, so all
 * callers share the same objects.
 */
package com.zenridor.editor.component;

public class AnalogComponentFactory implements ComponentFactory {
    
    private static final Component[] defaultComps=new Component[]{
        new AnalogValueComponent(),
        new AnalogBarComponent(),
        new AnalogSliderComponent()
    };
    @Override
    public Component[] createDefaultComponents() {
        return defaultComps;
    }
    
}
