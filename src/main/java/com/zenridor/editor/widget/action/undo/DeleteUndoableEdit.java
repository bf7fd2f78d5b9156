/*
 * Undo record for deleting a list of components: redo removes the whole list, and undo adds it
 * back and then replays the tag value of each LogoComponent through updateVariable with the undo
 * flag set.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LogoComponent;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;

import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class DeleteUndoableEdit extends LogoUndoableEdit {
	protected BasicScene scene;
	protected List<Component> comps;

	public DeleteUndoableEdit(BasicScene s, List<Component> comps) {
		scene = s;
		this.comps = comps;

	}

	public void undo() throws CannotUndoException {
		scene.addComponents(comps);
		// Runs after addComponents, so every component is back in the scene before its tag
		// variable is updated.
		for (Component comp : comps) {
			if (comp instanceof LogoComponent) {
				// A component still on the default tag is skipped; only a non-default tag value is
				// pushed again.
				if (!((LogoComponent) comp).getTagName().getValue().toString().equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
					//撤销删除时如果先修改了属性的名称要改变旧值
					((LogoComponent) comp).getTagName().setIsUndoAction(true);
					((LogoComponent) comp).getTagName().updateVariable(((LogoComponent) comp).getTagName().getValue());
					((LogoComponent) comp).getTagName().setIsUndoAction(false);
				}
			}
		}
	}

	public void redo() throws CannotRedoException {
		scene.removeComponents(comps);
	}

}
