/*
 * Wraps the library square point shape: it reports the same radius and paints with the current
 * graphics color forced fully opaque.
 */
package com.zenridor.editor.widget.action.line;

import java.awt.Color;
import java.awt.Graphics2D;

import org.netbeans.api.visual.anchor.PointShape;
import org.netbeans.modules.visual.anchor.SquarePointShape;

/**
 * 方形控制点，绘制时将当前颜色设为不透明
 */
public final class UDWSquarePointShape  implements PointShape {
    
    protected SquarePointShape pointShape = null;

    public UDWSquarePointShape(int size, boolean filled) {
        this.pointShape = new SquarePointShape(size, filled);
    }

    @Override
    public int getRadius() {
        return pointShape.getRadius();
    }

    @Override
    public void paint(Graphics2D graphics) {
        Color defaultColor = graphics.getColor();
        // Only the alpha changes to 255. The color is not restored after painting, so later
        // drawing on the same Graphics2D stays opaque.
        Color newColor = new Color(defaultColor.getRed(), defaultColor.getGreen(), defaultColor.getBlue(), 255);
        graphics.setColor(newColor);
        
        pointShape.paint(graphics);
    }

}
