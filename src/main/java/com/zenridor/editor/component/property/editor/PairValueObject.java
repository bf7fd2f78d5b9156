/*
 * Holds two integers with labels that LWEI18N localizes, falling back to the English words, and
 * fills them from either a Point or a Dimension. The setters change the values in place, and
 * toPoint or toDimension builds a new object from the current values. Nothing records which
 * constructor was used, so either conversion works on any instance.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.awt.Dimension;
import java.awt.Point;

/**
 * The two numbers of a location (X, Y) or a size (Width, Height) as PairPropertyEdit edits them.
 */
public class PairValueObject {

    private final String title1;
    private final String title2;
    /**
     * Only these two change after construction; the titles stay those that the constructor chose.
     */
    private int value1;
    private int value2;

    public PairValueObject(Point point) {
        title1 = LWEI18N.getInstance().getProperty("i18n.PairValueObject.X", "X");
        title2 = LWEI18N.getInstance().getProperty("i18n.PairValueObject.Y", "Y");
        value1 = point.x;
        value2 = point.y;
    }

    public PairValueObject(Dimension dimension) {
        title1 = LWEI18N.getInstance().getProperty("i18n.PairValueObject.Width", "Width");
        title2 = LWEI18N.getInstance().getProperty("i18n.PairValueObject.Height", "Height");
        value1 = dimension.width;
        value2 = dimension.height;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public Point toPoint() {
        return new Point(value1, value2);
    }

    public Dimension toDimension() {
        return new Dimension(value1, value2);
    }

    /** "[value1, value2]", as the property sheet shows it. */
    @Override
    public String toString() {
        // A point (3, -4) shows as "[3, -4]".
        return "[" + value1 + ", " + value2 + "]";
    }
}
