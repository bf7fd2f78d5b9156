package com.zenridor.editor.component.property.model;

import java.awt.Color;

/**
 * 模拟量进度条范围对应颜色对象
 */
public class ScopeColorObj {

    /** 取值范围开始值 */
    private long startVal;
    /** 取值范围结束值 */
    private long endVal;
    /** 数据范围对应的颜色 */
    private Color color;
    
    public static final String SEPARATOR = ":";
    
    /**
     * 构造器 
     * @param startVal 取值范围开始值
     * @param endVal 取值范围结束值
     * @param color 数据范围对应的颜色 
     */
    public ScopeColorObj(long startVal, long endVal, Color color) {
        // AnalogBarValueObj lays bands out so each starts one past the previous band's end value.
        this.startVal = startVal;
        this.endVal = endVal;
        this.color = color;
    }
    
    /**
     * 获取对象的描述串
     */
    public String toString() {
        // Gives "start:end:argb", with the color as its packed getRGB int; Color.RED from 0 to 30
        // gives "0:30:-65536". The color must not be null.
        StringBuilder sb = new StringBuilder("");
        sb.append(this.startVal);
        sb.append(SEPARATOR);
        sb.append(this.endVal);
        sb.append(SEPARATOR);
        sb.append(color.getRGB());
        return sb.toString();
    }
    /**
     * @return the startVal
     */
    public long getStartVal() {
        return startVal;
    }
    /**
     * @param startVal the startVal to set
     */
    public void setStartVal(int startVal) {
        // This setter takes an int, so values outside the int range can only be set through the
        // constructor.
        this.startVal = startVal;
    }
    /**
     * @return the endVal
     */
    public long getEndVal() {
        return endVal;
    }
    /**
     * @param endVal the endVal to set
     */
    public void setEndVal(int endVal) {
        this.endVal = endVal;
    }
    /**
     * @return the color
     */
    public Color getColor() {
        return color;
    }
    /**
     * @param color the color to set
     */
    public void setColor(Color color) {
        this.color = color;
    }
}
