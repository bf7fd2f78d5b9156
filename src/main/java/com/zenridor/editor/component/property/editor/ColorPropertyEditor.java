package com.zenridor.editor.component.property.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

import javax.swing.JColorChooser;

/**
 * Property sheet editor of a java.awt.Color: shows a swatch and "[r,g,b]", takes that text back,
 * and offers a colour chooser as its custom editor.
 */
public class ColorPropertyEditor extends PropertyEditorSupport {

    @Override
    public String getAsText() {
        Color color = (Color) getValue();
        if (null == color) {
            return "";
        }
        return "[" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "]";
    }

    /**
     * Takes "[r,g,b]" or "r,g,b" with each part from 0 to 255.
     */
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        String[] parts = text.trim().replaceAll("^\\[|\\]$", "").split(",");
        if (parts.length != 3) {
            throw new IllegalArgumentException(text);
        }
        try {
            setValue(new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim())));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(text, ex);
        }
    }

    @Override
    public boolean isPaintable() {
        return true;
    }

    /** A swatch of the colour followed by its text. */
    @Override
    public void paintValue(Graphics g, Rectangle box) {
        Color color = (Color) getValue();
        Color old = g.getColor();
        int size = box.height - 4;
        if (null != color) {
            g.setColor(color);
            g.fillRect(box.x + 2, box.y + 2, size, size);
        }
        g.setColor(Color.black);
        g.drawRect(box.x + 2, box.y + 2, size - 1, size - 1);
        g.drawString(getAsText(), box.x + size + 6, box.y + (box.height + g.getFontMetrics().getAscent()) / 2 - 1);
        g.setColor(old);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    /** A colour chooser whose every change becomes this editor's value. */
    @Override
    public Component getCustomEditor() {
        Color color = (Color) getValue();
        JColorChooser chooser = new JColorChooser(null == color ? Color.white : color);
        chooser.getSelectionModel().addChangeListener(e -> setValue(chooser.getColor()));
        return chooser;
    }
}
