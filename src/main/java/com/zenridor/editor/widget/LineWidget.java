/*
 * Draws and edits a polyline connection on the editor scene and keeps its LineComponent in step.
 * While drawing, drawLine is called once per click: the first click creates the start widget, the
 * second creates the end widget and a two-point line, and later clicks move the end and append
 * points. finishDrawing then either removes a line that has no end or records an undo entry. Every
 * change of control points goes through setLineControlPoints, which writes the points, centre,
 * location, size and zero rotation back to the component.
 */
package com.zenridor.editor.widget;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.widget.action.LogoPopupMenuProvider;
import com.zenridor.editor.widget.action.line.UDWAddRemoveControlPointAction;
import com.zenridor.editor.widget.action.line.UDWConnectAction;
import com.zenridor.editor.widget.action.line.UDWMoveControlPointAction;
import com.zenridor.editor.widget.action.line.UDWSquarePointShape;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.editor.widget.action.undo.LineMoveUndoable;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 *
 *  The base class for the drawline
 */
public class LineWidget extends ConnectionWidget implements PropertyChangeListener,Serializable {

    protected BasicScene scene = null;
    protected Component comp = null;
    /**
     * One shared action that sits on whichever end widget is the current drawing tip.
     * createTargetAnchor moves it from the start widget to the end widget, and finishDrawing takes
     * it off.
     */
    protected UDWConnectAction connectAction = null;
    /**
     * False while a line is being drawn. notifyStateChanged changes end borders only after this is
     * true, and it is set only once both end widgets exist.
     */
    protected boolean isDrawingOver = false;

    public LineWidget(BasicScene scene, Component comp) {
        super(scene);
        this.scene = scene;
        this.comp = comp;
        // Registers for the component's property events so propertyChange can pass them on to the
        // scene.
        this.comp.addPropertyListener(this);
        connectAction = new UDWConnectAction(scene);
        initLineStyle();
    }

    private void initLineStyle() {
        //setting the routing style
        setRouter(RouterFactory.createFreeRouter());

        setPaintControlPoints(true);   //show the handle points
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setControlPointsCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

        //Default Line-style
        setStroke(WidgetConstants.DEFAULT_GUIDE_LINE_STYLE);

        //set the shape of selected node point
        setControlPointShape(new UDWSquarePointShape(5, true));     //custom node

        // The line starts in the hidden colour; setLineShow switches it to the visible colour.
        setLineHidden();
        getActions().addAction(scene.createSelectAction());

        getActions().addAction(ActionFactory.createPopupMenuAction(new LogoPopupMenuProvider(scene)));

        getActions().addAction(new UDWAddRemoveControlPointAction(scene));//custom function Add delete node
        getActions().addAction(new UDWMoveControlPointAction(scene));     //custom node  moveControlPoint
    }

