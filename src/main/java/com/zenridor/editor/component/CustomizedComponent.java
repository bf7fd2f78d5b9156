/*
 * A digital-value widget that shows one of two images and one of two texts, with a display mode
 * binding, on top of DigitalComponent's digital-input, bit-access binding. The constructor sets
 * size, template, icon and defaults, appends five extra properties after the inherited ones, and
 * hides the access-mode and length bindings. getHtmlStr builds the HTML only when the cached
 * "html" entry is missing or holds the text "null", and otherwise returns the cached map.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.BasicStringProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Dimension;
import java.util.HashMap;

/**
 * Display logic value, include 2 images and 2 text. 
 */
public class CustomizedComponent extends DigitalComponent implements IInplaceEditorComponent{
    /**
     * Serves as the default constructor name and also as the value written into nameProp.
     */
    private static String COMPONENT_KEY = "DigitalValue";
    private AnimationProperty.OnImage onImage = new AnimationProperty.OnImage(this);
    private AnimationProperty.OffImage offImage = new AnimationProperty.OffImage(this);
    private AnimationProperty.OnText onText = new AnimationProperty.OnText(this);
    private AnimationProperty.OffText offText = new AnimationProperty.OffText(this);
    private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, true);
    
    public CustomizedComponent(){
        this(COMPONENT_KEY);
    }
    
    public CustomizedComponent(String name) {
        super(name);
        this.getSize().setValue(new Dimension(100, 100));
        this.resizeAble = true;
        // Localized default labels, falling back to "ON" and "OFF" when the key is not found.
        this.onText.setValue(LWEI18N.getInstance().getProperty("i18n.CustomizedComponent.DefaultValue.On", "ON"));
        this.offText.setValue(LWEI18N.getInstance().getProperty("i18n.CustomizedComponent.DefaultValue.Off", "OFF"));
        
        this.TemplateFile = "customized.html";
        this.iconFileName = "CustomizedComponent";
        this.nameProp.setValue(COMPONENT_KEY);
        
        // Value and default are separate ImageObj instances built from the same file name, so the
        // two do not share one object.
        this.onImage.setValue(ImageObj.createDefaultImage("Default.png"));
        this.onImage.setDefaultValue(ImageObj.createDefaultImage("Default.png"));
        this.offImage.setValue(ImageObj.createDefaultImage("Default.png"));
        this.offImage.setDefaultValue(ImageObj.createDefaultImage("Default.png"));
        this.propertyList.add(onImage);
        this.propertyList.add(offImage);
        this.propertyList.add(onText);
        this.propertyList.add(offText);
        this.propertyList.add(mode);
        
        // DigitalComponent already fixes access mode to bit, so hiding it keeps the user from
        // changing it in the sheet.
        this.accessMode.setVisible(false);
        
        this.length.setVisible(false);
    }
    
    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // Passes the template text plus the inner drawing area; for the default 100x100 size,
            // width and height are each 100 minus SWING_HTML_OFFSET.
            Object[] replaceArgs = {this.htmlTemplate, this.getSize().getValue().width - SWING_HTML_OFFSET, this.getSize().getValue().height - SWING_HTML_OFFSET};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }
    
    @Override
    public Component createNewInstance() {
        return new CustomizedComponent();
    }
    
    /**
     * In-place editing changes the off text; the on text is edited only through the property
     * sheet.
     */
    public BasicStringProperty getInplaceTextProperty(){
        return this.offText;
    }
    
    @Override
    public String GetHelpID(){
        return "Component.DigitalValue";
    }
}
