package com.zenridor.editor.component.property.model;

import com.zenridor.editor.component.property.AnalogBarDynamicColorProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟量进度条数值对象
 */
public class AnalogBarValueObj {

    /** 数据范围与颜色对应集合 */
    private List<ScopeColorObj> scopeColorList;
    
    public static String SEPARATOR = ",";
    
    /** 最大值 */
    private long maxVal = 100;
    /** 最小值 */
    private long minVal = 0;
    
    /**
     * 构造器 
     */
    public AnalogBarValueObj() {
        // Three bands in the default color cover the default range 0 to 100, each starting one
        // past the previous end.
        scopeColorList = new ArrayList<ScopeColorObj>();
        scopeColorList.add(new ScopeColorObj(0, 30, AnalogBarDynamicColorProperty.DEFAULT_COLOR));
        scopeColorList.add(new ScopeColorObj(31, 60, AnalogBarDynamicColorProperty.DEFAULT_COLOR));
        scopeColorList.add(new ScopeColorObj(61, 100, AnalogBarDynamicColorProperty.DEFAULT_COLOR));
    }
    
    /**
     * 构造器 
     * @param maxVal 最大值 
     * @param minVal 最小值
     * @param scopeColorList 数据范围与颜色的对应集合 
     */
    public AnalogBarValueObj(long maxVal, long minVal, List<ScopeColorObj> scopeColorList) {
        this.maxVal = maxVal;
        this.minVal = minVal;
        // The list is kept by reference, not copied, so later changes made by the caller show
        // here.
        this.scopeColorList = scopeColorList;
    }
    
    /**
     * 设置数据范围与颜色对应关系集合
     * @param scopeColorList 数据范围与颜色对应关系集合
     */
    public void setScopeColorList(List<ScopeColorObj> scopeColorList) {
        this.scopeColorList = scopeColorList;
    }

    /**
     * 获取取数据范围与颜色相对应的集合
     * @param needValidate：检验数据范围是否合法标识
     * @return scopeColorList：数据范围与颜色相对应的集合
     */
    public List<ScopeColorObj> getScopeColorList(boolean needValidate) {
        // An invalid list is replaced in place by evenly split bands in the default color, so
        // custom colors are lost. The internal list itself is returned.
        if(needValidate && !validateColorList()) {
            scopeColorList = resortColorList();
        }
        return scopeColorList;
    }
    
    /**
     * 量程范围解析函数
     * @return 量程按等差的区间
     */
    private List resortColorList() {
        List<ScopeColorObj> newColorList = new ArrayList<ScopeColorObj>();
        long size = scopeColorList.size();
        // 当取量程范围总数小于默认的块数时，新块数为量程
        // At least one band is kept, so a range of 0 gives the single band min to max.
        if(maxVal - minVal < size) {
            size = Math.max(maxVal - minVal, 1);
        }
        // With min 0, max 100 and three bands, stage is 33, giving 0-33, 34-66 and 67-100. The
        // last band absorbs any remainder up to max.
        long stage = (maxVal - minVal) / size;
        for(int i = 0; i < size; i++) {
            if(i == 0) {
                newColorList.add(new ScopeColorObj(minVal, 
                        stage + minVal, AnalogBarDynamicColorProperty.DEFAULT_COLOR));
            }
            else if(i == size - 1) {
                newColorList.add(new ScopeColorObj(
                        stage * i + minVal + 1, maxVal, 
                        AnalogBarDynamicColorProperty.DEFAULT_COLOR));
            }
            else {
                newColorList.add(new ScopeColorObj(
                        stage * i + minVal + 1, 
                        stage * (i + 1) + minVal, AnalogBarDynamicColorProperty.DEFAULT_COLOR));
            }
        }
        return newColorList;
    }
    
    /**
     * 量程范围校验函数
     * @return 量程区间是否合法
     */
    private boolean validateColorList() {
        // 当前区间序号
        int i = 0;
        
        // Only the outer edges are checked: the first band must start exactly at min, the last
        // must end exactly at max, and no band may start after its end. Gaps or overlaps between
        // neighbours pass, and an empty list is valid. A single band is both first and last, so
        // both checks run on it.
        for(ScopeColorObj obj : scopeColorList) {
            // 第一个取值区间
            if(i == 0) {
                if(getMinVal() > obj.getEndVal()) {
                    return false;
                }
                if(getMinVal() != obj.getStartVal()) {
                    return false;
                }
            }
            if(i == scopeColorList.size() - 1) {
                // 最后一个取值区间
                if (obj.getEndVal() > getMaxVal()) { 
                    return false;
                }
                if (getMaxVal() != obj.getEndVal()) {
                    return false;
                }
            }
            // 每个取值区间的不合法情况
            if(obj.getStartVal() > obj.getEndVal()) {
                return false;
            }
            i++;
        }
        
        return true;
    }
    
    /**
     * 获取颜色集合描述串
     */
    public String toString() {
        
        // 构造颜色集合描述串　值,值, A:B:COLOR,A:B:COLOR,…
        StringBuilder colorString = new StringBuilder("");
        
        // The format is "max,min,start:end:rgb,..." with max first. Null bands are skipped and the
        // trailing comma is cut off, so an empty list with default bounds gives "100,0".
        colorString.append(maxVal);
        colorString.append(SEPARATOR);
        colorString.append(minVal);
        colorString.append(SEPARATOR);
        
        for (ScopeColorObj scopeColor : scopeColorList) { // 构造颜色描述串
            if (null != scopeColor) {
                colorString.append(scopeColor.toString());
                colorString.append(SEPARATOR);
            }
        }
        return colorString.substring(0, colorString.lastIndexOf(SEPARATOR));
    }
    
    /**
     * 获取显示数据
     * @return 转化为String类型的数据范围与颜色的对应集合
     */
    public String getDisplayString() {
        return this.toString();
    }

    /**
     * @param maxVal the maxVal to set
     */
    public void setMaxVal(long maxVal) {
        this.maxVal = maxVal;
    }

    /**
     * @param minVal the minVal to set
     */
    public void setMinVal(long minVal) {
        this.minVal = minVal;
    }

    /**
     * @return the maxVal
     */
    public long getMaxVal() {
        return maxVal;
    }

    /**
     * @return the minVal
     */
    public long getMinVal() {
        return minVal;
    }
}
