/*
 * Supplies the line, rectangle and circle drawing tools as defaults.
 */
package com.zenridor.editor.component;

public class BasicToolComponentFactory implements ComponentFactory {

    private static final Component[] defaultComps = {
        new LineComponent(),
        new RectangleComponent(),
        new CircleComponent()
        
    };

    @Override
    public Component[] createDefaultComponents() {
        return defaultComps;
    }
}
