/*
 * Holds an Integer property with change firing and plain decimal XML text. The second constructor
 * also passes a visibility flag to ComponentProperty.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

@ SuppressWarnings("serial")
public class BasicIntegerProperty extends ComponentProperty<Integer> {
	
	public BasicIntegerProperty(String propName, Component compObj, String groupKey, boolean editable) {
		super(propName, compObj, Integer.class, groupKey, editable);
	}

	public BasicIntegerProperty(String propName, Component compObj, String groupKey, boolean editable, boolean isVisible) {
		super(propName, compObj, Integer.class, groupKey, editable, isVisible);
	}
	
	@Override
	public void setValue(Integer val) {
		Integer oldVal = propertyValue;
		propertyValue = val;
		
		// Setting a first value when none existed does not fire; later sets fire only when the
		// value differs.
		if((oldVal != null) && !val.equals(oldVal)) {
			fire(propertyName, oldVal, val);
		}	
	}
	
	@Override
	public Integer getValue(){
		return propertyValue;		
	}

	@Override
	public String getJSInterface(String wgtID, Integer newVal) {
		// There is no script mapping here; subclasses override it when needed.
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public String getXmlValueFromPropertyValue() {
		return getValue().toString();
	}

	@Override
	public Integer getPropertyValueFromXmlString(String xmlValue) {
		// parseInt throws NumberFormatException on text that is not a whole decimal number, such
		// as 1.5.
		return Integer.parseInt(xmlValue);
	}
}
