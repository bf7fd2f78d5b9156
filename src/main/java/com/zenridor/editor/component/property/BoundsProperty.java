/*
 * Nested property types describe where a component sits and how big it is. Location and Size clamp
 * each new value, notify listeners, and build the JavaScript call that moves or resizes the
 * widget's div, both from the rotated geometry RotateManager computes for the component. Building
 * the Size script re-fires Location first, so a resize also resends the position. MinSize,
 * MaxSize, MinPosition and MaxPosition hold hidden limit values and emit no script. Location and
 * Size each keep a one-shot flag that silences only the next setValue.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.AnalogComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.property.editor.PairPropertyEdit;
import com.zenridor.editor.widget.action.RotateManager;

import java.awt.Dimension;
import java.awt.Point;
import java.text.MessageFormat;

/**
 * 定位属性，包括元件的位置、大小等属性
 */
public class BoundsProperty {

    public static class Location extends BasicPointProperty {

        /**
         * One-shot switch: when false, the next setValue stores the value without firing and then
         * sets the flag back to true, so later calls notify again.
         */
        private boolean isExecuteJs = true;

        public Location(Component comp) {
            // If propertyValue is still null when the default below is applied, setValue stores it
            // without firing, since an event needs a non-null old value.
            super("PROPERTY_Location", comp, Point.class, ComponentConstants.PROPERTIES_SET);
            //默认属性
            this.setValue(new Point(0, 0));
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            // The two-argument setValue is the FeatureDescriptor attribute store, separate from
            // the property value; here it selects the pair editor and the localized title.
            this.setValue("propertyEditor", PairPropertyEdit.class);
            this.setValue("TYPE", Point.class);
            this.setValue("TITLE", LWEI18N.getInstance().getProperty("i18n.PROPERTY_Location", "Location"));
            this.disableEditAsText();
        }

        /**
         * 设置元件坐标属性需要给元件增加坐标位置的约束（不允许元件出现负值），
         * 因此在元件属性的setValue方法中添加逻辑校验
         */
        @Override
        public void setValue(Point newVal) {
            // Each negative coordinate is replaced by 0 through a fresh Point, leaving the
            // caller's object untouched; for example (-3, 8) becomes (0, 8) and (-3, -4) becomes
            // (0, 0). Coordinates are not capped from above here.
            Point oldVal = propertyValue;
            if (newVal.x < 0) {
                newVal = new Point(0, newVal.y);
            }
            if (newVal.y < 0) {
                newVal = new Point(newVal.x, 0);
            }
            propertyValue = newVal;
            // Listeners hear about the change only while the flag is set and an old value exists,
            // and they are called even when the new point equals the old one.
            if (true == isExecuteJs) {
                if (null != oldVal) {
                    this.fire(propertyName, oldVal, newVal);
                }
            } else {
                // On a suppressed call the flag re-arms itself, so only this one update is
                // skipped.
                isExecuteJs = true;
            }

        }


        @Override
        public String getJSInterface(String wgtID, Point newVal) {
            // The passed point is not used; the script gets the location RotateManager derives for
            // the component's current rotation.
            newVal = RotateManager.calculateRotatedLocation(component); //计算出旋转后的位置
            String template = "moveDiv(\"{0}\",\"{1}\",\"{2}\")";
            // Coordinates are turned into strings first so MessageFormat applies no number
            // grouping; widget "w1" at (1200, 30) yields moveDiv("w1","1200","30").
            String js_api = MessageFormat.format(template,
                    wgtID,
                    newVal.x + "",
                    newVal.y + "");
            return js_api;
        }

        /**
         * 刷新元件位置属性，以当前值重新通知监听者
         */
        public void refreshLocationProperty() {

            // Fires with equal old and new values; fire calls listeners directly, so the event
            // still arrives and listeners can regenerate the move script.
            Point oldVal = propertyValue;
            this.fire(propertyName, oldVal, oldVal);
        }

        /**
         * 设为false时，下一次setValue不通知监听者，之后自动恢复为true
         */
        public void setIsExecuteJs(boolean isExecuteJs) {
            this.isExecuteJs = isExecuteJs;
        }
    }

    public static class Size extends BasicDimensionProperty {

        private boolean isExecuteJs = true;

        public Size(Component comp) {
            // Starts at 50 by 50, in the BASIC_SET group rather than the PROPERTIES_SET group that
            // Location uses.
            super("PROPERTY_Size", comp, Dimension.class, ComponentConstants.BASIC_SET);
            this.setValue(new Dimension(50, 50));
        }

