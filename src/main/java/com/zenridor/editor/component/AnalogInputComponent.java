/*
 * Defines the analog input widget: an analog component with mode, unit, format, gain and offset
 * properties, a default size of 100×38 and a minimum of 38×38. The name given to the constructor
 * is used as the icon file name and as the displayed name. Its HTML comes from analogInput.html
 * filled with gain and offset, built on the first getHtmlStr call and cached afterwards.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.model.TextFormatObj;

import java.awt.Dimension;
import java.util.HashMap;

public class AnalogInputComponent extends AnalogComponent {

    private Dimension widgetMinSize = new Dimension(38, 38);
    private Dimension widgetDefaultSize = new Dimension(100, 38);
    protected AnalogFormatProperty.UnitProperty unit = new AnalogFormatProperty.UnitProperty(this);

    protected AnalogFormatProperty.FormatProperty format = new AnalogFormatProperty.FormatProperty(this);
    protected AnalogFormatProperty.GainProperty gain = new AnalogFormatProperty.GainProperty(this);
    protected AnalogFormatProperty.OffsetProperty offset = new AnalogFormatProperty.OffsetProperty(this);
    private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, false);

    public AnalogInputComponent() {
        this("AnalogInputComponent");
    }

    /**
     * The name sets iconFileName and nameProp alike, so a subclass passing its own name also
     * changes which icon file is used.
     */
    public AnalogInputComponent(String name) {
        super(name);
        resizeAble = true;
        minSize.setValue(widgetMinSize);
        getSize().setValue(widgetDefaultSize);
        TemplateFile = "analogInput.html";
        iconFileName = name;
        nameProp.setValue(name);
        propertyList.add(mode);
        propertyList.add(unit);
        propertyList.add(format);
        propertyList.add(gain);
        propertyList.add(offset);

        // The default format is set after the property is registered, so the property list holds
        // the object whose value this sets.
        format.setValue(new TextFormatObj(",", 0, "65535"));
    }

    @Override
    public String[] getModeTypes() {
        // Only "read/write" is offered, unlike the bar widget's "read".
        return new String[]{"read/write"};
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {

            // Gain and offset are converted to text, so the template receives their string forms;
            // later changes to either are not reflected until the html is rebuilt.
            Object[] replaceArgs = new Object[]{gain.getValue().toString(), offset.getValue().toString()};
            htmlStr.setValue(parseTemplate(replaceArgs));

        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        return new AnalogInputComponent();
    }
}
