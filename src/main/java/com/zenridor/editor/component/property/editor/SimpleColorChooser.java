package com.zenridor.editor.component.property.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
 * A modal colour chooser dialog.
 */
public class SimpleColorChooser {

    /**
     * Shows the dialog and returns the colour chosen with OK, or null when it is cancelled or
     * closed.
     */
    public static Color showDialog(Component parent, String title, Color initial) {
        JColorChooser chooser = new JColorChooser(null == initial ? Color.white : initial);
        Color[] chosen = new Color[1];
        JDialog dialog = JColorChooser.createDialog(parent, title, true, chooser, e -> chosen[0] = chooser.getColor(), null);
        dialog.setVisible(true);
        dialog.dispose();
        return chosen[0];
    }
}
