/*
 * Base for the editor's undo records: it reports undo and redo as always allowed, gives empty
 * defaults, and offers a shared EMPTY edit whose undo and redo only show an info message naming
 * the action.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.core.exceptions.MessageUtil;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public abstract class LogoUndoableEdit extends AbstractUndoableEdit {
	public boolean canRedo() {
		return true;
	}

	public boolean canUndo() {
		return true;
	}

	public void undo() throws CannotUndoException {
	}

	public void redo() throws CannotRedoException {
	}

	public static final LogoUndoableEdit EMPTY = new LogoUndoableEdit() {
		public void undo() throws CannotUndoException {
			MessageUtil.info("Undo", null);
		}

		public void redo() throws CannotUndoException {
			MessageUtil.info("Redo", null);
		}
	};
}
