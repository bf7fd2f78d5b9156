package com.zenridor.editor.widget.tool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;

import org.netbeans.api.visual.border.Border;

/**
 * Border of a selected group: a dashed frame in the middle of the border area with a hollow square
 * at each corner. It has no resize handles, since groups are not resized. With outer set, the
 * outer edge of the border area is drawn too.
 */
public class GroupBorder implements Border {

    private static final Stroke DASH = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 5.0f,
            new float[]{4.0f, 4.0f}, 0.0f);

    private final int thickness;
    private final Color color;
    private final boolean outer;

    public GroupBorder(int thickness, Color color, boolean outer) {
        this.thickness = thickness;
        this.color = color;
        this.outer = outer;
    }

    public Insets getInsets() {
        return new Insets(thickness, thickness, thickness, thickness);
    }

    public void paint(Graphics2D gr, Rectangle bounds) {
        Color oldColor = gr.getColor();
        Stroke oldStroke = gr.getStroke();
        gr.setColor(color);
        if (outer) {
            gr.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        }
        int half = thickness / 2;
        gr.setStroke(DASH);
        gr.drawRect(bounds.x + half, bounds.y + half, bounds.width - 2 * half - 1, bounds.height - 2 * half - 1);
        gr.setStroke(oldStroke);
        int right = bounds.x + bounds.width - thickness;
        int bottom = bounds.y + bounds.height - thickness;
        gr.drawRect(bounds.x, bounds.y, thickness - 1, thickness - 1);
        gr.drawRect(right, bounds.y, thickness - 1, thickness - 1);
        gr.drawRect(bounds.x, bottom, thickness - 1, thickness - 1);
        gr.drawRect(right, bottom, thickness - 1, thickness - 1);
        gr.setColor(oldColor);
    }

    public boolean isOpaque() {
        return false;
    }
}
