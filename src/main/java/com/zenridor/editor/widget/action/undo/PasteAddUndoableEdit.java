/*
 * Undo record for a paste that adds several components at once: undo removes the whole list, and
 * redo adds it back and calls refreshTagName on each LogoComponent in it.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LogoComponent;

import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 复制粘贴撤销还原类
 */
public class PasteAddUndoableEdit extends LogoUndoableEdit {
	protected List<Component> comps;
	protected BasicScene scene;

	public PasteAddUndoableEdit(List<Component> comps, BasicScene scene) {
		this.comps = comps;
		this.scene = scene;
	}

	public void undo() throws CannotUndoException {
		scene.removeComponents(comps);
	}

	public void redo() throws CannotRedoException {
		scene.addComponents(comps);
		// Tag names are refreshed only after the whole list is back in the scene.
		for (Component comp : comps) {
			if (comp instanceof LogoComponent) {
				((LogoComponent) comp).refreshTagName();
			}
		}
	}
}
