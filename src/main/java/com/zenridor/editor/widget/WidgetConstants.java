/*
 * Shared borders, colours, stroke and layout numbers for the editor widgets. LogoWidget chooses
 * among the selection borders by state, and the guide-line colours reuse the selection colour.
 */
package com.zenridor.editor.widget;

import com.zenridor.editor.widget.tool.GroupBorder;

import java.awt.BasicStroke;
import java.awt.Color;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;

public class WidgetConstants {
    
    public static final int BORDER_THICKNESS = 8;
    public static final Color HOVER_COLOR = Color.LIGHT_GRAY;
    public static final Color SELECTION_COLOR = Color.blue;
    /**
     * Resize handles BORDER_THICKNESS pixels wide in the selection colour, drawn inside the widget
     * bounds because the last argument is false.
     */
    public static final Border RESIZE_BORDER = BorderFactory.createResizeBorder(BORDER_THICKNESS, SELECTION_COLOR, false);
    public static final Border HOVER_BORDER = BorderFactory.createResizeBorder(BORDER_THICKNESS, HOVER_COLOR, false);
    /**
     * Dashed outline for selected components that cannot be resized: dashes 4 pixels long with
     * 4-pixel gaps.
     */
    public static final Border FIXED_BORDER = BorderFactory.createDashedBorder(SELECTION_COLOR, 4, 4);
    public static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder();
    public static final Border GROUP_BORDER = new GroupBorder(BORDER_THICKNESS, SELECTION_COLOR, false);
    
    //NAV中的位置及高度，为了方便布局设置，此处不进行相加计算
    public static final int NAV_ITEM_X=200;
    public static final int NAV_ITEM_Y=107;
    public static final int NAV_ITEM_HEIGHT=51;
    
    //辅助线
    public static final Color DEFAULT_COLOR = SELECTION_COLOR;
    public static final Border DEFAULT_BORDER = BorderFactory.createResizeBorder(5, DEFAULT_COLOR,false);
    /**
     * One-pixel line with dashes 6 units long and 3-unit gaps, starting at the pattern's
     * beginning; 5.0 is the miter limit.
     */
    public static final BasicStroke DEFAULT_GUIDE_LINE_STYLE =new BasicStroke(1.0f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,5.0f, 
            new float[]{6.0f, 3.0f},0.0f);
    /**
     * Same RGB as the selection colour, fully opaque at alpha 255, while the hidden variant below
     * has alpha 0. A guide line can therefore be shown or hidden by switching between these two
     * colours.
     */
    public static final Color DEFAULT_LINE_SHOW = new Color(DEFAULT_COLOR.getRed(), DEFAULT_COLOR.getGreen(),DEFAULT_COLOR.getBlue(),255);
    public static final Color DEFAULT_LINE_HIDDEN = new Color(DEFAULT_COLOR.getRed(), DEFAULT_COLOR.getGreen(),DEFAULT_COLOR.getBlue(),0);
    
    public static final String SVGID="lineSvg";
    public static final int SVG_HTML_SWITCH_OFFSET=8;
}