    @Override
    public void notifyStateChanged(ObjectState oldState, ObjectState newState) {
        super.notifyStateChanged(oldState, newState);

        // When selected, both end widgets get a resize border of the line weight plus 4 (weight 2
        // gives 6); when deselected they get an empty border. No null check is needed because the
        // flag is set only after both end widgets exist.
        if (true == getIsDrawingOver()) {
            Border border = BorderFactory.createEmptyBorder();
            if (newState.isSelected()) {
                border = BorderFactory.createResizeBorder(getComp().getWeight().getValue().intValue() + 4, WidgetConstants.DEFAULT_COLOR, false);
            }
            getSourceWidget().setBorder(border);
            getTargetWidget().setBorder(border);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        String properName = pce.getPropertyName();
        // The weight property is recognised by its localized name. Its new value, for example "3",
        // is parsed and widened by 4 to 7 for the border and handle size.
        if (properName.equals(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Draw_Weight", "Weight")) && comp instanceof LineComponent) {
            Integer newValue = Integer.parseInt(pce.getNewValue() + "");
            Integer adjustValue = newValue + 4;
            synBorderSize(adjustValue);
        }

        // Every event, weight or not, is forwarded to the scene and marks the document modified;
        // the event source must be a ComponentProperty.
        ComponentProperty cp = (ComponentProperty) pce.getSource();
        scene.updateComponentProperty(comp, cp, pce.getNewValue());
        scene.setModify();
    }

    /**
     * Applies one size to both end-widget borders and to the square handles. The null checks cover
     * a line that is still being drawn and has no end widget yet.
     */
    protected void synBorderSize(Integer adjustValue) {
        Border border = BorderFactory.createResizeBorder(adjustValue, WidgetConstants.DEFAULT_COLOR, false);
        if (null != getSourceWidget()) {
            getSourceWidget().setBorder(border);
        }
        if (null != getTargetWidget()) {
            getTargetWidget().setBorder(border);
        }
        setControlPointShape(new UDWSquarePointShape(adjustValue, true));
        scene.validate();
    }

    /**
     * Rebuilds a line from the component's stored points, as when the line comes from a file. The
     * first and last points become end widgets that anchor the connection. Nothing happens when
     * the component has no points.
     */
    protected void notifyAdded() {
        List<Point> points = getComp().getPoints().getValue();
        if (null != points && !points.isEmpty()) {
            //adding two Widgets to the endpoints of wires
            Widget sourceWidget = new Widget(scene);
            Widget targetWidget = new Widget(scene);

            sourceWidget.setPreferredLocation(points.get(0));
            targetWidget.setPreferredLocation(points.get(points.size() - 1));

            //setting the connector and end points add sub-Widget
            setSourceAnchor(AnchorFactory.createCenterAnchor(sourceWidget));
            setTargetAnchor(AnchorFactory.createCenterAnchor(targetWidget));

            // Routing through setLineControlPoints also writes these points back to the component
            // and refreshes its bounds-derived properties.
            setLineControlPoints(points, false);
            scene.getConnLayer().addChild(sourceWidget);
            scene.getConnLayer().addChild(targetWidget);

            // Sizes the handles to weight plus 4; the end borders set here are cleared again just
            // below, so an unselected loaded line shows none.
            synBorderSize(getComp().getWeight().getValue().intValue() + 4);

            // The line is marked finished so that selecting it toggles the end borders from now
            // on.
            setIsDrawingOver(true);
            sourceWidget.setBorder(BorderFactory.createEmptyBorder());
            targetWidget.setBorder(BorderFactory.createEmptyBorder());

            //update line componet
            comp.getDegree().setIsExecuteJs(false);
            comp.getDegree().setValue(0);
            comp.getLocation().setIsExecuteJs(false);
            comp.getLocation().setValue(new Point(0, 0));
            // A line read from a file gets no location from the scene; moves offset it from here.
            setPreferredLocation(new Point(0, 0));

            scene.validate();
        }
    }

    /**
     * The end widgets were added to the connection layer rather than under this widget, so they
     * must be removed separately.
     */
    protected void notifyRemoved() {
        if (null != getSourceWidget()) {
            getSourceWidget().removeFromParent();
        }
        if (null != getTargetWidget()) {
            getTargetWidget().removeFromParent();
        }
    }

    /**
     * Draw line
     *
     * @param point
     */
    public void drawLine(Point point) {
        //At first click lineWidget Translation the first click point of information
        if (null == getSourceWidget()) {
            createSourceAnchor(point);
            //At the second click to determine if this is a two-click ,if true that is only the start point add end point
        } else if (null == getTargetWidget()) {
            createTargetAnchor(point);
        } //Multiple clicks above the second time directly add a control point
        else {
            createControlPoint(point);
        }
    }

    /**
     * On the first click, this adds a bordered start widget carrying the connect action. The
     * target anchor wraps null, so getTargetWidget stays null until the second click.
     */
    protected void createSourceAnchor(Point point) {
        //create the widget of the start point
        Widget widget = new Widget(scene);
        widget.setPreferredLocation(point);
        widget.setBorder(WidgetConstants.DEFAULT_BORDER);
        scene.getConnLayer().addChild(widget);

        widget.getActions().addAction(connectAction);

        setSourceAnchor(AnchorFactory.createCenterAnchor(widget));
        setTargetAnchor(AnchorFactory.createCenterAnchor(null));
    }

    /**
     * On the second click, the end widget copies the start widget's border and takes over the
     * connect action, and the line gets exactly two points: the start widget's location and the
     * click.
     */
    protected void createTargetAnchor(Point point) {
        Widget widget = new Widget(scene);
        widget.setPreferredLocation(point);
        widget.setBorder(getSourceWidget().getBorder());
        scene.getConnLayer().addChild(widget);

        widget.getActions().addAction(connectAction);

        getSourceWidget().getActions().removeAction(connectAction);

        setTargetAnchor(AnchorFactory.createCenterAnchor(widget));

        //setting the connector and the starting point and end point by default,LineWidget is a straight line with two points
        ArrayList<Point> controlPoints = new ArrayList<Point>();
        controlPoints.add(controlPoints.size(), this.getSourceWidget().getLocation());
        controlPoints.add(controlPoints.size(), point);
        setLineControlPoints(controlPoints, false);
    }

    /**
     * On later clicks, the end widget jumps to the click and the click is appended. With points A,
     * B and a click at C, the line becomes A, B, C with its end at C, and B stays as a bend.
     */
    protected void createControlPoint(Point point) {

        getTargetWidget().setPreferredLocation(point);

        ArrayList<Point> controlPoints = new ArrayList<Point>(getControlPoints());
        controlPoints.add(controlPoints.size(), point);
        setLineControlPoints(controlPoints, false);
        scene.updateWidgetsStatus(this);
    }

    /**
     * Complete line drawing
     */
    public void finishDrawing() {
        // A single click leaves no end widget, so the half-made component is removed rather than
        // kept.
        if (null == getTargetWidget()) {
            scene.removeComponent(comp);
        } else {
            //remove the connect action from the end point
            Widget targetWidget = getTargetWidget();
            targetWidget.getActions().removeAction(connectAction);
            scene.updateWidgetsStatus(this);

            setIsDrawingOver(true);

            //Generating a new operation to Undo log
            UdwUtils.addUdwEdit(new AddUndoableEdit(comp, scene), scene);
        }
    }

    /**
     * Both the hidden and shown styles keep the control points painted; only the line colour
     * differs.
     */
    public void setLineHidden() {
        setLineColor(WidgetConstants.DEFAULT_LINE_HIDDEN);
        setPaintControlPoints(true);
    }

    public void setLineShow() {
        setLineColor(WidgetConstants.DEFAULT_LINE_SHOW);
        setPaintControlPoints(true);
    }

    // Sets the control points and synchronizes the coordinates to the component
    public void setLineControlPoints(Collection<Point> controlPoints, boolean sceneLocations) {
        super.setControlPoints(controlPoints, sceneLocations);
        // The component receives its own copy of the points, so later changes to the caller's
        // collection do not reach it.
        getComp().setPoints(new ArrayList<Point>(controlPoints));
        updateCompProps();
    }

    public void updateCompProps() {
        // Skipped while getBounds is null; once it is set, the values come from the preferred
        // bounds instead.
        Rectangle bounds = getBounds();
        if (null != bounds) {
            bounds = this.getPreferredBounds();
            updatePropsByBounds(bounds);
        }
    }

    //  Give the componentus property updates
    protected void updatePropsByBounds(Rectangle bounds) {
        // The centre is the midpoint of the bounds: bounds at (10,20) with size 40x30 give a
        // centre of (30,35).
        Point point = new Point(bounds.getLocation());
        Dimension size = bounds.getSize();
        point.translate(size.width / 2, size.height / 2);
        getComp().setCenterPoint(point);

        // Location and size are copied from the bounds, and rotation is forced to 0.
        comp.getLocation().setIsExecuteJs(false);
        comp.getLocation().setValue(bounds.getLocation());
        comp.getSize().setIsExecuteJs(false);
        comp.getSize().setValue(size);
        comp.getDegree().setIsExecuteJs(false);
        comp.getDegree().setValue(0);
    }

    /**
     * Shifts the whole line by the drag delta and returns an undo entry that holds the points from
     * before the move.
     */
    public LogoUndoableEdit moveLine(Point lastLocation, Point newLocation) {
        int dx = newLocation.x - lastLocation.x;
        int dy = newLocation.y - lastLocation.y;

        ArrayList<Point> controlPoints = new ArrayList<Point>(getControlPoints());
        // size is the last index. The loop shifts only the inner points, and the two ends are
        // taken from the end widgets; with 4 points, indices 1 and 2 shift while 0 and 3 come from
        // the widgets.
        int size = controlPoints.size() - 1;
        for (int i = 1; i < size; i++) {
            Point controlPoint = new Point(controlPoints.get(i));
            controlPoint.translate(dx, dy);
            controlPoints.set(i, controlPoint);
        }

        //  update the first point
        Widget w = getSourceWidget();
        Point location = w.getPreferredLocation();
        location.translate(dx, dy);
        controlPoints.set(0, location);
        // Moving the end widget keeps its anchor in place on the new first point.
        ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);

        //   update endpoint
        w = getTargetWidget();
        location = w.getPreferredLocation();
        location.translate(dx, dy);
        controlPoints.set(size, location);
        ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);

        // Reset to the origin, the same value notifyAdded uses.
        this.setPreferredLocation(new Point(0, 0));
        // Read before setLineControlPoints gives the component a new list, so the undo entry holds
        // the geometry from before the move.
        List<Point> originalPoints = getComp().getPoints().getValue();
        setLineControlPoints(controlPoints, false);
        return new LineMoveUndoable(scene, getComp(), originalPoints);
    }

