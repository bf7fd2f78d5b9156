package com.zenridor.editor.component.property.editor;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Completes the text typed into an editable combo box with the first item that starts with it,
 * leaving the completed part selected so typing goes on over it. The selection of the combo box
 * is left alone, so completing commits nothing.
 */
public class ComboBoxAutoCompleteSupport {

    private static final String KEY = ComboBoxAutoCompleteSupport.class.getName();

    /**
     * Installs completion on the combo's text editor; false when its editor is no text component.
     */
    public static boolean install(JComboBox combo) {
        java.awt.Component editor = combo.getEditor().getEditorComponent();
        if (!(editor instanceof JTextComponent)) {
            return false;
        }
        Completer completer = new Completer(combo, (JTextComponent) editor);
        combo.putClientProperty(KEY, completer);
        ((JTextComponent) editor).getDocument().addDocumentListener(completer);
        return true;
    }

    /**
     * The index of the item whose text equals the given text, else of the first item that starts
     * with it, ignoring case; -1 for none or an empty text.
     */
    public static int findMatch(JComboBox combo, String text) {
        if (null == text || text.isEmpty()) {
            return -1;
        }
        int prefixMatch = -1;
        for (int i = 0; i < combo.getItemCount(); i++) {
            String item = String.valueOf(combo.getItemAt(i));
            if (item.equalsIgnoreCase(text)) {
                return i;
            }
            if (prefixMatch < 0 && item.toLowerCase().startsWith(text.toLowerCase())) {
                prefixMatch = i;
            }
        }
        return prefixMatch;
    }

    /**
     * While ignored, text the combo box sets when an item is selected programmatically is not
     * completed.
     */
    public static void setIgnoreSelectionEvents(JComboBox combo, boolean ignore) {
        Object completer = combo.getClientProperty(KEY);
        if (completer instanceof Completer) {
            ((Completer) completer).ignore = ignore;
        }
    }

    private static class Completer implements DocumentListener {

        private final JComboBox combo;
        private final JTextComponent text;
        private boolean ignore = false;

        Completer(JComboBox combo, JTextComponent text) {
            this.combo = combo;
            this.text = text;
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (ignore || !combo.isEditable() || !text.isFocusOwner()) {
                return;
            }
            final String typed = text.getText();
            final int index = findMatch(combo, typed);
            if (index < 0) {
                return;
            }
            // The document cannot change while it notifies its listeners.
            SwingUtilities.invokeLater(() -> {
                if (!typed.equals(text.getText())) {
                    return;
                }
                ignore = true;
                try {
                    String item = String.valueOf(combo.getItemAt(index));
                    text.setText(item);
                    text.select(typed.length(), item.length());
                } finally {
                    ignore = false;
                }
            });
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }
}
