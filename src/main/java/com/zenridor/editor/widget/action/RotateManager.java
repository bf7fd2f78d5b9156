/*
 * Rotates the selected components of an editor scene by a quarter turn, and derives the sizes and
 * locations that rotated components need. performRotate collects the selection and passes each
 * component and its widget to rotate. It bundles one RotateUndoAbleEdit per component into a
 * single compound edit and registers that edit with the scene. rotate swaps width and height,
 * moves the top-left corner so the box keeps its center, and adds the turn to the stored degree.
 * It then moves the widget or, for lines, turns every line point about the component's center.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.component.CircleComponent;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.RectangleComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.RotateUndoAbleEdit;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.widget.Widget;

public class RotateManager {

    /**
     * Acts only when the current editor is a UdwpTopComponent whose scene is an EditScene;
     * otherwise nothing happens.
     */
    public static void performRotate(int degree) {
        Object object = UdwUtils.getCurrentEditor();
        if (null != object && (object instanceof UdwpTopComponent)) {
            UdwpTopComponent topComponent = (UdwpTopComponent) object;
            if (topComponent.getScene() instanceof EditScene) {
                EditScene scene = (EditScene) topComponent.getScene();
                performRotate(scene, degree);
            }
        }
    }

    /**
     * Pages and selected objects that are not Components are skipped. An empty selection still
     * ends and registers an empty compound edit, so one undo step covers everything turned
     * together.
     */
    public static void performRotate(BasicScene scene, int degree) {
        CompoundEdit compoundEdit = new CompoundEdit();
        Set set = scene.getSelectedObjects();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            Widget widget = scene.findWidget(object);
            if ((object instanceof PageComponent) || !(object instanceof Component)) {
                continue;
            }
            Component comp = (Component) object;
            rotate(widget, comp, degree);
            compoundEdit.addEdit(new RotateUndoAbleEdit(scene, comp, degree));
        }

        compoundEdit.end();
        UdwUtils.addUdwEdit(compoundEdit, scene);
    }

    /**
     * New location, size and degree are all computed from the old values before any setter runs.
     */
    public static void rotate(Widget widget, Component comp, int degValue) {
        Point oldLocation = new Point(comp.getLocation().getValue());
        Point newLocation = rLocation(degValue, oldLocation, comp.getSize().getValue());
        Dimension newSize = rSize(comp.getSize().getWidth(), comp.getSize().getHeight());
        int degree = rDegree(degValue, comp.getDegree().getValue());

        // JS execution is switched off on location and size before their values change; the degree
        // is set without touching that flag.
        comp.getLocation().setIsExecuteJs(false);
        comp.getLocation().setValue(newLocation);
        comp.getSize().setIsExecuteJs(false);
        comp.getSize().setValue(newSize, true);
        comp.getDegree().setValue(degree);

        // Line widgets get bounds resolved at the new location, then have their points turned with
        // the negated degree because rLocationByCenterPoint turns the opposite way. Other widgets
        // get preferred bounds at the origin plus a new preferred location.
        if (comp instanceof LineComponent) {
            widget.resolveBounds(newLocation, new Rectangle(new Point(0, 0), newSize));
            rotateLine((LineWidget) widget, -degValue);
        } else {
            widget.setPreferredBounds(new Rectangle(newSize));
            widget.setPreferredLocation(newLocation);
        }
        widget.getScene().validate();
    }

    /**
     * Rotates the interior control points about the component's center. It then rotates the source
     * and target widgets' locations, moves those widgets there and stores them as the first and
     * last points; the list needs its end points at index 0 and at the last index.
     */
    private static void rotateLine(LineWidget drawWidget, int degree) {
        Point centerPoint = drawWidget.getComp().getCenterPoint();
        ArrayList<Point> controlPoints = new ArrayList<>(drawWidget.getControlPoints());
        int size, i;
        size = controlPoints.size() - 1;
        for (i = 1; i < size; i++) {
            Point controlPoint = controlPoints.get(i);
            controlPoints.set(i, rLocationByCenterPoint(degree, controlPoint, centerPoint));
        }

        Widget w = drawWidget.getSourceWidget();
        Point location = rLocationByCenterPoint(degree, w.getPreferredLocation(), centerPoint);
        controlPoints.set(0, location);
        ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);

        w = drawWidget.getTargetWidget();
        location = rLocationByCenterPoint(degree, w.getPreferredLocation(), centerPoint);
        controlPoints.set(size, location);
        ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);

        /**
         *=================String ControlValue 属性回填====================
         */
        drawWidget.setControlPoints(controlPoints, false);
        // The rotated list is written back both to the widget and, with JS execution off, to the
        // component's points.
        drawWidget.getComp().getPoints().setIsExecuteJs(false);
        drawWidget.getComp().setPoints(controlPoints);
    }

    private static Dimension rSize(int width, int height) {
        return new Dimension(height, width);
    }

    /**
     * Adds the turn to the stored degree and wraps by one full turn past ±359. For example, 270 +
     * 90 = 360 becomes 0 and -270 - 90 = -360 becomes 0, while 180 + 90 stays 270.
     */
    private static int rDegree(int degree, int oldValue) {
        degree += oldValue;
        if (359 < degree) {
            degree -= 360;
        } else if (-359 > degree) {
            degree += 360;
        }
        return degree;
    }

    /**
     * Finds the new top-left so the center stays put once width and height swap. At 90 degrees
     * (cos 0, sin 1), a 100x40 box at (10,20) has cw 50 and ch 20, giving (-20 + 50 + 10, -50 + 20
     * + 20) = (40,-10). That is center (60,40) minus half of 40x100; -90 takes the other branch
     * and lands on the same point.
     */
    private static Point rLocation(int degree, Point oldPoint, Dimension size) {
        int x = oldPoint.x, y = oldPoint.y;
        int cw = size.width / 2, ch = size.height / 2;
        double dg = Math.toRadians(degree);
        double dCos = Math.cos(dg);
        double dSin = Math.sin(dg);
        double newX = 0.0, newY = 0.0;

        if (degree > 0) {
            newX = (-dCos * cw) - (dSin * ch) + cw + x;
            newY = (-dSin * cw) - (dCos * ch) + ch + y;
        } else {
            newX = (dCos * cw) + (dSin * ch) + cw + x;
            newY = (dSin * cw) + (dCos * ch) + ch + y;
        }
        return new Point((int) newX, (int) newY);
    }

    /**
     * Rotates a point about the center with the matrix [cos sin; -sin cos], so on screen, where y
     * grows downward, a positive degree turns counterclockwise. With -90 (sin -1), a point 10
     * right of center moves to 10 below it. Results are truncated to int.
     */
    private static Point rLocationByCenterPoint(int degree, Point oldPoint, Point centerPoint) {
        int x = oldPoint.x, y = oldPoint.y;
        int cx = centerPoint.x, cy = centerPoint.y;
        int rx, ry;
        double k = Math.toRadians(degree);
        double dCos = Math.cos(k);
        double dSin = Math.sin(k);
        rx = (int) ((x - cx) * dCos + (y - cy) * dSin + cx);
        ry = (int) ((-(x - cx) * dSin) + (y - cy) * dCos + cy);
        return new Point(rx, ry);
    }

    /**
     * Returns the top-left of a quarter-turned box sharing the stored box's center; both sign
     * branches shift by the same amount. A 100x40 box at (10,20) with degree 90 has half-sizes 50
     * and 20 and becomes (40,-10); other degrees return the stored location.
     */
    public static Point calculateRotatedLocation(Component comp) {
        int degree = comp.getDegree().getValue();
        int x = comp.getLocation().getValue().x;
        int y = comp.getLocation().getValue().y;
        int width = comp.getSize().getValue().width / 2;
        int height = comp.getSize().getValue().height / 2;
        //x轴与y轴正半轴围成的扇形
        if (90 == degree || 270 == degree) {
            x -= height - width;
            y += height - width;
        }//x轴与y轴负半轴围成的扇形
        else if (-90 == degree || -270 == degree) {
            x += width - height;
            y -= width - height;
        }
        return new Point(x, y);
    }

    /**
     * Turns an outer size into an inner one: 16 off each side, a swap for quarter turns, then
     * twice the border off for rectangles, or twice the border plus 1 for circles. A 116x66
     * rectangle at 90 degrees with border 2 goes to 100x50, then 50x100, then 46x96; pages come
     * back unchanged.
     */
    public static Dimension switchRotateSize(Component comp, Dimension dimension) {
        //如果是页面的话，不需要Switch
        if (comp instanceof PageComponent) {
            return dimension;
        }

        int degree = comp.getDegree().getValue();
        double width = dimension.getWidth() - 16;
        double height = dimension.getHeight() - 16;
        //旋转90/270/-90/-270度时交换宽度和高度
        if (90 == degree || 270 == degree || -90 == degree || -270 == degree) {
            double temp = width;
            width = height;
            height = temp;
        }
        //判断是否为RectangleComponent控件结尾
        if (comp instanceof RectangleComponent) {
            RectangleComponent selComp = (RectangleComponent) comp;
            double borderWidth = selComp.getBorderWidth().getValue();// 线条宽度
            width -= borderWidth * 2;
            height -= borderWidth * 2;

            //判断是否为CircleComponent控件结尾，为CircleComponent控件
        } else if (comp instanceof CircleComponent) {
            CircleComponent selComp = (CircleComponent) comp;
            int borderWidth = selComp.getBorderWidth().getValue();// 线条宽度
            //圆需要考虑到误差值为1
            width = width - (borderWidth * 2) - 1;
            height = height - (borderWidth * 2) - 1;
        }

        return new Dimension((int) width, (int) height);
    }

    /**
     * Subtracts 16 last, from whatever controlBorderFill returns. For components that are neither
     * rectangles nor circles, the result is just dimension minus 16, unswapped.
     */
    public static Dimension switchForBorderFill(Component comp, Dimension dimension) {
        boolean flag = false;
        int degree = comp.getDegree().getValue();
        double width = dimension.getWidth();
        double height = dimension.getHeight();
        if (90 == degree || 270 == degree || -90 == degree || -270 == degree) {
            double temp = width;
            width = height;
            height = temp;
            flag = true;
        }
        //判断是否为RectangleComponent控件结尾
        if (comp instanceof RectangleComponent) {
            double borderWidth = ((RectangleComponent) comp).getBorderWidth().getValue();
            width -= borderWidth * 2;
            height -= borderWidth * 2;
            int f1 = 17, f2 = 16;
            dimension = controlBorderFill(flag, width, height, f1, f2, dimension);
            //判断是否为CircleComponent控件结尾
        } else if (comp instanceof CircleComponent) {
            int borderWidth = ((CircleComponent) comp).getBorderWidth().getValue();
            width = width - (borderWidth * 2) - 1;
            height = height - (borderWidth * 2) - 1;
            int f1 = 15, f2 = 16;
            dimension = controlBorderFill(flag, width, height, f1, f2, dimension);
        }
        width = dimension.getWidth() - 16;
        height = dimension.getHeight() - 16;
        return new Dimension((int) width, (int) height);
    }

    /**
     * When either inner side is below 15, one side becomes 0 and the other becomes the absolute
     * difference of the outer sides plus an offset: f1 when unswapped, or f2 with the sides
     * exchanged when swapped. An unswapped 40x20 rectangle with border 5 has inner size 30x10, so
     * the result is 37x0 (|40 - 20 + 17|); otherwise the inner size is returned truncated.
     */
    private static Dimension controlBorderFill(boolean flag, double width, double height, int f1, int f2, Dimension dimension) {
        int limitValue = 15;
        if (!flag) {
            if (width < limitValue || height < limitValue) {
                if (dimension.getHeight() > dimension.getWidth()) {
                    width = 0;
                    height = Math.abs(dimension.getHeight() - dimension.getWidth() + f1);
                } else {
                    height = 0;
                    width = Math.abs(dimension.getWidth() - dimension.getHeight() + f1);
                }
            }
        } else {
            if (width < limitValue || height < limitValue) {
                if (dimension.getHeight() > dimension.getWidth()) {
                    height = 0;
                    width = Math.abs(dimension.getHeight() - dimension.getWidth() + f2);
                } else {
                    width = 0;
                    height = Math.abs(dimension.getWidth() - dimension.getHeight() + f2);
                }
            }
        }
        return new Dimension((int) width, (int) height);
    }
}
