/*
 * Defines the analog bar widget: an analog component with its own max, min and scale values, a bar
 * colour and a border colour, a default size of 80×200, and limits from 70×70 to 1000×1000. Its
 * constructor removes the inherited max/min properties and registers its own in their place, and
 * getMaxVal and getMinVal are overridden to return them. getHtmlStr fills the bar template from
 * the current size and limits the first time html is needed. refreshMaxMinProperty clamps both
 * limits to the range Logo8 gives for the current block type and format.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogBarDynamicColorProperty;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.libs.Logo8;

import java.awt.Dimension;
import java.util.HashMap;

public class AnalogBarComponent extends AnalogComponent {

    /**
     * Serves as both the default constructor name and the displayed name.
     */
    private static String COMPONENT_KEY = "AnalogBar";
    /**
     * 最大最小值属性
     */
    private AnimationProperty.AnalogBarMaxValueProperty maxVal = new AnimationProperty.AnalogBarMaxValueProperty(this);
    private AnimationProperty.AnalogBarMinValueProperty minVal = new AnimationProperty.AnalogBarMinValueProperty(this);
    private AnimationProperty.AnalogBarScaleValueProperty scaleVal = new AnimationProperty.AnalogBarScaleValueProperty(this);
    /**
     * バー色属性
     */
    protected AnalogBarDynamicColorProperty barColor = new AnalogBarDynamicColorProperty(this);
    /**
     * ボーダー色属性
     */
    protected BorderProperty.AnalogBarBorderColor borderColor = new BorderProperty.AnalogBarBorderColor(this);
    /**
     * 控件所需要的最小大小
     */
    private Dimension widgetMinSize = new Dimension(70, 70);
    /**
     * 控件所需要的默认大小
     */
    private Dimension widgetDefaultSize = new Dimension(80, 200);
    /**
     * 控件所需要的最大大小
     */
    private Dimension widgetMaxSize = new Dimension(1000, 1000);
    /**
     * Subtracted from width and height to size the inner bar, while VAL_BAR_SIZE_OFFSET takes a
     * further 2 off the height for the value bar. The default 80×200 gives an inner bar of 62×182
     * and a value bar height of 180.
     */
    private static int BAR_SIZE_OFFSET = 18;
    private static int VAL_BAR_SIZE_OFFSET = 2;
    public static final int MAX_SCALE_COUNT=200;

    public AnalogBarComponent() {
        this(COMPONENT_KEY);
    }

    public AnalogBarComponent(String name) {
        super(name);
        blockType.setValue(Logo8.BLOCKTYPE_ANALOG_INPUT);
        accessMode.setValue(Logo8.ACCESSMODE_WORD);
        maxVal.setValue(100l);
        minVal.setValue(0l);
        scaleVal.setValue(10l);
        resizeAble = true;
        TemplateFile = "analogBar.html";
        iconFileName = "AnalogBarComponent";
        getSize().setValue(widgetDefaultSize);
        nameProp.setValue(COMPONENT_KEY);
        minSize.setValue(widgetMinSize);
        maxSize.setValue(widgetMaxSize);
        // The parent's maxVal and minVal, hidden here by same-named fields, were added in
        // AnalogComponent's constructor. Removing them leaves only this bar's own limits, which
        // are added next.
        removeMaxMinProperty();
        propertyList.add(maxVal);
        propertyList.add(minVal);
        propertyList.add(scaleVal);
        propertyList.add(barColor);
        propertyList.add(borderColor);
    }

    @Override
    public HashMap<String, String> getHtmlStr() {

        // The html is built only when the stored entry is missing or is the text "null". After
        // that the cached map is returned as it is, so later size or limit changes do not rebuild
        // it here.
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {

            int innerBarHeight = getSize().getValue().height - BAR_SIZE_OFFSET;
            int innerBarWidth = getSize().getValue().width - BAR_SIZE_OFFSET;
            int valBarHeight = innerBarHeight - VAL_BAR_SIZE_OFFSET;
            double valueBarWidth= innerBarWidth;
            // Template arguments in order: inner width, inner height, value-bar width (a double
            // equal to the inner width), value-bar height, then max and min as text. The defaults
            // give 62, 182, 62.0, 180, "100", "0".
            Object[] replaceArgs = new Object[]{innerBarWidth, innerBarHeight, valueBarWidth, valBarHeight, maxVal.getValue().toString(), minVal.getValue().toString()};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public String[] getAvailableBlockTypes() {
        return Logo8.ANALOG_BLOCKTYPES;
    }

    @Override
    public String[] getModeTypes() {
        // Only the "read" mode is offered for this widget.
        return new String[]{"read"};
    }

    @Override
    public Component createNewInstance() {
        return new AnalogBarComponent();
    }

    @Override
    public AnimationProperty.AnalogBarMaxValueProperty getMaxVal() {
        return maxVal;
    }

    @Override
    public AnimationProperty.AnalogBarMinValueProperty getMinVal() {
        return minVal;
    }

    public AnimationProperty.AnalogBarScaleValueProperty getScaleVal() {
        return scaleVal;
    }

    public AnalogBarDynamicColorProperty getBarColor() {
        return barColor;
    }

    /**
     * 刷新最大最小值
     */
    @Override
    public void refreshMaxMinProperty() {
        // If any of the four properties is missing, nothing is changed.
        if (null == getBlockType() || null == getBlockFormat() || null == getMaxVal() || null == getMinVal()) {
            return;
        }
        long maximumValue = Logo8.getAnalogBlockMaximumValueByTypeAndFormat(getBlockType().getValue(), getBlockFormat().getValue());
        long minimumValue = Logo8.getAnalogBlockMinimumValueByTypeAndFormat(getBlockType().getValue(), getBlockFormat().getValue());
        // The range bounds are set on both properties, then only an upper limit above the range
        // maximum or a lower limit below the range minimum is changed. For a range of 0 to 1000, a
        // max of 2000 becomes 1000.
        getMaxVal().setMaximumMinimum(maximumValue, minimumValue);
        getMinVal().setMaximumMinimum(maximumValue, minimumValue);
        if (getMaxVal().getValue() > maximumValue) {
            getMaxVal().setValue(maximumValue);
        }
        if (getMinVal().getValue() < minimumValue) {
            getMinVal().setValue(minimumValue);
        }
    }

    @Override
    public String GetHelpID() {
        return "Component.AnalogBar";
    }
}
