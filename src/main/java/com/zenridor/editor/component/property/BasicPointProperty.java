/*
 * Holds a java.awt.Point property in the basic set that can't be edited as text; setValue stores
 * without firing an event, and the XML form is the x and y coordinates written as two parts and
 * parsed back in the same order.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;

import java.awt.Point;

public class BasicPointProperty extends ComponentProperty<Point> {
	public BasicPointProperty(String propertyName, Component component,
			Class propertyValueType,String groupKey) {
		super(propertyName, component, Point.class, ComponentConstants.BASIC_SET, true);
		this.disableEditAsText();
	}

	@Override
	public String getJSInterface(String wgtID, Point newVal) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setValue(Point newVal) {
		this.propertyValue = newVal;
	}

	@Override
	public Point getValue() {
		return this.propertyValue;
	}
	
	@Override
	public String getXmlValueFromPropertyValue(){
		return XmlPropertyHandler.getXmlValueFromPropertyValues(this.getValue().x,this.getValue().y);
	}
	@Override
	public Point getPropertyValueFromXmlString(String xmlValue){
		String[] arr = XmlPropertyHandler.getPropertyValueFromXmlString(xmlValue);
		// Parts are read as x then y, so parts "3" and "4" give Point(3,4); text that is not an
		// integer throws NumberFormatException.
		return new Point(Integer.parseInt(arr[0]),Integer.parseInt(arr[1]));
	}
	
	public  Integer getX(){
		return propertyValue.x;
	}
    public  Integer getY(){
    	return propertyValue.y;
	}
}
