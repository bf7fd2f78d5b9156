/*
 * Defines three properties for a widget's text: the string, the color and the font. TextValue and
 * FontStyle override setValue to store into the inherited propertyValue field and call fire with
 * the old and new value only when a non-null earlier value differs from the new one. Each class's
 * getJSInterface builds a JavaScript call from a widget ID and a new value using MessageFormat.
 * FontStyle also converts its Font to and from a three-part XML value made of family, style and
 * size.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.UdwFontEditor;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;

public class TextStyleProperty
{
    public static class TextValue extends BasicStringProperty
    {

        public TextValue(Component compObj)
        {
            super("PROPERTY_Text", compObj, ComponentConstants.VALUES_SET, true);
            // Going through the overridden setValue means the initial text gets the same
            // filterJsStrInput pass as any later edit.
            setValue(LWEI18N.getInstance().getProperty("i18n.TextStyleProperty.TextValue", "text"));
        }

        @Override
        public String getJSInterface(String wgtID, String newVal)
        {
            String template = "updateText(\"{0}\",\"{1}\")";
            String jsAPI = MessageFormat.format(template, new Object[]{wgtID, newVal});

            // Newlines are sent to the page as <br/>, so "a\nb" for widget "w1" becomes
            // updateText("w1","a<br/>b"); getValue reverses the mapping.
            jsAPI = jsAPI.replace("\n", "<br/>");
            return jsAPI;
        }

        @Override
        public void setValue(String val)
        {
            // The text is filtered before the comparison, so the change check and the fired event
            // both use the filtered string.
            val = filterJsStrInput(val);
            String oldVal = propertyValue;
            propertyValue = val;
            // If no earlier value was stored, or the new text equals it, the value is set without
            // an event.
            if ((oldVal != null) && (val.equals(oldVal) == false))
            {
                fire(propertyName, oldVal, val);
            }
        }

        @Override
        public String getValue()
        {
            // Stored "<br/>" is shown as a real newline, so "a<br/>b" reads back as two lines.
            String val = propertyValue.replace("<br/>", "\n");
            return val;
        }
    }

    public static class TextColor extends BasicColorProperty
    {

        public TextColor(Component compObj)
        {
            super("PROPERTY_TextColor", compObj, Color.class, ComponentConstants.STYLE_SET);
            setValue(Color.black);
            setValue("propertyEditor", ColorPropertyEditor.class);
        }

        @Override
        public String getJSInterface(String wgtID, Color newVal)
        {
            String template = "updateFontColor(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, new Object[]{wgtID, Utils.Color2RGBString(newVal)});
            return js_api;
        }
    }

    public static class FontStyle extends ComponentProperty<Font>
    {

        public FontStyle(Component compObj)
        {
            super("PROPERTY_Font", compObj, Font.class, ComponentConstants.STYLE_SET, true);
            setValue(new Font("Arial", Font.PLAIN, 14));
            // The current value and the default are separate Font objects that compare equal.
            setDefaultValue(new Font("Arial", Font.PLAIN, 14));
            setValue("propertyEditor", UdwFontEditor.class);
            disableEditAsText();
        }

        @Override
        public void setValue(Font val)
        {
            Font oldVal = propertyValue;
            propertyValue = val;
            // Font.equals compares name, style and size, so setting an identical font fires no
            // event.
            if (oldVal != null && !oldVal.equals(val))
            {
                fire(propertyName, oldVal, val);
            }
        }

        @Override
        public Font getValue()
        {
            return propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, Font newVal)
        {
            // The style is the Font style bits (PLAIN 0, BOLD 1, ITALIC 2, both 3), so the default
            // font gives updateFont("w1","Arial","0","14").
            String template = "updateFont(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
            String js_api = MessageFormat.format(template,
                    new Object[]
                    {
                        wgtID, newVal.getFamily(), newVal.getStyle(), newVal.getSize()
                    });
            return js_api;
        }

        @Override
        public String getXmlValueFromPropertyValue()
        {
            // Writes family, style and size in that order, which is the order
            // getPropertyValueFromXmlString reads back.
            return XmlPropertyHandler.getXmlValueFromPropertyValues(getValue().getFamily(), getValue().getStyle(), getValue().getSize());
        }

        @Override
        public Font getPropertyValueFromXmlString(String xmlValue)
        {
            String[] arr = XmlPropertyHandler.getPropertyValueFromXmlString(xmlValue);
            // arr[1] is the style and arr[2] the size; if either is not an integer,
            // Integer.parseInt throws NumberFormatException.
            return new Font(String.valueOf(arr[0]),
                    Integer.parseInt(arr[1]),
                    Integer.parseInt(arr[2]));
        }
    }

}
