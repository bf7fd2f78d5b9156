/*
 * Defines the date/time widget: a plain component with a default size of 120×60, a minimum of
 * 50×50, and font, text-colour, background-colour and no-fill properties. Its HTML comes from the
 * analogDateTime.html template with no arguments filled in. It is built on the first getHtmlStr
 * call when the stored html entry is missing or the text "null", and reused afterwards.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.TextStyleProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class AnalogDateTimeComponent extends Component {

    private static String COMPONENT_KEY = "DateTime";
    /**
     * 控件所需要的最小大小
     */
    private Dimension widgetMinSize = new Dimension(50, 50);
    /**
     * 控件所需要的默认大小
     */
    private Dimension widgetDefaultSize = new Dimension(120, 60);
    /**
     * 字体属性
     */
    private TextStyleProperty.FontStyle fontStyle=new TextStyleProperty.FontStyle(this);
    /**
     * 字体颜色属性
     */
    private TextStyleProperty.TextColor textColor=new TextStyleProperty.TextColor(this);
    private BasicColorProperty.BackgroundColorProperty backgroundColor=new BasicColorProperty.BackgroundColorProperty(this);
    private ComponentProperty noFill=new BorderProperty.NoFill(this, ComponentConstants.STYLE_SET);

    public AnalogDateTimeComponent() {
        this(COMPONENT_KEY);
    }

    public AnalogDateTimeComponent(String name) {
        super(name);
        resizeAble = true;
        minSize.setValue(widgetMinSize);
        // A minimum size is set and resizing is enabled, but no maximum is set here.
        getSize().setValue(widgetDefaultSize);
        TemplateFile = "analogDateTime.html";
        iconFileName = "AnalogDateTimeComponent";
        nameProp.setValue(COMPONENT_KEY);
        propertyList.add(fontStyle);
        propertyList.add(textColor);
        propertyList.add(backgroundColor);
        propertyList.add(noFill);
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // The array is empty, so the template is used without any placeholders being filled.
            Object[] replaceArgs = new Object[]{};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        return new AnalogDateTimeComponent();
    }

    @Override
    public String GetHelpID() {
        return "Component.DateTime";
    }
}
