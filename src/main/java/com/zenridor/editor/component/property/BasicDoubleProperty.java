/*
 * Holds a Double property and fires a change only when a previous value existed and differs. It
 * converts to and from XML with toString and Double.parseDouble.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;

@ SuppressWarnings("serial")
public class BasicDoubleProperty extends ComponentProperty<Double> {
	
	public BasicDoubleProperty(String propName, Component compObj, String groupKey, boolean editable) {
		super(propName, compObj, Double.class, groupKey, editable);
	}

	@Override
	public void setValue(Double val) {
		Double oldVal = propertyValue;
		propertyValue = val;
		
		// Double.equals treats 0.0 and -0.0 as different and two NaN values as equal, which
		// decides whether fire runs.
		if((oldVal != null) && !oldVal.equals(propertyValue)) {
			fire(propertyName, oldVal, val);
		}	
	}
	
	@Override
	public Double getValue(){
		return propertyValue;		
	}

	@Override
	public String getJSInterface(String wgtID, Double newVal) {
		// There is no script mapping here; subclasses override it when needed.
		throw new java.lang.UnsupportedOperationException();
	}
	
	@Override
	public String getXmlValueFromPropertyValue() {
		return getValue().toString();
	}

	@Override
	public Double getPropertyValueFromXmlString(String xmlValue) {
		return Double.parseDouble(xmlValue);
	}
}
