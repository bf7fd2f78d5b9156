/*
 * Defines the circle drawing tool. It registers border width, style and color, background color,
 * transparency and no-fill properties, and fills its template with the htmlTemplate field and a
 * size reduced by SWING_HTML_OFFSET. The markup is built once and then returned from the htmlStr
 * cache. Typed getters hand back each styling property as its concrete class.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class CircleComponent extends BasicToolComponent  {

    private static String COMPONENT_KEY = "Circle";
    
    protected ComponentProperty borderWidth = new BorderProperty.BorderWidth(this);
    protected ComponentProperty borderStyle = new BorderProperty.Style(this);
    protected ComponentProperty borderColor = new BorderProperty.BorderColor(this);
    /**
     * This is the only property here built with ComponentConstants.STYLE_SET.
     */
    protected ComponentProperty backgroundColor = new BasicColorProperty.BackgroundColorProperty(this, ComponentConstants.STYLE_SET);
    protected ComponentProperty transparency = new BorderProperty.Transparency(this);
    protected ComponentProperty noFill = new BorderProperty.NoFill(this);
    
    protected Dimension widgetDefaultSize = new Dimension(100, 100);
    protected Dimension widgetMinSize = new Dimension(30, 30);

    public CircleComponent() {
        this(COMPONENT_KEY);
    }
    public CircleComponent(String name) {
        super(name);
        this.resizeAble = true;
        this.TemplateFile = "circle.html";
        this.iconFileName = "CircleComponent";
        this.nameProp.setValue(COMPONENT_KEY);
        this.getSize().setValue(widgetDefaultSize);
        this.minSize.setValue(widgetMinSize);
        
        this.getPropertyList().add(borderWidth);
        this.getPropertyList().add(borderStyle);
        this.getPropertyList().add(borderColor);
        this.getPropertyList().add(backgroundColor);
        this.getPropertyList().add(transparency);
        this.getPropertyList().add(noFill);
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // {0} receives the htmlTemplate field, and {1} and {2} receive the width and height
            // minus SWING_HTML_OFFSET. The default 100x100 size gives 82 and 82; the 30x30 minimum
            // gives 12 and 12.
            Object[] replaceArgs = {htmlTemplate, this.getSize().getValue().width-SWING_HTML_OFFSET, this.getSize().getValue().height-SWING_HTML_OFFSET};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public  Component createNewInstance() {
        return new CircleComponent();
    }
    
    /**
     * The fields are declared as ComponentProperty, so each getter casts back to the class used in
     * the field initializer. Assigning a different property type to one of these fields would make
     * its getter throw ClassCastException.
     */
    public BorderProperty.BorderWidth getBorderWidth(){
        return (BorderProperty.BorderWidth) borderWidth;
    }
    
    public BorderProperty.Style getBorderStyle(){
        return (BorderProperty.Style) borderStyle;
    }
    
    public BorderProperty.BorderColor getBorderColor(){
        return (BorderProperty.BorderColor)borderColor;
    }
    
    public BasicColorProperty.BackgroundColorProperty getBackgroundColor(){
        return (BasicColorProperty.BackgroundColorProperty)backgroundColor;
    }
    
    public BorderProperty.Transparency getTransparency(){
        return (BorderProperty.Transparency)transparency;
    }
    
    public BorderProperty.NoFill getNoFill(){
        return (BorderProperty.NoFill)noFill;
    }

    @Override
    public String GetHelpID() {
        return "Component.Circle";
    }
}
