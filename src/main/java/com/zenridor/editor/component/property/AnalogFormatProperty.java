/*
 * Groups the editable properties of an analog display component: number format, bit format, unit
 * text, gain, offset and time unit. Each nested class holds one value, fires a change event only
 * when an earlier non-null value differs from the new one, and builds a JavaScript call carrying
 * the widget ID so the preview can update. Format, gain and offset fall under the shared animation
 * group, while bit format, unit and time format belong to the binding group. Setting the bit
 * format also asks an AnalogComponent to refresh its max and min properties.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.browser.jsEngine.JsEngine;
import com.zenridor.editor.component.AnalogComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.property.editor.AnalogTextFormatPropertyEdit;
import com.zenridor.editor.component.property.editor.AnalogTextUnitPropertyEdit;
import com.zenridor.editor.component.property.editor.BlockFormatPropertyEdit;
import com.zenridor.editor.component.property.editor.TimeFormatPropertyEdit;
import com.zenridor.editor.component.property.model.TextFormatObj;
import com.zenridor.libs.Logo8;

import java.text.MessageFormat;

public class AnalogFormatProperty {
    public static String groupKey = ComponentConstants.ANIMATION_SET;

    /**
     * Holds a TextFormatObj with display, symbol and symbol-place parts; its label comes from the
     * PROPERTY_Format key rather than the name passed to the superclass.
     */
    public static class FormatProperty extends ComponentProperty<TextFormatObj> {
        public FormatProperty(Component compObj) {
            super("PROPERTY_ANALOG_TEXT_FORMAT", compObj, TextFormatObj.class, groupKey, true);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", AnalogTextFormatPropertyEdit.class);
            setValue("canEditAsText", false);
            setName(getCompNodeName("PROPERTY_Format"));
        }

        @Override
        public void setValue(TextFormatObj val) {
            TextFormatObj oldVal = this.propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(propertyValue)) {
                fire(this.propertyName, oldVal, val);
            }
        }

        @Override
        public String getJSInterface(String wgtID, TextFormatObj newVal) {
            String template = "updateAnalogTextDemo(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
            // Arguments go in display, symbol, symbol-place order, which differs from the symbol,
            // place, display order used in the XML form.
            String js_api = MessageFormat.format(template, wgtID, newVal.getDisplay(), newVal.getSymbol(), newVal.getSymbPlace());
            return js_api;
        }

        @Override
        public String getXmlValueFromPropertyValue() {
            return XmlPropertyHandler.getXmlValueFromPropertyValues(this.getValue().getSymbol(), this.getValue().getSymbPlace(), this.getValue().getDisplay());
        }

        @Override
        public TextFormatObj getPropertyValueFromXmlString(String xmlValue) {
            String[] arr = XmlPropertyHandler.getPropertyValueFromXmlString(xmlValue);
            if (null == arr || arr.length == 0) {
                // A missing or empty XML value yields an empty symbol at place 0 with display
                // "65535".
                return new TextFormatObj("", 0, "65535");
            }
            // Reads the parts in the order getXmlValueFromPropertyValue writes them; fewer than
            // three parts throws ArrayIndexOutOfBoundsException, and a non-numeric second part
            // throws NumberFormatException.
            return new TextFormatObj(arr[0], Integer.valueOf(arr[1]), arr[2]);
        }
    }

    /**
     * 位展示格式属性
     *
     */
    public static class BlockFormatProperty extends BasicStringProperty {

        public BlockFormatProperty(Component compObj) {
            super("PROPERTY_BlockFormat", compObj, ComponentConstants.BINDING_SET, true);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", BlockFormatPropertyEdit.class);
            // Passes the owning component to the editor along with the editor class.
            setValue("component", component);
            setName(propertyName);
            disableEditAsText();
            // Goes through the overriding setValue, so an AnalogComponent also gets its max and
            // min refreshed for the unsigned format.
            setValue(Logo8.BLOCK_FORMAT_UNSIGNED);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String template = "updateBlockFormat(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            return js_api;
        }

        @Override
        public void setValue(String val) {
            String oldVal = propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(propertyValue)) {
                fire(this.propertyName, oldVal, val);
            }
            // The refresh runs on every call, even when the value is unchanged and no event fired.
            if (component instanceof AnalogComponent) {
                ((AnalogComponent) component).refreshMaxMinProperty();
            }
        }

        /**
         * Assigns and notifies exactly like setValue but skips the max and min refresh.
         */
        public void fire(String val) {
            String oldVal = propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(propertyValue)) {
                fire(this.propertyName, oldVal, val);
            }
        }
    }

    /**
     * 模拟量-显示单位
     *
     */
    public static class UnitProperty extends BasicStringProperty {

        public UnitProperty(Component compObj) {
            super("PROPERTY_UNIT", compObj, ComponentConstants.BINDING_SET, true);
            // Starting at the empty string rather than null lets the first setValue compare and
            // fire a change event.
            propertyValue = "";
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", AnalogTextUnitPropertyEdit.class);
            setValue("canEditAsText", true);
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String template = "updateAnalogUnit(\"{0}\",\"{1}\")";
            // The stored value, already carrying the entity replacements from setValue, is passed
            // through JsEngine.escapeJs again before insertion.
            String js_api = MessageFormat.format(template, wgtID, JsEngine.escapeJs(newVal));
            return js_api;
        }

        @Override
        public void setValue(String val) {
            // Escapes text for the quoted script argument. Backslashes are doubled after the other
            // replacements, so a"b\c becomes a&quot;b\\c. An already escaped value has its
            // backslashes doubled again, and null throws.
            val = val.replace("<", "&lt;");
            val = val.replace(">", "&gt;");
            val = val.replace("\"", "&quot;");
            val = val.replace("\\", "\\\\");
            String oldVal = propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(propertyValue)) {
                fire(this.propertyName, oldVal, val);
            }
        }

        /**
         * Stores the value as given, skipping the entity and backslash replacements that setValue
         * performs, then fires as usual.
         */
        public void fire(String val) {
            String oldVal = propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(propertyValue)) {
                fire(this.propertyName, oldVal, val);
            }
        }
    }

    /**
     * 增益设置
     *
     */
    public static class GainProperty extends BasicDoubleProperty {
        public GainProperty(Component compObj) {
            super("PROPERTY_GAIN", compObj, groupKey, true);
            // Defaults to a gain of 1.0, and the non-null start lets the first change fire.
            propertyValue = 1.0;
        }

        @Override
        public void setValue(Double val) {
            Double oldVal = propertyValue;
            this.propertyValue = val;
            // Double.equals compares bit patterns, so 0.0 and -0.0 count as different and fire,
            // while NaN replacing NaN stays silent.
            if (oldVal != null && !oldVal.equals(propertyValue)) {
                fire(this.propertyName, oldVal, val);
            }
        }

        @Override
        public Double getValue() {
            return this.propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, Double newVal) {
            String template = "updateAnalogGain(\"{0}\",\"{1}\")";
            // Concatenation uses Double.toString, so 1.0 is sent as "1.0" and 0.5 as "0.5"; a null
            // gain is sent as "null".
            String js_api = MessageFormat.format(template, wgtID, newVal + "");
            return js_api;
        }
    }

    public static class OffsetProperty extends BasicIntegerProperty {
        public OffsetProperty(Component compObj) {
            super("PROPERTY_OFFSET", compObj, groupKey, true);
            // Starts at 0 so the first change has a non-null old value and fires.
            propertyValue = 0;
        }

        @Override
        public String getJSInterface(String wgtID, Integer newVal) {
            String template = "updateAnalogTextOffset(\"{0}\",\"{1}\")";
            // Concatenation passes a String, so the digits arrive without locale grouping; for
            // example, 12345 stays "12345".
            String js_api = MessageFormat.format(template, wgtID, newVal + "");
            return js_api;
        }

    }

    //显示时间格式
    public static class TimeFormatProperty extends BasicStringProperty {

        public TimeFormatProperty(Component compObj) {
            super("PROPERTY_TIME_FORMAT", compObj, ComponentConstants.BINDING_SET, true);
            // The empty default lets the first change fire and maps to Hours(h) when sent to the
            // preview.
            propertyValue = "";
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", TimeFormatPropertyEdit.class);
            setName(propertyName);
            disableEditAsText();
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String timeUnit = "Hours(h)";
            // Only the codes "0" to "3" are recognised, with "3" giving 10Milliseconds(ms); any
            // other text, including the empty default, keeps Hours(h), so the script always
            // receives one of the four labels rather than the raw code.
            if ("0".equals(newVal)) {
                // 小时
                timeUnit = "Hours(h)";
            } else if ("1".equals(newVal)) {
                // 分钟
                timeUnit = "Minutes(m)";
            } else if ("2".equals(newVal)) {
                // 秒
                timeUnit = "Seconds(s)";
            } else if ("3".equals(newVal)) {
                // 毫秒
                timeUnit = "10Milliseconds(ms)";
            }

            if (timeUnit != null) {
                newVal = timeUnit;
            }

            String template = "updateTimeFormat(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            return js_api;
        }

        @Override
        public void setValue(String val) {
            String oldVal = propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(propertyValue)) {
                fire(this.propertyName, oldVal, val);
            }
        }

        /**
         * Behaves the same as setValue here, since this class adds no extra step to setValue.
         */
        public void fire(String val) {
            String oldVal = propertyValue;
            this.propertyValue = val;
            if (oldVal != null && !oldVal.equals(propertyValue)) {
                fire(this.propertyName, oldVal, val);
            }
        }
    }
}
