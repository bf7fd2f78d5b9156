/*
 * Defines border and fill style properties of a component: border colour with a bar variant, line
 * style, width, transparency and a no-fill switch. Each setValue stores the value and usually
 * fires a change event, while getJSInterface builds the matching page call from a MessageFormat
 * template, the widget ID and the value. BorderWidth and NoFill work together on rectangle and
 * circle components so that a shape with no fill keeps a border width of at least 1.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.CircleComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.BorderStylePropertyEditor;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;
import com.zenridor.editor.widget.action.RotateManager;

import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;

public class BorderProperty {

	public static class BorderColor extends ComponentProperty<Color>{


		public BorderColor(Component compObj) {
			// Starts black in the style set and is edited only through ColorPropertyEditor.
			super("PROPERTY_BorderColor",compObj, Color.class, ComponentConstants.STYLE_SET, true);
			this.setValue(Color.black);
			this.disableEditAsText();
		}
		
        @Override
		public void initialPropertyItem(Class propertyValueType) {
            this.setValue("propertyEditor", ColorPropertyEditor.class);
            this.setName(propertyName);
        }

		@Override
		public void setValue(Color newVal) {
			// Fires only when a non-null old colour is replaced by a different one; after that
			// newVal must be non-null, since equals is called on it.
			Color oldVal = propertyValue;
			propertyValue = newVal; // set new value
			// firing property change event to notify listeners
			if(null!=oldVal && !newVal.equals(oldVal)){
				this.fire(propertyName, oldVal, newVal);
			}

		}

		@Override
		public Color getValue() {
			return propertyValue;
		}

		public String getJSInterface(String wgtID, Color newVal) {
			String js_api = "";
			String templ = "updateBorderColor(\"{0}\",\"{1}\")";
			js_api = MessageFormat.format(templ, wgtID,
					Utils.Color2RGBString(newVal));
			return js_api;
		}
		@Override
		public String getXmlValueFromPropertyValue() {
			// Written as three integer parts red, green and blue, e.g. Color(255,128,0) gives 255,
			// 128 and 0, which are read back in that order.
			return XmlPropertyHandler.getXmlValueFromPropertyValues(this
					.getValue().getRed(), this.getValue().getGreen(), this
					.getValue().getBlue());
		}

		@Override
		public Color getPropertyValueFromXmlString(String xmlValue) {
			String[] arr = XmlPropertyHandler
					.getPropertyValueFromXmlString(xmlValue);
			return new Color(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
		}

	}
	
	//Analog bar border color
	public static class AnalogBarBorderColor extends BorderColor{
		

		/**
		 * Same value, editor and XML form as BorderColor; only the page function name differs.
		 */
		public AnalogBarBorderColor(Component compObj) {
			super(compObj);
			this.setValue(Color.black);
			this.disableEditAsText();
		}
		
        @Override
		public void initialPropertyItem(Class propertyValueType) {
            this.setValue("propertyEditor", ColorPropertyEditor.class);
            this.setName(propertyName);
        }

		public String getJSInterface(String wgtID, Color newVal) {
			String js_api = "";
			String templ = "updateBarBorderColor(\"{0}\",\"{1}\")";
			js_api = MessageFormat.format(templ, wgtID,
					Utils.Color2RGBString(newVal));
			return js_api;
		}

	}

	// 边框线型
	public static class Style extends BasicStringProperty {
		public Style(Component comp) {
			super("PROPERTY_BorderStyle", comp, ComponentConstants.STYLE_SET,
					true);
			// The default is the localised text for the solid style, with "solid" given as the
			// fallback.
			String solid = LWEI18N.getInstance().getProperty(
					"i18n.Tags.Solid", "solid");
			this.setValue(solid);
			this.disableEditAsText();
		}
		
        @Override
		public void initialPropertyItem(Class propertyValueType) {
            this.setValue("propertyEditor", BorderStylePropertyEditor.class);
            this.setName(propertyName);
        }

		/**
		 * 其中0表示点状虚线,1表示短线,2表示实心,3表示双线
		 */
		public String getJSInterface(String wgtID, String newVal) {
			String updateBorderStyle = null;
			// Codes 0 to 3 map to CSS border style names, e.g. "1" becomes dashed; any other text,
			// such as a name already chosen, is sent unchanged.
			if ("0".equals(newVal)) {
				updateBorderStyle = "dotted";
			} else if ("1".equals(newVal)) {
				updateBorderStyle = "dashed";
			} else if ("2".equals(newVal)) {
				updateBorderStyle = "Solid";
			} else if ("3".equals(newVal)) {
				updateBorderStyle = "double";
			}

			if (updateBorderStyle != null) {
				newVal = updateBorderStyle;
			}
			String js_api = "";
			String templ = "updateBorderStyle(\"{0}\",\"{1}\")";
			js_api = MessageFormat.format(templ, wgtID, newVal);
			return js_api;
		}
	};

	// 边框宽度
	public static class BorderWidth extends BasicIntegerProperty {

		public BorderWidth(Component comp) {
			super("PROPERTY_BorderWidth", comp, ComponentConstants.STYLE_SET,
					true);
			this.setValue(1);
		}

		public void setValue(Integer newVal) {
			// Negative widths are ignored. The first value, set while the old one is null, is
			// stored with no check, clamp or event.
			if(newVal > -1) {
				Integer oldVal = (this.propertyValue);
				propertyValue = newVal; // set new value
				// firing property change event to notify listeners
				if (null != oldVal) {
					// The new width is stored before this check, which reads the component's
					// border width; if the shape has no fill and that width is below 1, the old
					// width is restored and nothing fires.
					if(!this.checkNoFillAndBorderWidth()){
						this.propertyValue = oldVal;
						return;
					}
					int width = component.getSize().getValue().width;
					int height = component.getSize().getValue().height;
					// The width is capped at half the smaller side less 16, minus one, e.g. a
					// 100x60 component gives (60-16)/2-1 = 21, so 30 becomes 21; the capped value
					// then fires even if it equals the old one.
					int temp = (width-16);
					if(width>height){
						temp = (height-16);
					}
					if(((temp)/2)-1 <newVal){
						newVal = ((temp)/2)-1;
					}
					this.propertyValue = newVal;
					fire(this.propertyName, oldVal, newVal);
				}
			}
		}

		public String getJSInterface(String wgtID, Integer newVal) {
			// The size sent with the width comes from RotateManager.switchForBorderFill for this
			// component's current size.
			Dimension newSize = RotateManager.switchForBorderFill(component,component.getSize().getValue());
			String js_api = "";
			String templ = "updateBorderWidth(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
			js_api = MessageFormat.format(templ, wgtID, newVal + "px",newSize.width + "",newSize.height + "");
			return js_api;
		}

		private Boolean checkNoFillAndBorderWidth(){
			// True unless the component is a rectangle or circle with no fill and a border width
			// below 1.
			Boolean flag = true;
			if(component instanceof RectangleComponent){
				RectangleComponent comp = (RectangleComponent)component;
				if(comp.getNoFill().getValue() && comp.getBorderWidth().getValue()< 1){
					flag = false;
				}
			}else if(component instanceof CircleComponent){
				CircleComponent comp = (CircleComponent)component;
				if(comp.getNoFill().getValue() && comp.getBorderWidth().getValue()< 1){
					flag = false;
				}
			}
			return flag;
		}
	};

	// 透明度
	public static class Transparency extends BasicIntegerProperty {

		public Transparency(Component comp) {
			super("PROPERTY_Transparency", comp, ComponentConstants.STYLE_SET,
					true);
			setValue(0);
		}

		public void setValue(Integer newVal) {
			// Only 0 to 100 inclusive are accepted; anything else, e.g. 101, is ignored and the
			// old value kept. Events fire only on a real change.
			if(newVal>-1 && newVal<101){
				Integer oldVal = (this.propertyValue);
				propertyValue = newVal; // set new value
				// firing property change event to notify listeners
				if (null != oldVal && !newVal.equals(oldVal)) {
					this.fire(this.propertyName, oldVal, newVal);
				}
			}

		}

		public String getJSInterface(String wgtID, Integer newVal) {
			String js_api = "";
			String templ = "updateAlpha(\"{0}\",\"{1}\")";
			js_api = MessageFormat.format(templ, wgtID, newVal + "");
			return js_api;
		}
	};

	public static class NoFill extends BasicBooleanProperty {


		
		public NoFill(Component object, String groupKey) {
			super("PROPERTY_NoFill", object,groupKey, true);
			// No fill starts off; the one-argument constructor places the property in the style
			// set.
			this.setValue(false);
		}
		
		public NoFill(Component object) {
			this(object,ComponentConstants.STYLE_SET);
		}

		public void setValue(Boolean newVal) {
			Boolean oldVal = propertyValue;
			propertyValue = newVal; // set new value
			// firing property change event to notify listeners
			if (null != oldVal && !newVal.equals(oldVal)) {
				// Switching no fill on first raises a rectangle's or circle's border width from
				// below 1 to 1, and only then fires, so the width already meets the BorderWidth
				// rule when listeners see the change.
				if(newVal){
					this.updateBorderWidth();
				}
				this.fire(propertyName, oldVal, newVal);
			}
		}

		public String getJSInterface(String wgtID, Boolean newVal) {
			String js_api = "";
			String backgroundColor = "";
			// True (no fill) sends an empty string, which the page shows as no fill, and false sends
			// the current background colour.
			if (!newVal) {
				backgroundColor = this.getCurrentBackgroundColorRGB();
			}
			String templ = "updateBgColor(\"{0}\",\"{1}\")";
			js_api = MessageFormat.format(templ, wgtID, backgroundColor);
			return js_api;
		}
		
		private void updateBorderWidth(){
			if(component instanceof RectangleComponent){
				RectangleComponent comp = (RectangleComponent)component;
				if(comp.getBorderWidth().getValue()< 1){
					comp.getBorderWidth().setValue(1);
				}
			}else if(component instanceof CircleComponent){
				CircleComponent comp = (CircleComponent)component;
				if(comp.getBorderWidth().getValue()< 1){
					comp.getBorderWidth().setValue(1);
				}
			}
		}

		/**
		 * Reads the component's PROPERTY_backgroundColor property as a Color; if the component has
		 * no such property, empty text is returned, the same as no fill.
		 */
		private String getCurrentBackgroundColorRGB() {
			String backgroundColor = "";
			ComponentProperty property = component.getProperty(
					"PROPERTY_backgroundColor");
			if (null != property) {
				backgroundColor = Utils.Color2RGBString((Color) property
						.getValue());
			}
			return backgroundColor;
		}
	};

}
