/*
 * Checkbox widget with a fixed 35x35 size, an inline HTML template and a nullable on/off flag.
 */
package com.zenridor.editor.component;

import java.awt.Dimension;

public class CheckBoxComponent extends DigitalComponent {

    private Boolean on;

    public Boolean getOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public CheckBoxComponent(String name) {
        super(name);
        this.getSize().setValue(new Dimension(35, 35));
        this.resizeAble = false;
        // The template's {0} sets the width and {1} sets the height, in pixels.
        this.htmlTemplate = "<div cType=\"CheckBoxComponent\" style=\"margin:0;width:{0}px;height:{1}px;\"><input type=\"checkbox\"  value=\"CheckBox\" style=\"margin:0\"></div>";
    }
}
