/*
 * The navigation page variant of PageComponent: it has id "nav", sits at the origin, cannot be
 * resized and has its size taken off the property sheet. The inherited page background image is
 * removed from the property list and replaced by display style, menu background colour and font
 * colour. getHtmlStr renders only when the cached "html" entry equals the text "null".
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.NavItemProperty;

import java.awt.Color;
import java.awt.Point;
import java.util.HashMap;

public class NavPageComponent extends PageComponent {

    private final ComponentProperty navDisplayStyle = new NavItemProperty.NavDisplayStyle(this);
    private final ComponentProperty backgroundColor = new BasicColorProperty.NavMenuBackgroundColorProperty(this, ComponentConstants.STYLE_SET);
    private final ComponentProperty fontColor = new BasicColorProperty.NavFontColorProperty(this);

    private static String COMPONENT_KEY = "NavPage";
    
    public NavPageComponent() {
        // Overrides the "main" id that PageComponent's constructor sets first.
        this.id.setValue("nav");
        this.nameProp.setValue(COMPONENT_KEY);
        
        this.setResizeAble(false);
        this.getSize().disablePropertySheet();

        
        this.getLocation().setValue(new Point(0, 0));
        // Display style starts as the localized "Left" label.
        this.navDisplayStyle.setValue(LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_LEFT_STYLE", "Left"));
        this.getSize().setName(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Size", "Size"));
        // RGB 158,157,131 is used as both value and default background; the font colour is white
        // for both.
        Color bgColor = new Color(158, 157, 131);
        this.backgroundColor.setValue(bgColor);
        this.backgroundColor.setDefaultValue(bgColor);
        this.fontColor.setValue(Color.white);
        this.fontColor.setDefaultValue(Color.white);

        // Removes the background image from the sheet, even though the image property field from
        // PageComponent still exists.
        this.getPropertyList().remove(image);
        this.getPropertyList().add(navDisplayStyle);
        this.getPropertyList().add(backgroundColor);
        this.getPropertyList().add(fontColor);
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
        return new NavPageComponent();
    }

    /**
     * The cast holds as long as the display style is stored as a String, as the constructor does.
     */
    public String getNavDisplayStyle() {
        return (String) this.navDisplayStyle.getValue();
    }

}
