/*
 * A resizable text link with font style, text colour, background colour, text, no-fill and URL
 * properties, appended after the inherited ones. The link text defaults to a localized "Link", and
 * in-place editing targets that text. getHtmlStr renders only when the cached "html" entry is
 * missing or holds the text "null", and passes only the inner height to parseTemplate.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.UrlProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class LinkComponent extends Component implements IInplaceEditorComponent{
    private static String COMPONENT_KEY = "Link";
    private TextStyleProperty.FontStyle fontStyle = new TextStyleProperty.FontStyle(this);
    private TextStyleProperty.TextColor textColor = new TextStyleProperty.TextColor(this);
    private BasicColorProperty.BackgroundColorProperty backgroundColor = new BasicColorProperty.BackgroundColorProperty(this);
    private TextStyleProperty.TextValue textVal = new TextStyleProperty.TextValue(this);
    /**
     * The no-fill switch is created with ComponentConstants.STYLE_SET, like the navigation menu
     * background colour.
     */
    private ComponentProperty noFill = new BorderProperty.NoFill(this, ComponentConstants.STYLE_SET);
    private UrlProperty url = new UrlProperty(this);

    public LinkComponent() {
        this(COMPONENT_KEY);
    }
    
    public LinkComponent(String name) {
        super(name);
        getSize().setValue(new Dimension(100, 50));
        resizeAble = true;

        this.textVal.setValue(LWEI18N.getInstance().getProperty("i18n.LinkComponent.TextVal", "Link"));
        this.TemplateFile = "link.html";

        this.iconFileName = "LinkComponent";
        this.propertyList.add(fontStyle);
        this.propertyList.add(textColor);
        this.propertyList.add(backgroundColor);
        this.propertyList.add(textVal);
        this.propertyList.add(noFill);
        this.propertyList.add(url);
        this.nameProp.setValue(COMPONENT_KEY);
    }
    
    @Override
    public HashMap<String, String> getHtmlStr() {
        if(null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")){
            // The only template argument is the height; for the default 100x50 size it is 50 minus
            // SWING_HTML_OFFSET.
            Object[] replaceArgs = {this.getSize().getValue().height - SWING_HTML_OFFSET};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        return new LinkComponent("");
    }
    
    public TextStyleProperty.TextValue getInplaceTextProperty(){
        return this.textVal;
    }
    
    @Override
    public String GetHelpID(){
        return "Component.Link";
    }
}
