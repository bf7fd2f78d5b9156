/*
 * Defines a read/write widget for an analog value with a unit. It adds unit and mode properties,
 * calls removeMaxMinProperty, and parses its template with no substitution values. getHtmlStr
 * caches the result in htmlStr.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class AnalogValueComponent extends AnalogComponent {

    private static String COMPONENT_KEY = "AnalogValue";
    private Dimension widgetMinSize = new Dimension(38, 38);
    private Dimension widgetDefaultSize = new Dimension(100, 38);
    protected AnalogFormatProperty.UnitProperty unit = new AnalogFormatProperty.UnitProperty(this);
    private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, false);

    public AnalogValueComponent() {
        this(COMPONENT_KEY);
    }

    public AnalogValueComponent(String name) {
        super(name);
        this.resizeAble = true;
        minSize.setValue(widgetMinSize);
        this.getSize().setValue(widgetDefaultSize);
        this.TemplateFile = "analogValue.html";
        this.iconFileName = "AnalogValueComponent";
        this.nameProp.setValue(COMPONENT_KEY);
        this.propertyList.add(unit);
        this.propertyList.add(mode);
        // This is called last, after unit and mode have been appended to propertyList.
        this.removeMaxMinProperty();
    }

    @Override
    public String[] getModeTypes() {
        return new String[]{"read/write"};
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // An empty array is not the same as null. Lines still pass through MessageFormat, so
            // quotes and braces in the template are interpreted; a line that fails to parse is
            // kept as written.
            Object[] replaceArgs = new Object[0];
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        return new AnalogValueComponent();
    }

    @Override
    public String GetHelpID() {
        return "Component.AnalogValue";
    }
}
