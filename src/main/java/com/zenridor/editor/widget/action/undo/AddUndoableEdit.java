/*
 * Undo record for adding one component to a scene: undo removes it and redo adds it back, then
 * calls refreshTagName when it is a LogoComponent.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LogoComponent;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddUndoableEdit extends LogoUndoableEdit {
	protected Component comp;
	protected BasicScene scene;

	public AddUndoableEdit(Component comp, BasicScene scene) {
		this.comp = comp;
		this.scene = scene;
	}

	public void undo() throws CannotUndoException {
		scene.removeComponent(comp);
	}

	public void redo() throws CannotRedoException {
		scene.addComponent(comp);
		// The tag refresh runs only after addComponent, so it acts on a component that is already
		// back in the scene.
		if (comp instanceof LogoComponent) {
			((LogoComponent) comp).refreshTagName();
		}
	}
}
