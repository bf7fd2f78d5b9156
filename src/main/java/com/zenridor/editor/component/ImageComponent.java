/*
 * A resizable image widget with one background-image property that defaults to Default.png.
 * getHtmlStr calls parseTemplate with no arguments only when the cached "html" entry is missing or
 * holds the text "null"; otherwise it returns the cached map unchanged.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Dimension;
import java.util.HashMap;

public class ImageComponent extends Component {
    private static String COMPONENT_KEY = "Image";
    protected ComponentProperty image = new BasicProperty.BackgroundImage(this);
    
    public ImageComponent(){
        this(COMPONENT_KEY);
    }

    public ImageComponent(String name) {
        super(name);
        this.getSize().setValue(new Dimension(100, 100));
        // Raises the resize limit to 3000x3000 for this component.
        this.maxDimension.setSize(3000, 3000);
        this.resizeAble = true;
        this.TemplateFile = "image.html";
        this.iconFileName = "ImageComponent";
        this.nameProp.setValue(COMPONENT_KEY);
        this.image.setValue(ImageObj.createDefaultImage("Default.png"));
        // Value and default are built as separate ImageObj instances from the same file name.
        this.image.setDefaultValue(ImageObj.createDefaultImage("Default.png"));
        this.propertyList.add(image);
    }
    
    @Override
    public HashMap<String, String> getHtmlStr() {
        // A null entry and the literal string "null" both count as not yet rendered.
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            htmlStr.setValue(parseTemplate());
        }
        return htmlStr.getValue();
    }
    
    @Override
    public Component createNewInstance() {
        return new ImageComponent("");
    }
    
    @Override
    public String GetHelpID(){
        return "Component.Image";
    }
}
