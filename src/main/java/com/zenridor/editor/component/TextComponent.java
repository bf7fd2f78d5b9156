/*
 * Defines a text label component. The constructor sets a 100x57 default size and a default text
 * looked up under an i18n key, then adds font, color, background, text and no-fill properties to
 * the inherited list. getHtmlStr parses the template only when no usable "html" entry is stored.
 * The same text value property is handed to the in-place editor through getInplaceTextProperty.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.TextStyleProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class TextComponent extends Component implements IInplaceEditorComponent{
	private static String COMPONENT_KEY = "Text";
	
	private TextStyleProperty.FontStyle fontStyle = new TextStyleProperty.FontStyle(this);
	private TextStyleProperty.TextColor fontColor = new TextStyleProperty.TextColor(this);
	private BasicColorProperty.BackgroundColorProperty backgroundColor = new BasicColorProperty.BackgroundColorProperty(this);
	private TextStyleProperty.TextValue textVal = new TextStyleProperty.TextValue(this);
	private ComponentProperty noFill = new BorderProperty.NoFill(this, ComponentConstants.STYLE_SET);
		
	public TextComponent() {
		this(COMPONENT_KEY);
	}

	public TextComponent(String type) {
		super(type);
		
		//init property values
		this.getSize().setValue(new Dimension(100, 57));
		resizeAble = true;
		// The default text comes from the i18n key "i18n.TextComponent.DefaultValue", with "Text"
		// passed as the second argument of the lookup.
		textVal.setValue(LWEI18N.getInstance().getProperty("i18n.TextComponent.DefaultValue", "Text"));
		TemplateFile = "text_lable.html"; 
        iconFileName = "TextComponent";
		//add property to property list
		propertyList.add(fontStyle);
		propertyList.add(fontColor);
		propertyList.add(backgroundColor);
		propertyList.add(textVal);
		propertyList.add(noFill);
		
		//set name
		nameProp.setValue(COMPONENT_KEY);
	}

	@Override
	public HashMap<String, String> getHtmlStr() {
		if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
			// Only the height, minus SWING_HTML_OFFSET, goes into the template; the width is not
			// passed. For the default height of 57 the template gets 57 - offset.
			Object[] replaceArgs = {this.getSize().getValue().height - SWING_HTML_OFFSET};
			htmlStr.setValue(parseTemplate(replaceArgs));
		}
		return htmlStr.getValue();
	}

	@Override
	public Component createNewInstance() {
		return new TextComponent("");
	}

	@Override
	public TextStyleProperty.TextValue getInplaceTextProperty() {
		return textVal;
	}

	@Override
	public String GetHelpID() {
		return "Component.Text";
	}
}
