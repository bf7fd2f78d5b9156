/*
 * The top-level page component: it has id "main", sits at the origin and is resizable up to
 * 3000x3000. Its background image property starts with empty values. Location is hidden, and the
 * size property is relabelled as a localized "Resolution". getHtmlStr renders only when the cached
 * "html" entry equals the text "null".
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.BasicProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Point;
import java.util.HashMap;

public class PageComponent extends Component {
    private static String COMPONENT_KEY = "Page";
    protected ComponentProperty image = new BasicProperty.PageBackgroundImage(this);
    
    public PageComponent(){
        this.id.setValue("main");
        this.nameProp.setValue(COMPONENT_KEY);
        this.maxDimension.setSize(3000, 3000);
        this.setResizeAble(true);
        this.getLocation().setValue(new Point(0, 0));
        // Value and default are separate ImageObj instances with the same empty arguments.
        this.image.setValue(new ImageObj("", ""));
        this.image.setDefaultValue(new ImageObj("", ""));
        this.propertyList.add(image);
        this.getLocation().setHidden(true);  
        this.getSize().setName(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Page_Resolution", "Resolution"));
    }
    
    @Override
    public HashMap<String, String> getHtmlStr() {
        // Expects the cached map to already hold an "html" entry, since there is no null check
        // before equals.
        if(htmlStr.getValue().get("html").equals("null")){
            htmlStr.setValue(parseTemplate());
        }
        return htmlStr.getValue();
    }
    
    @Override
    public Component createNewInstance(){
        return new PageComponent();
    }

    public ComponentProperty getImage() {
        return image;
    }
    
}
