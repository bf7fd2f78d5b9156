/*
 * Undo record for moving a whole line: it keeps the old and new point lists, and replaying a list
 * also moves the line's source and target widgets to its first and last points, sets the path and
 * lays the scene out again.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.widget.LineWidget;

import java.awt.Point;
import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.netbeans.api.visual.widget.Widget;

/**
 * 线段移动
 */
public class LineMoveUndoable extends LogoUndoableEdit {
	protected Component comp;
	protected BasicScene scene;
	protected List<Point> originalPoints = null;
	protected List<Point> newPoints = null;

	public LineMoveUndoable(BasicScene scene, Component comp, List<Point> originalPoints) {
		this.comp = comp;
		this.scene = scene;
		this.originalPoints = originalPoints;
		if (comp instanceof LineComponent) {
			// Read at construction, so the edit must be built after the move; for any other
			// component type newPoints stays null.
			this.newPoints = ((LineComponent) comp).getPoints().getValue();
		}
	}

	public void undo() throws CannotUndoException {
		refreshLocation(originalPoints);
	}

	public void redo() throws CannotRedoException {
		refreshLocation(newPoints);
	}

	private void refreshLocation(List<Point> points) {
		Widget widget = scene.findWidget(comp);
		if (null != widget) {
			LineWidget lineWidget = (LineWidget) widget;
			// The ends come from the first and last entries, so the list needs at least one point;
			// with a single point both ends go to the same place.
			Point pointStart = points.get(0);
			Point pointEnd = points.get(points.size() - 1);
			Widget s = lineWidget.getSourceWidget();
			Widget t = lineWidget.getTargetWidget();
			s.setPreferredLocation(pointStart);
			t.setPreferredLocation(pointEnd);
			lineWidget.setLineControlPoints(points, false);
			scene.validate();
		}
	}
}
