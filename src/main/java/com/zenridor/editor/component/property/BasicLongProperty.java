/*
 * Stores a Long component property, fires a change event only when a non-null old value is
 * replaced by a different one, and converts the value to XML text with toString and back with
 * Long.parseLong, e.g. 42 becomes "42"; asking for a page script call throws
 * UnsupportedOperationException.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

public class BasicLongProperty extends ComponentProperty<Long> {
	public BasicLongProperty(String propName, Component compObj, String groupKey, boolean editable) {
		super(propName, compObj, Long.class, groupKey, editable);
	}
	
	public BasicLongProperty(String propName, Component compObj, String groupKey, boolean editable,boolean isVisible) {
		super(propName, compObj, Long.class, groupKey, editable,isVisible);
	}

	@Override
	public void setValue(Long newVal) {
		// The first value set over null is stored silently; once a value exists, newVal must be
		// non-null because equals is called on it.
		Long oldVal = propertyValue;
		propertyValue = newVal; // set new value
		// firing property change event to notify listeners
		if(null != oldVal && !newVal.equals(oldVal)){
			this.fire(propertyName, oldVal, newVal);
		}
	}

	@Override
	public Long getValue() {
		return propertyValue;
	}
	
	@Override
	public String getJSInterface(String wgtID, Long newVal){
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String getXmlValueFromPropertyValue(){
		return getValue().toString();
	}
	@Override
	public Long getPropertyValueFromXmlString(String xmlValue){
		return Long.parseLong(xmlValue);
	}

	
}
