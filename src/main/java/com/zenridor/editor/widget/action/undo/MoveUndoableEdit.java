/*
 * Undo record for moving one component: the start point is passed in, the end point is read from
 * the component's location when the edit is built, and undo or redo moves the component to one of
 * the two through the scene.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;

import java.awt.Point;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class MoveUndoableEdit extends LogoUndoableEdit {
	private final Component comp;
	private final Point originalLocation;
	private final Point newLocation;
	private final BasicScene scene;

	public MoveUndoableEdit(BasicScene s, Component c, Point originalLocation) {
		scene = s;
		comp = c;
		this.originalLocation = originalLocation;
		this.newLocation = c.getLocation().getValue();
	}

	public void undo() throws CannotUndoException {
		scene.moveComponent(comp, originalLocation);
	}

	public void redo() throws CannotRedoException {
		scene.moveComponent(comp, newLocation);
	}
}
