package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;

import java.awt.Dimension;

/**
 * Property implements for dimension value. This basic property can be extended 
 * 
 */
@ SuppressWarnings("serial")
public class BasicDimensionProperty extends ComponentProperty<Dimension> {

	public BasicDimensionProperty(String propName, Component compObj, Class valueType, String groupKey) {
		// The type is always Dimension and the group is always BASIC_SET, whatever arguments are
		// passed.
		super(propName, compObj, Dimension.class, ComponentConstants.BASIC_SET, true);
		disableEditAsText();
	}

	@Override
	public void setValue(Dimension dimension) {
		// No change event is fired for dimensions.
		propertyValue = dimension;
	}
	
	//get dimension width, but there is no set method
	public Integer getWidth(){
		// A value must be set before width or height is read.
		return this.propertyValue.width;
	}
	
	//get dimension heigth, but there is no set method
	public Integer getHeight(){
		return this.propertyValue.height;
	}

	@Override
	public String getJSInterface(String wgtID, Dimension dimension) {
		throw new java.lang.UnsupportedOperationException();
	}
	
	@Override
	public String getXmlValueFromPropertyValue() {
		return XmlPropertyHandler.getXmlValueFromPropertyValues( this.getValue().width, this.getValue().height );
	}

	@Override
	public Dimension getPropertyValueFromXmlString(String xmlValue) {
		String[] arr = XmlPropertyHandler.getPropertyValueFromXmlString(xmlValue);
		// Expects the width part first, then the height.
		return new Dimension(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
	}
}
