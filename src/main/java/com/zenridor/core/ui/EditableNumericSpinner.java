package com.zenridor.core.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A whole-number spinner whose number can also be typed; typed numbers outside the range are
 * refused and the last valid one stays.
 */
public class EditableNumericSpinner extends JPanel {

    private final SpinnerNumberModel model = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
    private final JSpinner spinner = new JSpinner(model);

    public EditableNumericSpinner() {
        super(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
    }

    /** Sets the range; the value is pulled into it. */
    public void setMinMax(int min, int max) {
        model.setMinimum(min);
        model.setMaximum(max);
        setInitialValue(getValue());
    }

    public void setSpinnerWidth(int width) {
        spinner.setPreferredSize(new Dimension(width, spinner.getPreferredSize().height));
    }

    /** Sets the value, pulled into the range. */
    public void setInitialValue(int value) {
        int min = (Integer) model.getMinimum();
        int max = (Integer) model.getMaximum();
        model.setValue(Math.max(min, Math.min(max, value)));
    }

    /** The value shown, with a number being typed committed first when it is valid. */
    public int getValue() {
        try {
            spinner.commitEdit();
        } catch (java.text.ParseException ex) {
            // The text is not a number in range: the last valid value stands.
        }
        return (Integer) model.getValue();
    }
}
