/*
 * Triangle anchor shape for line ends; paint sets WidgetConstants.DEFAULT_COLOR before delegating,
 * so the arrow never takes the incoming graphics color.
 */
package com.zenridor.editor.widget.action.line;

import com.zenridor.editor.widget.WidgetConstants;

import java.awt.Graphics2D;

import org.netbeans.modules.visual.anchor.TriangleAnchorShape;

public class UDWTriangleAnchorShape extends TriangleAnchorShape {
    public UDWTriangleAnchorShape() {
        super(12, true, false, false, 11.0);     
    }

    @Override
    public void paint(Graphics2D graphics, boolean source) {
        graphics.setColor(WidgetConstants.DEFAULT_COLOR);
        
        super.paint(graphics, source);
    }    
}
