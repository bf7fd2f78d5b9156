/*
 * Undo record for one rotation step: it stores only the angle, and undo rotates by its negation
 * while redo rotates by it again, each through RotateManager on the widget found for the
 * component.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.widget.action.RotateManager;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.netbeans.api.visual.widget.Widget;

public class RotateUndoAbleEdit extends LogoUndoableEdit {
	protected BasicScene scene;
	protected Component comp;
	protected int degree = 0;

	/**
	 * @param degree
	 *            一次旋转的角度，撤销时按相反方向旋转
	 */
	public RotateUndoAbleEdit(BasicScene scene, Component comp, int degree) {
		this.scene = scene;
		this.degree = degree;
		this.comp = comp;
	}

	public void undo() throws CannotUndoException {
		// For example, an edit built with 90 rotates by -90 on undo and by 90 on redo.
		rotate(-degree);
	}

	public void redo() throws CannotRedoException {
		rotate(degree);
	}

	protected void rotate(int degree) {
		Widget widget = scene.findWidget(comp);
		// If no widget is found for the component, nothing is rotated.
		if (null != widget) {
			RotateManager.rotate(widget, comp, degree);
		}
	}
}
