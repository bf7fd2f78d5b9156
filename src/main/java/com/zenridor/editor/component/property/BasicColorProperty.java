/*
 * Stores a java.awt.Color per component property, with text editing turned off and XML holding
 * only the red, green and blue parts. Subclasses choose the starting colour, the editor and the
 * JavaScript call built from Utils.Color2RGBString. The background variant also reads the
 * component's PROPERTY_NoFill property and blanks the colour when it is set.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.editor.ColorPropertyEditor;

import java.awt.Color;
import java.text.MessageFormat;

/**
 * Property implements for Color value. This basic property can be extended 
 * 
 */
@ SuppressWarnings("serial")
public class BasicColorProperty extends ComponentProperty<Color> {
	
	public BasicColorProperty(String propName, Component compObj, Class valueType, String groupKey) {
		super(propName, compObj, valueType, groupKey, true);
		// Text editing is off for every colour property built through this constructor.
		disableEditAsText();
	}

	@Override
	public String getJSInterface(String wgtID, Color newVal) {
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public void setValue(Color val) {
		Color oldVal = propertyValue;
		propertyValue = val;
		
		// Fires only when a previous colour existed and differs, so the first colour set does not
		// fire.
		if((oldVal != null) && !oldVal.equals(val)) {
			fire(propertyName, oldVal, val);
		}	
	}
	
	@Override
	public String getXmlValueFromPropertyValue() {
		// Alpha is not written, so a colour read back through new Color(r, g, b) is fully opaque.
		return XmlPropertyHandler.getXmlValueFromPropertyValues( this.getValue().getRed(), this.getValue().getGreen(), this.getValue().getBlue() );
	}

	@Override
	public Color getPropertyValueFromXmlString(String xmlValue) {
		String[] arr = XmlPropertyHandler.getPropertyValueFromXmlString(xmlValue);
		// Expects at least three integer parts, in red, green, blue order.
		return new Color(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
	}
	
	/**
	 * Property implements for background color of sub component of base component.
	 * specially, NavMenuItem should use different method to update background color
	 * 
	 */
	public static class BackgroundColorProperty extends BasicColorProperty {

		public BackgroundColorProperty(Component compObj) {
			// Uses the style set as the default group.
			this(compObj, ComponentConstants.STYLE_SET);
		}
		
		public BackgroundColorProperty(Component compObj, String group) {
			super("PROPERTY_backgroundColor", compObj, Color.class, group);

			// White is the starting colour, set through the parent's setValue.
			setValue(Color.white);
			setValue("propertyEditor", ColorPropertyEditor.class );
		}

		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			String template = "updateBgColor(\"{0}\",\"{1}\")";
			String colorRGB = Utils.Color2RGBString(newVal);
			
			//if fill is set to no, should set back ground color to be transparent
			if(checkNoFillAndBackgroundColor()) {
				// When PROPERTY_NoFill is true the colour text is empty, giving
				// updateBgColor("id","").
				colorRGB="";
			}
			
			String js_api = MessageFormat.format(template, wgtID, colorRGB);
			
			return js_api;
		}
		
		protected Boolean checkNoFillAndBackgroundColor() {
			Boolean isFill = false;
			// Returns the NoFill flag itself, or false when the component has no property under
			// that key.
			ComponentProperty property = component.getProperty("PROPERTY_NoFill");
			if(null !=property) {
				isFill = (Boolean)property.getValue();
			}
			
			return isFill;
		}
	}
	
	public static class NavItemBackgroundColorProperty extends BasicColorProperty.BackgroundColorProperty {

		public NavItemBackgroundColorProperty(Component compObj, String propertySet) {
			super(compObj, propertySet);
		}
		
		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			// Builds the same call as the parent but skips the NoFill check, so the colour is
			// always sent.
			String template = "updateBgColor(\"{0}\",\"{1}\")";
			String colorRGB = Utils.Color2RGBString(newVal);

			String js_api = MessageFormat.format(template, wgtID, colorRGB);
			
			return js_api;
		}
	}
	
	public static class NavMenuBackgroundColorProperty extends BasicColorProperty.BackgroundColorProperty {

		public NavMenuBackgroundColorProperty(Component compObj, String propertySet) {
			super(compObj, propertySet);
		}
		
		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			// The first argument is the literal menu; wgtID is passed to format, but no {0} in the
			// template uses it.
			String template = "updateBgColor(\"menu\",\"{1}\")";
			String colorRGB = Utils.Color2RGBString(newVal);
			
			String js_api = MessageFormat.format(template, wgtID, colorRGB);
			
			return js_api;
		}
	}
	
	
	/**
	 * Property implements for nav menu item foreground color
	 * 
	 */
	public static class NavFontColorProperty extends BasicColorProperty {
		
		public NavFontColorProperty(Component compObj) {
			super("PROPERTY_NAV_TEXT_COLOR", compObj, Color.class, ComponentConstants.STYLE_SET);
			
			setValue(Color.white);
			setValue("propertyEditor", ColorPropertyEditor.class );
		}
		
		@Override
		public void initialPropertyItem(Class valueType) {
			// The label is the raw property key.
			setName( propertyName );
		}

		@Override
		public String getJSInterface(String wgtID, Color newVal) {
			String template = "updateNavFontColor(\"{0}\",\"{1}\")";
			String js_api = MessageFormat.format(template, wgtID, Utils.Color2RGBString(newVal));
			
			return js_api;
		}
	}
}
