/*
 * A fixed 200x57 navigation menu entry with font, link target and link text properties. Size and
 * location are taken off the property sheet and the entry cannot be resized. The link text
 * defaults to a localized "Link" and is the property edited in place. getHtmlStr renders only when
 * the cached "html" entry equals the text "null".
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.NavItemProperty;
import com.zenridor.editor.component.property.TextStyleProperty;

import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;

public class NavItemComponent extends Component implements IInplaceEditorComponent{
    private ComponentProperty font = new TextStyleProperty.FontStyle(this);
    private ComponentProperty link = new NavItemProperty.ItemLink(this);
    private NavItemProperty.ItemText linkText = new NavItemProperty.ItemText(this);
    private static String COMPONENT_KEY = "NavItem";

    public NavItemComponent(){
        this(COMPONENT_KEY);
    }
    
    public NavItemComponent(String name) {
        super(name);
        this.nameProp.setValue(COMPONENT_KEY);
        this.getSize().setValue(new Dimension(200, 57));
        // Users cannot set size or location in the sheet, so every entry keeps the same 200x57
        // box.
        this.getSize().disablePropertySheet();
        this.getLocation().disablePropertySheet();  
        this.resizeAble = false;
        
        this.TemplateFile = "navItem.html";
        this.iconFileName = "NavItemComponent";
        
        // Arial plain 14 is used as both value and default, so the font starts as the default.
        Font tFont = new Font("Arial", Font.PLAIN, 14);
        this.font.setValue(tFont);
        this.font.setDefaultValue(tFont);
        // Starts with an empty link target.
        this.link.setValue("");
        this.linkText.setValue(LWEI18N.getInstance().getProperty("i18n.NavItemComponent.TextVal", "Link"));
        
        this.getPropertyList().add(font);
        this.getPropertyList().add(link);
        this.getPropertyList().add(this.linkText);
    }
    
    @Override
    public HashMap<String, String> getHtmlStr() {
        // Expects the cached map to already hold an "html" entry, since there is no null check
        // before equals.
        if (htmlStr.getValue().get("html").equals("null")) {
            htmlStr.setValue(parseTemplate());
        }
        return htmlStr.getValue();
    }
    
    @Override
    public Component createNewInstance() {
        return new NavItemComponent();
    }
    
    public TextStyleProperty.FontStyle getFont(){
        return (TextStyleProperty.FontStyle)this.font;
    }
    
    public NavItemProperty.ItemLink getLink(){
        return (NavItemProperty.ItemLink)this.link;
    }
    
    public NavItemProperty.ItemText getLinkText(){
        return this.linkText;
    }

    /**
     * In-place editing changes the same link text that getLinkText returns.
     */
    @Override
    public NavItemProperty.ItemText getInplaceTextProperty() {
        return this.linkText;
    }
}
