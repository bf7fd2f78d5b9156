/*
 * Keeps an analog bar's value-to-color mapping as an AnalogBarValueObj, edited through
 * AnalogBarDynamicColorEdit under the animation group with text editing turned off. Changes made
 * through setValue notify listeners, and getJSInterface passes the value's text form to an
 * updateScopeColor script call for the given widget. The XML methods store that same text and
 * parse it back into two leading integers followed by a list of three-part color entries.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.property.editor.AnalogBarDynamicColorEdit;
import com.zenridor.editor.component.property.model.AnalogBarValueObj;
import com.zenridor.editor.component.property.model.ScopeColorObj;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 从模拟量输入颜色变化对应关系
 *
 */
public class AnalogBarDynamicColorProperty extends ComponentProperty<AnalogBarValueObj> {

    public static String groupKey = ComponentConstants.ANIMATION_SET;

    public static Color DEFAULT_COLOR = Color.GRAY;

    public AnalogBarDynamicColorProperty(Component compObj) {
        super("PROPERTY_ANALOG_VAL_BAR_COLOR", compObj, AnalogBarValueObj.class, groupKey, true);
    }

    @Override
    public void initialPropertyItem(Class valueType) {
        setValue("propertyEditor", AnalogBarDynamicColorEdit.class);
        setName(getCompNodeName("PROPERTY_ANALOG_VAL_BAR_COLOR"));
        setValue(new AnalogBarValueObj());
        disableEditAsText();
    }

    @Override
    public void setValue(AnalogBarValueObj val) {
        // Listeners are told only when a previous value exists and differs by equals, so an
        // assignment over a null field and a re-set of an equal value both stay silent.
        AnalogBarValueObj oldVal = propertyValue;
        this.propertyValue = val;
        if (oldVal != null && !oldVal.equals(propertyValue)) {
            fire(this.propertyName, oldVal, val);
        }
    }

    @Override
    public String getJSInterface(String wgtID, AnalogBarValueObj newVal) {
        String template = "updateScopeColor(\"{0}\",\"{1}\")";
        String js_api = MessageFormat.format(template, wgtID, newVal.toString());
        return js_api;
    }

    @Override
    public String getXmlValueFromPropertyValue() {
        return XmlPropertyHandler.getXmlValueFromPropertyValues(this.getValue().toString());
    }

    @Override
    public AnalogBarValueObj getPropertyValueFromXmlString(String xmlValue) {
        String[] arr = XmlPropertyHandler.getPropertyValueFromXmlString(xmlValue);
        if (null == arr || arr.length == 0) {
            // A missing or empty XML value falls back to a freshly built default object rather
            // than null.
            return new AnalogBarValueObj();
        }

        // Entries 0 and 1 become the two leading constructor integers; text with fewer than two
        // entries throws ArrayIndexOutOfBoundsException, and any non-numeric entry throws
        // NumberFormatException.
        String[] value = arr[0].split(AnalogBarValueObj.SEPARATOR);
        ArrayList<ScopeColorObj> scopeColorList = new ArrayList<>();
        //从第3个开始，将设置的颜色对应B-Scope值获取
        for (int i = 2; i < value.length; i++) {
            String[] scArr = value[i].split(":");
            // Each entry holds three colon-separated integers, so 0:50:-65536 gives
            // ScopeColorObj(0, 50, color); Color(int) keeps only the low 24 bits as RGB at full
            // opacity, so -65536 becomes pure red.
            ScopeColorObj sc = new ScopeColorObj(Integer.parseInt(scArr[0]), Integer.parseInt(scArr[1]), new Color(Integer.parseInt(scArr[2])));
            scopeColorList.add(sc);
        }
        return new AnalogBarValueObj(Integer.parseInt(value[0]), Integer.parseInt(value[1]), scopeColorList);
    }
}
