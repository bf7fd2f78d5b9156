/*
 * Undo record for resizing a widget: the caller supplies the old location and bounds, the new ones
 * are read from the widget's preferred values at construction, and both directions resize the
 * matching component through the scene.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.netbeans.api.visual.widget.Widget;

public class ResizeUndoableEdit extends LogoUndoableEdit {

	private Widget widget = null;
	private Component comp = null;
	private Rectangle oldBounds = null;
	private Rectangle newBounds = null;
	private Point oldLocation = null;
	private Point newLocation = null;
	private final BasicScene scene;

	public ResizeUndoableEdit(BasicScene s, Widget w, Point oldLocation, Rectangle oldBounds) {
		scene = s;
		widget = w;
		// The component is looked up once here, and undo and redo both act on this stored
		// reference.
		comp = scene.findComponent(widget);
		this.oldBounds = oldBounds;
		this.oldLocation = oldLocation;
		// Read now, so the edit must be built after the resize has been applied to the widget.
		this.newBounds = widget.getPreferredBounds();
		newLocation = widget.getPreferredLocation();
	}

	@Override
	public void undo() throws CannotUndoException {
		scene.resizeComponent(comp, oldLocation, oldBounds);
	}

	@Override
	public void redo() throws CannotRedoException {
		scene.resizeComponent(comp, newLocation, newBounds);
	}
}
