/*
 * Defines a read-only text widget for an analog value. Its unit, format, gain and offset
 * properties control how the value is shown, and font, text color, background and no-fill
 * properties style it. The gain and offset are written into the HTML template the first time
 * getHtmlStr is called. Later calls return the markup cached in htmlStr.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.model.TextFormatObj;

import java.awt.Dimension;
import java.util.HashMap;

public class AnalogTextComponent extends AnalogComponent {

    private static String COMPONENT_KEY = "AnalogTextComponent";
    private Dimension widgetMinSize = new Dimension(20, 20);
    private Dimension widgetDefaultSize = new Dimension(100, 40);
    protected AnalogFormatProperty.UnitProperty unit = new AnalogFormatProperty.UnitProperty(this);
    protected AnalogFormatProperty.FormatProperty format = new AnalogFormatProperty.FormatProperty(this);
    protected AnalogFormatProperty.GainProperty gain = new AnalogFormatProperty.GainProperty(this);
    protected AnalogFormatProperty.OffsetProperty offset = new AnalogFormatProperty.OffsetProperty(this);
    private TextStyleProperty.FontStyle fontStyle = new TextStyleProperty.FontStyle(this);
    private TextStyleProperty.TextColor textColor = new TextStyleProperty.TextColor(this);
    private BasicColorProperty.BackgroundColorProperty backgroundColor = new BasicColorProperty.BackgroundColorProperty(this);
    private ComponentProperty noFill = new BorderProperty.NoFill(this, ComponentConstants.STYLE_SET);

    public AnalogTextComponent() {
        this(COMPONENT_KEY);
    }
    
    @Override
    public String[] getModeTypes() {
        return new String[]{"read"};
    }

    /**
     * The properties are appended after the base ones from Component, in the order shown. The size
     * is set from a literal 80x40 rather than from a field. The format property receives its
     * starting value only after it has been registered in propertyList.
     */
    public AnalogTextComponent(String name) {
        super(name);
        this.getSize().setValue(new Dimension(80, 40));
        this.nameProp.setValue(COMPONENT_KEY);
        this.resizeAble = true;
        this.TemplateFile = "analogText.html";
        this.iconFileName = "TextComponent";
        minSize.setValue(widgetMinSize);
        propertyList.add(unit);
        propertyList.add(format);
        propertyList.add(gain);
        propertyList.add(offset);
        propertyList.add(fontStyle);
        propertyList.add(textColor);
        propertyList.add(backgroundColor);
        propertyList.add(noFill);
        format.setValue(new TextFormatObj(",", 0, "65535"));


    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        // The markup is rebuilt only while the stored html is missing or the literal "null". gain
        // fills {0} and offset fills {1}. Both are passed through toString, so MessageFormat
        // inserts them as text instead of applying its number formatting.
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            Object[] replaceArgs = {gain.getValue().toString(), offset.getValue().toString()};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        return new AnalogTextComponent();
    }
    
}
