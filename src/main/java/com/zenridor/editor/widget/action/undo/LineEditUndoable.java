/*
 * Undo record for editing a line's control points: the caller supplies the old points, the new
 * ones are read from the LineComponent at construction, and undo or redo applies one list to the
 * line widget found for the component.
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
 * 编辑线段移动
 */
public class LineEditUndoable extends LogoUndoableEdit {
	protected Component comp;
	protected BasicScene scene;
	protected List<Point> originalPoints = null;
	protected List<Point> newPoints = null;

	public LineEditUndoable(BasicScene scene, Component comp, List<Point> originalPoints) {
		this.comp = comp;
		this.scene = scene;
		this.originalPoints = originalPoints;
		if (comp instanceof LineComponent) {
			// Read when the edit is built, so it must be created after the points have changed;
			// for a component that is not a LineComponent, newPoints stays null.
			this.newPoints = ((LineComponent) comp).getPoints().getValue();
		}
	}

	public void undo() throws CannotUndoException {
		doOperation(originalPoints);
	}

	public void redo() throws CannotRedoException {
		doOperation(newPoints);
	}

	private void doOperation(List<Point> points) {
		Widget widget = scene.findWidget(comp);
		// If the scene has no widget for the component, nothing changes.
		if (null != widget) {
			LineWidget lineWidget = (LineWidget) widget;
			lineWidget.setLineControlPoints(points, false);
		}
	}
}
