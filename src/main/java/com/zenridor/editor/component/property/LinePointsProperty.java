/*
 * Holds a line's vertex list as a hidden property, saved as "x,y" pairs each followed by "###" and
 * parsed back the same way. It sends no script and uses the same one-shot notification switch as
 * the bounds properties.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class LinePointsProperty extends ComponentProperty<List<Point>> {
    protected final String TAG = "###";
    private boolean isExecuteJs = true;

    /**
     * The valueclass and group_key arguments are ignored; the type is always List and the group
     * BASIC_SET.
     */
    public LinePointsProperty(String key, Component comp, Class valueclass, String group_key) {
        super(key, comp, List.class, ComponentConstants.BASIC_SET, true);
        this.setHidden(true);
    }

    @Override
    public void setValue(List<Point> newVal) {
        List<Point> oldVal = propertyValue;
        propertyValue = newVal;
        if (true == isExecuteJs) {
            // newVal must not be null; listeners fire when the lists differ in content or order.
            if (!newVal.equals(oldVal)) {
                this.fire(propertyName, oldVal, newVal);
            }
        } else {
            isExecuteJs = true;
        }
    }

    @Override
    public List<Point> getValue() {
        // Null is reported as a fresh empty list that is not stored, so adding to it does not
        // change the property.
        if (null == propertyValue) {
            return new ArrayList<>();
        }
        return propertyValue;
    }

    public void setIsExecuteJs(boolean isExecuteJs) {
        this.isExecuteJs = isExecuteJs;
    }

    @Override
    public String getJSInterface(String wgtID, List<Point> newVal) {
        return "";
    }

    @Override
    public String getXmlValueFromPropertyValue() {

        StringBuilder pointStrs = new StringBuilder();
        for (Point point : getValue()) {

            String str = XmlPropertyHandler.getXmlValueFromPropertyValues(point.x, point.y);
            str = str.replace(XmlPropertyHandler.SEPARATOR, ",");
            pointStrs.append(str).append(TAG);
        }
        return pointStrs.toString();

    }

    @Override
    public List<Point> getPropertyValueFromXmlString(String xmlValue) {
        List<Point> points = new ArrayList<>();
        // Example: "3,4###10,20###" yields (3,4) and (10,20); split drops the trailing empty
        // piece, and pieces without exactly two comma-separated parts are skipped. Non-numeric
        // parts throw NumberFormatException.
        String[] arrs = xmlValue.split(TAG);
        for (String arr : arrs) {
            String[] strs = arr.split(",");
            if (strs.length == 2) {

                points.add(new Point(Integer.parseInt(strs[0]), Integer.parseInt(strs[1])));
            }
        }

        return points;
    }
}
