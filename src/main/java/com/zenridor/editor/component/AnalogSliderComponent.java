/*
 * Defines the slider widget for analog values. It adds a read/write mode and background and handle
 * images to the inherited analog properties. It fills its HTML template with the maximum, the
 * minimum and a height taken from the widget size. refreshMaxMinProperty narrows both limits to
 * the range that Logo8 reports for the bound block type and format, and pulls stored limits back
 * inside that range. getHtmlStr builds the markup once and then returns the copy kept in htmlStr.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.model.ImageObj;
import com.zenridor.libs.Logo8;

import java.awt.Dimension;
import java.util.HashMap;

public class AnalogSliderComponent extends AnalogComponent {

    private static String COMPONENT_KEY = "AnalogSlider";
    private Dimension widgetMinSize = new Dimension(40, 40);
    private Dimension widgetDefaultSize = new Dimension(40, 100);
    private AnimationProperty.SliderBgImageProperty sliderBgImage = new AnimationProperty.SliderBgImageProperty(this);
    private AnimationProperty.SliderHandlerImageProperty sliderHdlImage = new AnimationProperty.SliderHandlerImageProperty(this);
    private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, false);

    public AnalogSliderComponent() {
        this(COMPONENT_KEY);
    }

    @Override
    public String[] getModeTypes() {
        return new String[]{"read/write"};
    }

    /**
     * The body runs after Component's constructor has registered the base properties, so mode and
     * the two images are appended after them in propertyList. The name property ends up as the
     * component key, whatever name was passed in. Each image gets the same picture as both its
     * value and its default value.
     */
    public AnalogSliderComponent(String name) {
        super(name);
        this.getSize().setValue(widgetDefaultSize);
        this.resizeAble = true;
        this.TemplateFile = "analogSlider.html";
        this.iconFileName = "AnalogSliderComponent";
        this.nameProp.setValue(COMPONENT_KEY);
        minSize.setValue(widgetMinSize);
        sliderBgImage.setValue(ImageObj.createDefaultImage("uibg5.png"));
		sliderBgImage.setDefaultValue(ImageObj.createDefaultImage("uibg5.png"));
		sliderHdlImage.setValue(ImageObj.createDefaultImage("uibg2.png"));
		sliderHdlImage.setDefaultValue(ImageObj.createDefaultImage("uibg2.png"));
     
        propertyList.add(mode);
        propertyList.add(sliderBgImage);
        propertyList.add(sliderHdlImage);


    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        // The template is parsed only when no html is stored yet or the stored text is the literal
        // "null". Otherwise the stored map is returned unchanged, so later edits to size or limits
        // do not show up until that entry is cleared.
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // With the default height of 100 this gives 80. The three values fill {0}, {1} and
            // {2}. MessageFormat formats the integer with the locale's number format, so a height
            // of 1200 would appear as "1,200" in an English locale.
            int spinnerHeight = this.getSize().getValue().height - 20;
            Object[] replaceArgs = {maxVal.getValue().toString(), minVal.getValue().toString(), spinnerHeight};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        return new AnalogSliderComponent();
    }

    @Override
    public void refreshMaxMinProperty() {
        // Any missing property makes the refresh a no-op.
        if (null == getBlockType() || null == getBlockFormat() || null == getMaxVal() || null == getMinVal()) {
            return;
        }
        long maxValue = Logo8.getAnalogBlockMaximumValueByTypeAndFormat(getBlockType().getValue(), getBlockFormat().getValue());
        long minValue = Logo8.getAnalogBlockMinimumValueByTypeAndFormat(getBlockType().getValue(), getBlockFormat().getValue());
        // Both limit properties receive the same bounds, and then out-of-range values are pulled
        // in. For a range of 0..1000, a stored maximum of 5000 becomes 1000 and a stored minimum
        // of -5 becomes 0.
        getMaxVal().setMaximumMinimum(maxValue, minValue);
        getMinVal().setMaximumMinimum(maxValue, minValue);
        if (getMaxVal().getValue() > maxValue) {
            getMaxVal().setValue(maxValue);
        }
        if (getMinVal().getValue() < minValue) {
            getMinVal().setValue(minValue);
        }
    }

    @Override
    public AnimationProperty.MaxValueProperty getMaxVal() {
        return maxVal;
    }

    @Override
    public AnimationProperty.MinValueProperty getMinVal() {
        return minVal;
    }

    @Override
    public String GetHelpID() {
        return "Component.AnalogSlider";
    }
}
