/*
 * Holds a number format as a symbol, its place, and the text shown in the tree table. Equality
 * compares only the display text, so two formats with different symbols but the same display text
 * count as equal.
 */
package com.zenridor.editor.component.property.model;

/**
 * Format number
 * 
 * 
 */
public class TextFormatObj {
    
    /** Symbo */
    private String symbol;
    /** Symbo place */
    private Integer symbPlace;
    /** What display at tree table */
    private String display;
    
    public TextFormatObj(String symbol, Integer symbPlace, String display) {
        this.symbol = symbol;
        this.symbPlace = symbPlace;
        this.display = display;
    }
    public String getSymbol() {
        return symbol;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    public Integer getSymbPlace() {
        return symbPlace;
    }
    public void setSymbPlace(Integer symbPlace) {
        this.symbPlace = symbPlace;
    }
    public String getDisplay() {
        return display;
    }
    public void setDisplay(String display) {
        this.display = display;
    }
    
    /* 重写equals方法 */
    public boolean equals(Object obj) {
        if(null != obj && obj instanceof TextFormatObj) {
            return compareTo((TextFormatObj)obj);
        }
        return false;
    }
    
    /**
     * A null display on the argument throws NullPointerException, while a null display on this
     * object simply gives false.
     */
    public boolean compareTo(TextFormatObj obj) {
        return obj.getDisplay().equals(this.display);
    }
}
