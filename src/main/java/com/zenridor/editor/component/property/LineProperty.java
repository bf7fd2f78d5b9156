/*
 * Nested properties for line components: width, arrow style, color, dash style, transparency and
 * vertex list. Weight and Dashed depend on each other: the dash pattern is computed from the
 * current width, so building the width script re-fires Dashed to make listeners regenerate it.
 * Weight keeps values between 1 and 10 and Transparency between 0 and 100, ignoring values they
 * reject.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.component.property.editor.LineArrowPropertyEditor;
import com.zenridor.editor.component.property.editor.LineDashedPropertyEditor;

import java.awt.Color;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.List;

public class LineProperty {

    public static class Weight extends BasicIntegerProperty {

        public Weight(Component comp) {
            super("PROPERTY_Draw_Weight", comp, ComponentConstants.STYLE_SET, true);
            this.setValue(1);
        }

        @Override
        public void setValue(Integer newVal) {
            // Values below 1 are ignored entirely, leaving the old width and sending no event;
            // values above 10 become 10, so 15 stores 10. newVal must not be null.
            if (newVal >= 1) {

                newVal = newVal > 10 ? 10 : newVal;

                Integer oldVal = propertyValue;
                propertyValue = newVal;
                // The constructor's first assignment has a null old value and fires nothing; an
                // equal value fires nothing either.
                if ((oldVal != null) && (!newVal.equals(oldVal))) {
                    this.fire(propertyName, oldVal, newVal);
                }
            }
        }

        @Override
        public String getJSInterface(String wgtID, Integer newVal) {
            // The dash pattern depends on the width, so Dashed is re-fired to make listeners
            // rebuild it with the new weight; the cast assumes this key always holds a Dashed.
            ComponentProperty property = component.getProperty("PROPERTY_Draw_Dashed");
            if (null != property) {
                ((Dashed) property).refreshDashedProperty();
            }
            String template = "updateLineWeight(\"{0}\",\"{1}\")";
            // Widths stay within 1 to 10, so MessageFormat's number formatting adds no grouping;
            // width 3 on "w1" gives updateLineWeight("w1","3").
            String js_api = MessageFormat.format(template,
                    wgtID,
                    newVal);
            return js_api;
        }


    }

    public static class Arrow extends BasicStringProperty {

        public Arrow(String propertyName, Component comp) {
            super(propertyName, comp, ComponentConstants.STYLE_SET, true);
            // Defaults to the localized "none" label.
            this.setValue(LWEI18N.getInstance().getProperty("i18n.Tags.None", "none"));
        }

        /**
         * 自定义线条箭头属性的PropertyEditor,在属性表中显示的Editor
         */
        @Override
        public void initialPropertyItem(Class valueclass) {
            // Replaces the base setup, so only the editor attribute and the name are set.
            this.setValue("propertyEditor", LineArrowPropertyEditor.class);
            this.setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            return "";
        }
    }

    public static class LineColor extends BasicColorProperty {

        public LineColor(Component comp) {
            super("PROPERTY_Draw_Color", comp, Color.class, ComponentConstants.STYLE_SET);
            this.setValue(Color.black);
        }

        /**
         * 自定义线条颜色属性的PropertyEditor,在属性表中显示的Editor
         */
        @Override
        public void initialPropertyItem(Class valueclass) {
            this.setValue("propertyEditor", ColorPropertyEditor.class);
            this.setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, Color newVal) {
            String template = "updateLineColor(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template,
                    wgtID,
                    Utils.Color2RGBString(newVal));
            return js_api;
        }
    }

    public static class Dashed extends BasicStringProperty {

        public Dashed(Component comp) {
            super("PROPERTY_Draw_Dashed", comp, ComponentConstants.STYLE_SET, true);
            // Defaults to the localized "solid" label.
            this.setValue(LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "solid"));
        }

        /**
         * 自定义线条样式属性的PropertyEditor,在属性表中显示的Editor
         */
        @Override
        public void initialPropertyItem(Class valueclass) {
            this.setValue("propertyEditor", LineDashedPropertyEditor.class);
            this.setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {

            // The pattern stays empty when the component has no width property or is not a
            // LineComponent.
            String dashed = "";
            ComponentProperty property = component.getProperty("PROPERTY_Draw_Weight");
            if (null != property) {

                Integer weight = ((Weight) property).getValue();
                if (component instanceof LineComponent) {
                    LineComponent comp = (LineComponent) component;
                    // The pattern is derived from the current width together with the chosen
                    // style, which is why Weight re-fires this property.
                    dashed = comp.getSvgDrawStrokeDashed(weight, newVal);
                }

            }

            String lineCap = LWEI18N.getInstance().getProperty("i18n.Tags.RoundDot", "Round Dot");
            // The localized label is replaced, so the script always receives "round".
            lineCap = "round";


            String template = "updateLineDash(\"{0}\",\"{1}\",\"{2}\")";
            String js_api = MessageFormat.format(template,
                    wgtID,
                    dashed,
                    lineCap);
            return js_api;
        }

        /**
         * 每次改变了元件的线宽，就需要重新刷新一下线条样式属性，这个方法只为此属性提供一个接口
         */
        public void refreshDashedProperty() {
            // Fires with equal old and new values so listeners rebuild the dash script after a
            // width change.
            String oldVal = propertyValue;
            this.fire(propertyName, oldVal, oldVal);
        }
    }

    public static class Transparency extends BasicIntegerProperty {

        public Transparency(Component comp) {
            super("PROPERTY_Transparency", comp, ComponentConstants.STYLE_SET, true);
            this.setValue(0);
        }

        @Override
        public void setValue(Integer newVal) {
            // Accepts 0 through 100 inclusive; anything else, such as 101 or -1, is ignored with
            // no event.
            if (newVal > -1 && newVal < 101) {
                Integer oldVal = propertyValue;
                propertyValue = newVal;
                if ((oldVal != null) && (!newVal.equals(oldVal))) {
                    this.fire(propertyName, oldVal, newVal);
                }
            }
        }

        @Override
        public Integer getValue() {
            return propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, Integer newVal) {
            String template = "updateLineAlpha(\"{0}\",\"{1}\")";
            // Concatenation yields plain digits, e.g. 40 becomes "40".
            String js_api = MessageFormat.format(template,
                    wgtID,
                    newVal + "");
            return js_api;
        }
    }

    public static class Points extends LinePointsProperty {

        public Points(Component comp) {
            super("PROPERTY_Draw_Points", comp, List.class, ComponentConstants.BASIC_SET);
            // The superclass constructor already hides the property; the key here is
            // PROPERTY_Draw_Points.
            this.setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, List<Point> newVal) {

            // A script is produced only when the component has HTML; it re-adds the div at offset
            // 0,0. In MessageFormat each doubled quote gives one literal quote, so the HTML is
            // wrapped in single quotes, as in addDiv("w1","0","0",'...'), and braces inside the
            // inserted HTML are not read as patterns.
            if (null != component.getHtmlStr() && !component.getHtmlStr().isEmpty()) {
                String template = "addDiv(\"{0}\",\"{1}\",\"{2}\",''{3}'')";
                String js_api = MessageFormat.format(template,
                        wgtID,
                        0 + "",
                        0 + "",
                        component.getHtml());
                return js_api;
            } else {
                return "";
            }

        }
    }


}
