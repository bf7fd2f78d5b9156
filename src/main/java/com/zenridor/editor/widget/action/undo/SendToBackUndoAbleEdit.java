/*
 * Undo record for lowering a widget to the bottom of the z-order: it saves the z-index at
 * construction, undo restores it through ZIndexManager and redo sends the widget to the bottom
 * again.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.widget.action.ZIndexManager;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.netbeans.api.visual.widget.Widget;

public class SendToBackUndoAbleEdit extends LogoUndoableEdit {
	private final Widget widget;
	private final int originalZIndex;
	private final BasicScene scene;
	private final ZIndexManager indexMgr;

	public SendToBackUndoAbleEdit(BasicScene scene, Widget widget) {
		this.scene = scene;
		this.widget = widget;
		// Captured at construction, so the edit must be made before the widget is lowered.
		this.originalZIndex = scene.getZIndex(widget);
		this.indexMgr = new ZIndexManager(this.scene);

	}

	public void undo() throws CannotUndoException {
		indexMgr.resetZIndex(widget, originalZIndex);
	}

	public void redo() throws CannotRedoException {
		indexMgr.setZIndexToBottom(widget);
	}
}
