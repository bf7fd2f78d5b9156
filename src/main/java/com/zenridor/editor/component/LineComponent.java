/*
 * A polyline drawn from a list of points with weight, colour, dash style, transparency and arrow
 * styles. Unlike the other components, getHtmlStr rebuilds the HTML on every call from
 * getLineParams, which turns the properties into a positional argument array. That array is empty
 * when there are no points, and the cached map is then set to an empty map. getSvgDrawStrokeDashed
 * turns a dash-style code and the line weight into an SVG dash pattern.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.LineProperty;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineComponent extends Component {
    protected ComponentProperty weight = new LineProperty.Weight(this);

    protected ComponentProperty color = new LineProperty.LineColor(this);
    
    protected ComponentProperty dashed = new LineProperty.Dashed(this);

    protected ComponentProperty beginStyle = new LineProperty.Arrow("PROPERTY_Draw_Begin_Style", this);

    protected ComponentProperty endStyle = new LineProperty.Arrow("PROPERTY_Draw_End_Style", this);
    
    protected ComponentProperty transparency = new LineProperty.Transparency(this);
    
    /**
     * Serves as the starting size; the line is not resizable through the frame.
     */
    protected Dimension widgetMinSize = new Dimension(10, 10);
    
    protected ComponentProperty points = new LineProperty.Points(this);
    
    protected Point centerPoint = new Point(0, 0);

    private static String COMPONENT_KEY = "Line";
    
    public LineComponent(){
        this(COMPONENT_KEY);
    }

    public LineComponent(String name) {
        super(name);
        this.resizeAble = false;
        
        this.TemplateFile = "line.html";
        this.iconFileName = "LineComponent";
        this.nameProp.setValue(COMPONENT_KEY);
        this.getSize().setValue(widgetMinSize);
        
        // Replaces the inherited property list with a fixed set in this order; beginStyle and
        // endStyle are not added, so they stay off the sheet.
        this.getPropertyList().clear();
        this.getPropertyList().add(id);
        this.getPropertyList().add(zIndex);
        this.getPropertyList().add(degree);
        this.getPropertyList().add(nameProp);
        this.getPropertyList().add(weight);
        this.getPropertyList().add(color);
        this.getPropertyList().add(dashed);
        this.getPropertyList().add(transparency);
        this.getPropertyList().add(points);
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
            Object[] replaceArgs = getLineParams();
            // With no points the result is an empty map rather than a template with blank values.
            if((replaceArgs).length == 0){
                htmlStr.setValue(new HashMap<String, String>());
            }else{
                htmlStr.setValue(parseTemplate(replaceArgs));
            }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        return new LineComponent();
    }
    
    public LineProperty.Weight getWeight() {
        return (LineProperty.Weight) weight;
    }

    public LineProperty.LineColor getColor() {
        return (LineProperty.LineColor) color;
    }

    public LineProperty.Dashed getDashed() {
        return (LineProperty.Dashed) dashed;
    }

    public LineProperty.Arrow getBeginStyle() {
        return (LineProperty.Arrow) beginStyle;
    }

    public LineProperty.Arrow getEndStyle() {
        return (LineProperty.Arrow) endStyle;
    }

    public LineProperty.Transparency getTransparency() {
        return (LineProperty.Transparency) transparency; 
    }

    public LineProperty.Points getPoints() {
        return (LineProperty.Points) points; 
    }
    
    public void setPoints(List<Point> points){
        this.points.setValue(points);
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }
    
    /**
     * Entries are added in a fixed order (id, colour, width, dash pattern, filter string, opacity,
     * points, z-index, line cap) and passed positionally to parseTemplate, so that order must not
     * change.
     */
    public Object[] getLineParams() {
        List params = new ArrayList();
        List<Point> ps = this.getPoints().getValue();
        if(! ps.isEmpty()){
            Integer index = this.getZIndex().getValue();
            // A negative z-index is clamped to 0 before use.
            if (index < 0) {
                index = 0;
            }
            String borderColor = Utils.Color2RGBString(this.getColor().getValue());
            Integer borderWidth = this.getWeight().getValue();
            // Example: transparency 30 gives opacity 70, so the filter string is
            // "Alpha(opacity=70)" and the float opacity is 0.7.
            Integer opacity = 100 - this.getTransparency().getValue();
            float tempOpacity = opacity / 100f;
            String dashStr = this.getSvgDrawStrokeDashed(this.getWeight().getValue(), this.getDashed().getValue());
            // Round caps are used only for the Round Dot code "1"; every other value gets butt caps.
            String lineCap = "1".equals(this.getDashed().getValue()) ? "round" : "butt";

            StringBuilder pointStrs = new StringBuilder();
            Point point;
            String str;
            int pointCount = ps.size();
            int x, y;
            for (int i = 0; i < pointCount; i++) {
               point = ps.get(i);
               // Each point is shifted 8 pixels up and left; the point (20,30) becomes "12,22 ",
               // and every pair ends with a space.
               x = point.x - 8;
               y = point.y - 8;
               str = x + "," + y + " ";
               pointStrs.append(str);
            }
            params.add(this.getId());
            params.add(borderColor);
            params.add(borderWidth);
            params.add(dashStr);
            params.add("Alpha(opacity=" + opacity + ")");
            params.add(tempOpacity);
            params.add(pointStrs);
            params.add(index);
            params.add(lineCap);
        }
        return params.toArray();
    }
    
    /**
     * Codes "1" to "7" pick a pattern, and "0" or any other value gives "0", a solid line; lengths
     * grow with the weight. Example: weight 4 with Dash "3" gives "10 8".
     */
    public String getSvgDrawStrokeDashed(Integer weight, Object dashStyle) {
        String dashStr = "0";
        String Solid = "0";
        String RoundDot = "1";
        String SquareDot = "2";
        String Dash = "3";
        String DashDot = "4";
        String LongDash = "5";
        String LongDashDot = "6";
        String LongDashDotDot = "7";

        if (RoundDot.equals(dashStyle)) {
            // Integer division: below weight 10 the dash length is 0, so weight 4 gives "0 6",
            // which draws as round dots only because of the round caps.
            dashStr = "" + (weight / 10) + " " + (weight + 2);
        } else if (SquareDot.equals(dashStyle)) {
            dashStr = "" + (weight) + " " + (weight + 2);
        } else if (Dash.equals(dashStyle)) {
            dashStr = "" + (weight + 6) + " " + (weight + 4);
        } else if (DashDot.equals(dashStyle)) {
            dashStr = "" + (weight + 6) + " " + (weight + 4) + " " + (weight + 2) + " " + (weight + 4);
        } else if (LongDash.equals(dashStyle)) {
            dashStr = "" + (weight + 10) + " " + (weight + 4);
        } else if (LongDashDot.equals(dashStyle)) {
            // The dash-gap-dot-gap group appears twice, then a final dot and gap; weight 2 gives
            // "12 6 8 6 12 6 8 6 4 6".
            dashStr = "" + (weight + 10) + " " + (weight + 4) + " " + (weight + 6) + " " + (weight + 4) + " ";
            dashStr = dashStr + dashStr;
            dashStr = dashStr + (weight + 2) + " " + (weight + 4);
        } else if (LongDashDotDot.equals(dashStyle)) {
            // Weight 2 gives "12 6 8 6 4 6 ", with a trailing space.
            dashStr = "" + (weight + 10) + " " + (weight + 4) + " " + (weight + 6) + " " + (weight + 4) + " ";
            dashStr = dashStr + (weight + 2) + " " + (weight + 4) + " ";
        }
        return dashStr;
    }
    
    @Override
    public String GetHelpID(){
        return "Component.Polyline";
    }
}
