/*
 * Base for drawing-tool components. It has no HTML of its own, so subclasses must override
 * getHtmlStr.
 */
package com.zenridor.editor.component;

import java.util.HashMap;

public class BasicToolComponent extends Component {

    public BasicToolComponent() {
        this("BasicToolComponent");
    }

    public BasicToolComponent(String name) {
        super(name);


    }

    @Override
    public Component createNewInstance() {
        // Copies are created with an empty name, not "BasicToolComponent".
        return new BasicToolComponent("");
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
