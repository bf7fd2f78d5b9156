/*
 * Supplies the text, image and link components as defaults.
 */
package com.zenridor.editor.component;

public class BasicComponentFactory implements ComponentFactory {

    private static final Component[] defaultComps = {
        new TextComponent(),
        new ImageComponent(),
        new LinkComponent()
    };

    @Override
    public Component[] createDefaultComponents() {
        return defaultComps;
    }
}
