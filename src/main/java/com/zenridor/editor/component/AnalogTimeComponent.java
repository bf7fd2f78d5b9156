/*
 * Defines a read/write widget for a time value. It registers a time-format property and a mode
 * property, calls removeMaxMinProperty and hides the block format. Its template is parsed with no
 * substitution values, and the result is cached in htmlStr like the other analog widgets.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class AnalogTimeComponent extends AnalogComponent {

    private static String COMPONENT_KEY = "Time";
    private Dimension widgetMinSize = new Dimension(38, 38);
    private Dimension widgetDefaultSize = new Dimension(100, 38);
    private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, true);
    private AnalogFormatProperty.TimeFormatProperty time = new AnalogFormatProperty.TimeFormatProperty(this);

    public AnalogTimeComponent() {
        this(COMPONENT_KEY);
    }

    public AnalogTimeComponent(String name) {
        super(name);
        this.resizeAble = true;
        minSize.setValue(widgetMinSize);
        this.getSize().setValue(widgetDefaultSize);
        this.TemplateFile = "analogTime.html";
        this.iconFileName = "AnalogTimeComponent";
        this.nameProp.setValue(COMPONENT_KEY);
        this.propertyList.add(time);
        this.propertyList.add(mode);

        // This runs after the time and mode properties are registered. The time value starts as
        // "0".
        this.removeMaxMinProperty();
        this.blockFormat.setVisible(false);
        this.time.setValue("0");
    }
    
    @Override
    public String[] getModeTypes() {
        return new String[]{"read/write"};
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // The array is empty rather than null, so every non-script line still goes through
            // MessageFormat. Single quotes act as quoting and braces act as placeholders, and a
            // line that fails to parse is appended as written.
            Object[] replaceArgs = new Object[0];
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        return new AnalogTimeComponent();
    }

    @Override
    public String GetHelpID() {
        return "Component.Time";
    }
}
