/*
 * Defines the rectangle shape tool component. The constructor sets the default and minimum sizes
 * and adds six border and fill properties to the inherited property list. getHtmlStr fills the
 * inherited HTML template with the template and the size reduced by SWING_HTML_OFFSET, then keeps
 * the result in htmlStr. The typed getters give those properties back as their concrete classes.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class RectangleComponent extends BasicToolComponent {

	/**
	 * Used both as the default component type and as the initial name, so createNewInstance("")
	 * still produces a component named "Rectangle".
	 */
	private static String COMPONENT_KEY = "Rectangle";
	/**
	 * The fields are typed as ComponentProperty, and each getter casts them back to its concrete
	 * class. A subclass that reassigns one of these protected fields to another property class
	 * makes the matching getter throw ClassCastException.
	 */
	protected ComponentProperty borderWidth = new BorderProperty.BorderWidth(this);
	protected ComponentProperty borderStyle = new BorderProperty.Style(this);
	protected ComponentProperty borderColor = new BorderProperty.BorderColor(this);
	protected ComponentProperty backgroundColor = new BasicColorProperty.BackgroundColorProperty(this, ComponentConstants.STYLE_SET);
	protected ComponentProperty transparency = new BorderProperty.Transparency(this);
	protected ComponentProperty noFill = new BorderProperty.NoFill(this);
	/**
	 * Field initializers run after super(type) returns and before the constructor body, so these
	 * sizes are already set when the constructor applies them.
	 */
	protected Dimension widgetMinSize = new Dimension(30, 30);
	protected Dimension widgetDefaultSize = new Dimension(100, 50);

	public RectangleComponent() {
		this(COMPONENT_KEY);
	}

	public RectangleComponent(String type) {
		super(type);
		
		resizeAble = true;
		TemplateFile = "rectangle.html";
        iconFileName = "RectangleComponent";
		//init property values
		nameProp.setValue(COMPONENT_KEY);
		this.getSize().setValue(widgetDefaultSize);
		this.minSize.setValue(widgetMinSize);
		
		//add property to property list
		this.getPropertyList().add(borderWidth);
		this.getPropertyList().add(borderStyle);
		this.getPropertyList().add(borderColor);
		this.getPropertyList().add(backgroundColor);
		this.getPropertyList().add(transparency);
		this.getPropertyList().add(noFill);
	}

	@Override
	public HashMap<String, String> getHtmlStr() {
		// The template is parsed only when there is no "html" entry or it holds the literal string
		// "null". Otherwise the stored map is returned as is, even if the size has changed since.
		if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
			// The template receives the template text, then width and height each reduced by
			// SWING_HTML_OFFSET. For the default 100x50 size that is 100 - offset and 50 - offset.
			Object[] replaceArgs = {htmlTemplate, this.getSize().getValue().width - SWING_HTML_OFFSET, this.getSize().getValue().height - SWING_HTML_OFFSET};
			htmlStr.setValue(parseTemplate(replaceArgs));
		}
		return htmlStr.getValue();
	}
	@Override
	public Component createNewInstance() {
		return new RectangleComponent("");
	}

	public BorderProperty.BorderWidth getBorderWidth() {
		return (BorderProperty.BorderWidth) borderWidth;
	}

	public BorderProperty.Style getBorderStyle() {
		return (BorderProperty.Style) borderStyle;
	}

	public BorderProperty.BorderColor getBorderColor() {
		return (BorderProperty.BorderColor) borderColor;
	}

	public BasicColorProperty.BackgroundColorProperty getBackgroundColor() {
		return (BasicColorProperty.BackgroundColorProperty) backgroundColor;
	}

	public BorderProperty.Transparency getTransparency() {
		return (BorderProperty.Transparency) transparency;
	}

	public BorderProperty.NoFill getNoFill() {
		return (BorderProperty.NoFill) noFill;
	}

	@Override
	public String GetHelpID() {
		return "Component.Rectangle";
	}
}
