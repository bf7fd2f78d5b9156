/*
 * Tests how a line component's dash style sets its stroke: the cap entry of its markup parameters
 * and the SVG dash pattern it builds.
 */
package com.zenridor.editor.component;

import java.awt.Point;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The stroke a line's markup gets from its dash style.
 */
public class LineComponentTest {

    @Test
    public void onlyRoundDotsHaveRoundCaps() {
        LineComponent line = new LineComponent();
        line.setPoints(Arrays.asList(new Point(20, 20), new Point(120, 20)));
        // Dash value "1" is expected to give round caps and "2" butt caps; the cap is read from
        // index 8 of getLineParams.
        line.getDashed().setValue("1");
        assertEquals("round", line.getLineParams()[8]);
        line.getDashed().setValue("2");
        assertEquals("butt", line.getLineParams()[8]);
    }

    @Test
    public void longDashDotDotKeepsTheDotsItBuilt() {
        // For weight 4 and dash style "7", three dash and gap pairs are expected, each entry
        // followed by a space, the last one included.
        assertEquals("14 8 10 8 6 8 ", new LineComponent().getSvgDrawStrokeDashed(4, "7"));
    }
}