    public LineComponent getComp() {
        // Returns null for any other component type. Callers such as notifyAdded, moveLine and
        // isHitAt dereference the result directly, so this widget must hold a LineComponent.
        if (comp instanceof LineComponent) {
            return (LineComponent) comp;
        }
        return null;
    }

    public Widget getSourceWidget() {
        // Null before the first click. After the first click the target anchor exists but wraps no
        // widget until the second click.
        if (null != getSourceAnchor()) {
            return getSourceAnchor().getRelatedWidget();
        }
        return null;
    }

    public Widget getTargetWidget() {
        if (null != getTargetAnchor()) {
            return getTargetAnchor().getRelatedWidget();
        }
        return null;
    }

    public boolean getIsDrawingOver() {
        return isDrawingOver;
    }

    public void setIsDrawingOver(boolean isDrawingOver) {
        this.isDrawingOver = isDrawingOver;
    }

    public EditScene getEditScene() {
        if (scene instanceof EditScene) {
            return (EditScene) scene;
        }
        return null;
    }

    /**
     * @param localLocation Local coordinates
     */
    public boolean isHitAt(Point localLocation) {
        // The threshold is compared with squared distances: weight 3 gives 36, which means within
        // 6 pixels of a segment.
        double distance = 12.0 * getComp().getWeight().getValue().intValue();

        List<Point> controlPoints = getControlPoints();
        // Tests every segment between neighbouring points. With fewer than two points there are no
        // segments, and only the handle test below applies.
        for (int i = 0; i < controlPoints.size() - 1; i++) {
            Point p1 = controlPoints.get(i);
            Point p2 = controlPoints.get(i + 1);
            double dist = Line2D.ptSegDistSq(p1.x, p1.y, p2.x, p2.y, localLocation.x, localLocation.y);
            if (dist < distance) {
                return true;
            }
        }
        // A hit on a control-point handle counts even when it lies beyond the segment threshold.
        return (getControlPointHitAt(localLocation) >= 0);
    }
}
