package com.zenridor.core.ui;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for a whole number between a minimum and a maximum. Only digits can be typed
 * (and a leading minus when the minimum is negative); the value read is pulled into the range.
 */
public class IntegerJTextField extends JTextField {

    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    public IntegerJTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                String current = fb.getDocument().getText(0, fb.getDocument().getLength());
                String result = current.substring(0, offset) + (null == text ? "" : text) + current.substring(offset + length);
                if (result.matches(min < 0 ? "-?\\d*" : "\\d*")) {
                    super.replace(fb, offset, length, text, attrs);
                }
            }
        });
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** The number typed, pulled into the range; the minimum when no number is typed. */
    public Integer getValue() {
        long value;
        try {
            value = Long.parseLong(getText());
        } catch (NumberFormatException ex) {
            return min;
        }
        return (int) Math.max(min, Math.min(max, value));
    }

    public void setValue(Integer value) {
        setText(String.valueOf(value));
    }
}
