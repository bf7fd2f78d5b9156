/*
 * Serves the visual library's text-field in-place editing: each call reaches the widget's
 * component's in-place text property through getTextProperty, and setText files one undo edit with
 * the open editor whose scene holds the widget.
 */
package com.zenridor.editor.widget.tool;

import com.zenridor.editor.component.IInplaceEditorComponent;
import com.zenridor.editor.component.property.BasicStringProperty;
import com.zenridor.editor.widget.LogoWidget;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.libs.UdwUtils;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.widget.Widget;

/**
 * Edits the text of a component in place through its in-place text property, while that property
 * is editable in the sheet. A changed text is one undo step.
 */
public class LogoInplaceEditor implements TextFieldInplaceEditor {

    public boolean isEnabled(Widget widget) {
        return getTextProperty(widget).isEnabled();
    }

    public String getText(Widget widget) {
        return getTextProperty(widget).getValue();
    }

    public void setText(Widget widget, String text) {
        final BasicStringProperty property = getTextProperty(widget);
        final String oldText = property.getValue();
        // Equal text returns before anything is set, so closing the field unchanged leaves no undo
        // step; text must not be null.
        if (text.equals(oldText)) {
            return;
        }
        property.setValue(text);
        // Redo restores the value read back after setting, the one the property holds, not the raw
        // argument.
        final String newText = property.getValue();
        UdwUtils.addUdwEdit(new LogoUndoableEdit() {
            public void undo() throws CannotUndoException {
                property.setValue(oldText);
            }

            public void redo() throws CannotRedoException {
                property.setValue(newText);
            }
        }, widget.getScene());
    }

    private BasicStringProperty getTextProperty(Widget widget) {
        // Throws ClassCastException unless the widget is a LogoWidget whose component implements
        // IInplaceEditorComponent.
        return ((IInplaceEditorComponent) ((LogoWidget) widget).getComp()).getInplaceTextProperty();
    }
}
