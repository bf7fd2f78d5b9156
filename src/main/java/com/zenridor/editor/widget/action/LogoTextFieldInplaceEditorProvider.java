/*
 * Adapts a TextFieldInplaceEditor to the library's in-place editing. createEditorComponent builds
 * a field filled with the widget's text, or nothing when editing is disabled. notifyOpened
 * attaches listeners for Enter, Escape and focus loss, each closing the editor through the
 * controller with or without commit, and selects all text; notifyClosing removes them and, on
 * commit, writes the text back and validates the scene. The listeners live in fields so the same
 * instances can be removed, so the provider holds the state of one open editor at a time.
 */
package com.zenridor.editor.widget.action;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EnumSet;

import javax.swing.JTextField;

import org.netbeans.api.visual.action.InplaceEditorProvider;
import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.widget.Widget;

/**
 * Shows a text field over the widget. Enter and leaving the field keep the text, Escape drops it.
 */
public class LogoTextFieldInplaceEditorProvider implements InplaceEditorProvider<JTextField> {

    private final TextFieldInplaceEditor editor;
    private final EnumSet<InplaceEditorProvider.ExpansionDirection> expansionDirections;
    /**
     * Created anew on each open and removed on close.
     */
    private ActionListener enterListener;
    private KeyListener escapeListener;
    private FocusListener focusListener;

    /**
     * Null expansion directions keep the field at the widget's bounds.
     */
    public LogoTextFieldInplaceEditorProvider(TextFieldInplaceEditor editor, EnumSet<InplaceEditorProvider.ExpansionDirection> expansionDirections) {
        this.editor = editor;
        this.expansionDirections = expansionDirections;
    }

    public JTextField createEditorComponent(EditorController controller, Widget widget) {
        if (!editor.isEnabled(widget)) {
            // Null means no editor opens for this widget.
            return null;
        }
        return new JTextField(editor.getText(widget));
    }

    public void notifyOpened(final EditorController controller, Widget widget, JTextField editorComponent) {
        enterListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.closeEditor(true);
            }
        };
        escapeListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Consumed so Escape goes no further once it has cancelled the edit.
                    e.consume();
                    controller.closeEditor(false);
                }
            }
        };
        focusListener = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Leaving the field keeps the text, the same as Enter.
                controller.closeEditor(true);
            }
        };
        editorComponent.addActionListener(enterListener);
        editorComponent.addKeyListener(escapeListener);
        editorComponent.addFocusListener(focusListener);
        // All text starts selected, so typing replaces it.
        editorComponent.selectAll();
    }

    public void notifyClosing(EditorController controller, Widget widget, JTextField editorComponent, boolean commit) {
        // Removed before the text is handled, so focus loss as the field closes cannot call
        // closeEditor a second time.
        editorComponent.removeActionListener(enterListener);
        editorComponent.removeKeyListener(escapeListener);
        editorComponent.removeFocusListener(focusListener);
        if (commit) {
            editor.setText(widget, editorComponent.getText());
            // Validation lets the scene lay out again around the new text.
            widget.getScene().validate();
        }
    }

    public Rectangle getInitialEditorComponentBounds(EditorController controller, Widget widget, JTextField editor, Rectangle viewBounds) {
        // Null leaves the initial bounds to the library.
        return null;
    }

    public EnumSet<InplaceEditorProvider.ExpansionDirection> getExpansionDirections(EditorController controller, Widget widget, JTextField editor) {
        // May be null, as given to the constructor.
        return expansionDirections;
    }
}
