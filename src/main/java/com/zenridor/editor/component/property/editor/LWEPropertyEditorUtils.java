/*
 * Static helpers for property editors: drawing a value's text with a small filled triangle near
 * the right edge of its box, detecting macOS from the os.name property, and finding a tag's index
 * in an array.
 */
package com.zenridor.editor.component.property.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class LWEPropertyEditorUtils {

    public static final void paintValue(Graphics g, String text, Rectangle box) {
        g.setColor(Color.black);
        g.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Text is drawn at a fixed baseline of 13 pixels, and the triangle starts 15 pixels in
        // from the box's right edge.
        g.drawString(text, 1, 13);
        paintTriangle(g, box.width - 15, 0);
    }

    public static final boolean isMacOs() {
        String os = System.getProperty("os.name").toLowerCase();
        return os.contains("mac");
    }

    private static void paintTriangle(Graphics g, int xP, int yP) {
        // The points (x+9, y+6), (x+3, y+6) and (x+6, y+9) form a downward triangle 6 pixels wide
        // and 3 pixels tall.
        int yP1 = yP + 6;
        int yP2 = yP + 6;
        int yP3 = yP + 9;

        int xP1 = xP + 9;
        int xP2 = xP + 3;
        int xP3 = xP + 6;

        int[] yPoints = {yP1, yP2, yP3};
        int[] xPoints = {xP1, xP2, xP3};
        int nPoints = 3;

        g.drawPolygon(xPoints, yPoints, nPoints);
        g.fillPolygon(xPoints, yPoints, nPoints);

    }

    /**
     * Returns the first exact match, or 0 when none matches, so a missing tag looks the same as
     * the first tag.
     */
    public static final int getSelectedIndexByTextFromTags(String selectTag, String[] tags) {
        int i = 0;
        for (String tag : tags) {
            if (tag.equals(selectTag)) {
                return i;
            }
            i++;
        }
        return 0;

    }
}
