/*
 * Holds a Boolean property and fires a change only when a previous value existed and differs; XML
 * stores it as true or false text.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

public class BasicBooleanProperty extends ComponentProperty<Boolean> {
	
	public BasicBooleanProperty(String propName, Component compObj, String groupKey, boolean editable) {
		super(propName, compObj, Boolean.class, groupKey, editable);
	}

	@Override
	public void setValue(Boolean val) {
		Boolean oldVal = propertyValue;
		propertyValue = val;
		
		// equals is called on the new value here, not on the old one.
		if((oldVal != null) && !val.equals(oldVal)) {
			fire(propertyName, oldVal, val);
		}	
	}
	
	@Override
	public Boolean getValue(){
		return propertyValue;		
	}

	@Override
	public String getXmlValueFromPropertyValue() {
		return getValue().toString();
	}

	@Override
	public Boolean getPropertyValueFromXmlString(String xmlValue) {
		// parseBoolean reads any text other than true, ignoring case, as false.
		return Boolean.parseBoolean(xmlValue);
	}

	@Override
	public String getJSInterface(String wgtID, Boolean newVal) {
		// There is no script mapping here; subclasses that need one override getJSInterface.
		throw new java.lang.UnsupportedOperationException();
	}
}
