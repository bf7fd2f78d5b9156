/*
 * Undo record for raising a widget to the top of the scene's z-order: the z-index read at
 * construction is what undo restores through ZIndexManager, and both directions mark the scene as
 * modified.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.widget.action.ZIndexManager;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.netbeans.api.visual.widget.Widget;

public class BringToFrontUndoAbleEdit extends LogoUndoableEdit {
	private final Widget widget;
	private final BasicScene scene;
	private final ZIndexManager indexMgr;
	private final int originalZIndex;

	public BringToFrontUndoAbleEdit(BasicScene scene, Widget widget) {
		this.scene = scene;
		this.widget = widget;
		// Read here, so the edit must be built before the widget is raised, or undo would restore
		// the raised index.
		this.originalZIndex = scene.getZIndex(widget);
		this.indexMgr = new ZIndexManager(this.scene);

	}

	public void undo() throws CannotUndoException {
		indexMgr.resetZIndex(widget, originalZIndex);
		scene.setModify();
	}

	public void redo() throws CannotRedoException {
		indexMgr.setZIndexToTop(widget);
		scene.setModify();
	}
}