        /**
         * Same as above but with a caller-chosen property name; the title set in
         * initialPropertyItem is still the localized "Size".
         */
        public Size(Component comp, String propertyName) {
            super(propertyName, comp, Dimension.class, ComponentConstants.BASIC_SET);
            this.setValue(new Dimension(50, 50));
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            this.setValue("propertyEditor", PairPropertyEdit.class);
            this.setValue("TITLE", LWEI18N.getInstance().getProperty("i18n.PROPERTY_Size", "Size"));
            this.disableEditAsText();
        }

        public void setValue(Dimension newVal, boolean isRotateInvoked) {
            // Rotation-driven updates skip the limits. Otherwise each axis is raised to the
            // component's minimum or lowered to its maximum, edited in place on the passed
            // Dimension; the maximum is checked only when the value is not below the minimum. With
            // minimum 20x10 and maximum 300x200, 10x250 becomes 20x200.
            if (!isRotateInvoked) {
                if ((null != component.getComponentMinSize())
                        && (newVal.width < component.getComponentMinSize().width)) {
                    newVal.width = component.getComponentMinSize().width;
                } else if ((null != component.getComponentMaxSize())
                        && (newVal.width > component.getComponentMaxSize().width)) {
                    newVal.width = component.getComponentMaxSize().width;
                }

                if ((null != component.getComponentMinSize())
                        && (newVal.height < component.getComponentMinSize().height)) {
                    newVal.height = component.getComponentMinSize().height;
                } else if ((null != component.getComponentMaxSize())
                        && (newVal.height > component.getComponentMaxSize().height)) {
                    newVal.height = component.getComponentMaxSize().height;
                }
            }

            Dimension oldVal = propertyValue;
            propertyValue = newVal;
            // Same notification rule as Location: silent when the old value is null, and for one
            // call after setIsExecuteJs(false).
            if (true == isExecuteJs) {
                if (null != oldVal) {
                    this.fire(propertyName, oldVal, newVal);
                }
            } else {
                isExecuteJs = true;
            }
        }


        @Override
        public void setValue(Dimension newVal) {
            // Ordinary updates, such as those from the property sheet, go through the limit
            // checks.
            setValue(newVal, false);
        }

        @Override
        public String getJSInterface(String wgtID, Dimension newVal) {
            // Re-fires Location before building the resize script, so listeners resend the rotated
            // position together with the new size.
            component.getLocation().refreshLocationProperty();
            newVal = RotateManager.switchRotateSize(component, newVal); //计算该元件旋转后的新的宽高
            String template = "resizeDiv(\"{0}\",\"{1}\",\"{2}\")";
            // The first matching type picks the JavaScript function; AnalogBarComponent is tested
            // before AnalogComponent, and any other component uses resizeDiv.
            if (component instanceof PageComponent) {
                template = "resizePageDiv(\"{0}\",\"{1}\",\"{2}\")";
            } else if (component instanceof AnalogBarComponent) {
                template = "resizeAnalogBarDiv(\"{0}\",\"{1}\",\"{2}\")";
            } else if (component instanceof AnalogComponent) {
                template = "resizeAnalogDiv(\"{0}\",\"{1}\",\"{2}\")";
            }

            String js_api = MessageFormat.format(template,
                    wgtID,
                    newVal.width + "",
                    newVal.height + "");
            return js_api;
        }

        public void setIsExecuteJs(boolean isExecuteJs) {
            this.isExecuteJs = isExecuteJs;
        }
    }


    /**
     * Hidden holder for a size limit; changing it sends nothing to the page.
     */
    public static class MinSize extends BasicDimensionProperty {

        public MinSize(Component comp, Dimension MinSize) {
            super("PROPERTY_MIN_SIZE", comp, Dimension.class, ComponentConstants.BASIC_SET);
            this.setValue(MinSize);
            this.setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, Dimension newVal) {
            return "";
        }
    }

    public static class MaxSize extends BasicDimensionProperty {

        public MaxSize(Component comp, Dimension MaxSize) {
            super("PROPERTY_MAX_SIZE", comp, Dimension.class, ComponentConstants.BASIC_SET);
            this.setValue(MaxSize);
            this.setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, Dimension newVal) {
            return "";
        }
    }

    /**
     * Hidden holder for a position limit; its script is always empty, as with MaxPosition below.
     */
    public static class MinPosition extends BasicPointProperty {

        public MinPosition(Component comp, Point minPosition) {
            super("PROPERTY_MIN_POSITION", comp, Point.class, ComponentConstants.BASIC_SET);
            this.setValue(minPosition);
            this.setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, Point newVal) {
            return "";
        }
    }

    public static class MaxPosition extends BasicPointProperty {

        public MaxPosition(Component comp, Point maxPosition) {
            super("PROPERTY_MAX_POSITION", comp, Point.class, ComponentConstants.BASIC_SET);
            this.setValue(maxPosition);
            this.setHidden(true);
        }

        @Override
        public String getJSInterface(String wgtID, Point newVal) {
            return "";
        }
    }


}
