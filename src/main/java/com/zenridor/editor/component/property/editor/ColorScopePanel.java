/*
 * Builds a one-row editor for a numeric range paired with a color: a label, a start field, a dash
 * separator, an end field, a second label and a color button, placed left to right in columns 0 to
 * 5 of a GridBagLayout. Both text fields route typed keys through this panel's keyTyped, which
 * lets only digits and one minus sign through. getColorScopeValue reads the trimmed field text and
 * the button's color back into a ScopeColorObj, reusing the object given to setColorScopeValue
 * when there is one. The panel registers itself as a document listener on both fields, but those
 * callbacks do nothing.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BundleUtil;
import com.zenridor.editor.component.property.model.ScopeColorObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ColorScopePanel extends JPanel implements KeyListener, DocumentListener {

    private JLabel scope;
    private JLabel color;
    private JTextField startField;
    private JTextField endField;
    private ColorButton colorBtn;
    /**
     * Preferred pixel height shared by both fields and the color button; it is static and not
     * final, so a change affects only panels built afterwards.
     */
    private static int HEIGHT = 20;
    /**
     * Separator shown between the start and end fields.
     */
    private JLabel SYMBOL = new JLabel("----");

    /**
     * Resolved once when the class loads, with English fallbacks, and then passed through
     * BundleUtil again in the constructor.
     */
    private static final String COLOR = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_COLOR", "Color");
    private static final String SCOPE = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_SCOPE", "Range");

    /**
     * Null until setColorScopeValue is called or getColorScopeValue first runs; after that, the
     * same object is updated on every read.
     */
    private ScopeColorObj colorScopeValue;

    public ColorScopePanel() {
        // Defaults to the range 0 to 65535 with a null color handed to ColorButton.
        this(0, 65535, null);
    }

    public ColorScopePanel(long start, long end, Color c) {
        scope = new JLabel(BundleUtil.getString(SCOPE) + ":");
        color = new JLabel(BundleUtil.getString(COLOR) + ":");
        startField = new JTextField();
        endField = new JTextField();
        // The key filter only sees typed characters, so text set here or through setStartVal and
        // setEndVal is not checked.
        startField.setText(start + "");
        endField.setText(end + "");

        startField.addKeyListener(this);
        endField.addKeyListener(this);

        endField.getDocument().addDocumentListener(this);
        startField.getDocument().addDocumentListener(this);

        colorBtn = new ColorButton(c);

        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Extra width goes mostly to the fields (0.3 for start, 0.25 for end) and a little to the
        // labels (0.05), while the separator and button, at weight 0, keep their preferred widths.
        gbc.weightx = 0.05;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        ((GridBagLayout) getLayout()).setConstraints(scope, gbc);
        add(scope);

        startField.setPreferredSize(new Dimension(40, HEIGHT));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.3;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        ((GridBagLayout) getLayout()).setConstraints(startField, gbc);
        add(startField);

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        ((GridBagLayout) getLayout()).setConstraints(SYMBOL, gbc);
        add(SYMBOL);

        endField.setPreferredSize(new Dimension(40, HEIGHT));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 0.25;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        ((GridBagLayout) getLayout()).setConstraints(endField, gbc);
        add(endField);

        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 0.05;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        ((GridBagLayout) getLayout()).setConstraints(color, gbc);
        add(color);

        // The button has no fill constraint, so it stays at 75 by HEIGHT pixels.
        colorBtn.setPreferredSize(new Dimension(75, HEIGHT));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        ((GridBagLayout) getLayout()).setConstraints(colorBtn, gbc);
        add(colorBtn);

    }

    public Color getColor() {
        return colorBtn.getSelectColor();
    }

    public String getStartVal() {
        return startField.getText().trim();
    }

    public String getEndVal() {
        return endField.getText().trim();
    }

    public void setColorScopeValue(ScopeColorObj colorScopeValue) {
        this.colorScopeValue = colorScopeValue;
    }

    /**
     * Integer.parseInt throws NumberFormatException for an empty field, non-numeric text, or a
     * value outside int range, such as a start of 3000000000 passed to the long constructor. In
     * the update branch, the start is stored before the end is parsed, so a bad end leaves the new
     * start with the old end and color.
     */
    public ScopeColorObj getColorScopeValue() {
        if (colorScopeValue == null) {
            colorScopeValue = new ScopeColorObj(
                    Integer.parseInt(getStartVal()),
                    Integer.parseInt(getEndVal()),
                    getColor());
        } else {
            colorScopeValue.setStartVal(Integer.parseInt(getStartVal()));
            colorScopeValue.setEndVal(Integer.parseInt(getEndVal()));
            colorScopeValue.setColor(getColor());
        }
        return colorScopeValue;
    }

    public void setStartVal(String val) {
        startField.setText(val);
    }

    public void setEndVal(String val) {
        endField.setText(val);
    }

    /**
     * VK_0 to VK_9 share the character codes of '0' to '9', and VK_MINUS shares the code of '-',
     * so the typed character can be compared directly. A minus is accepted while the field has
     * none, wherever the caret is, so "5-" can be typed. Any other character is consumed.
     */
    public void keyTyped(KeyEvent e) {
        int keyChar = e.getKeyChar();
        if (keyChar >= KeyEvent.VK_0 && keyChar <= KeyEvent.VK_9) {
            return;//当输入的数字时正常输入
        } else if (keyChar == KeyEvent.VK_MINUS
                && (((JTextField) e.getSource()).getText().indexOf("-") == -1)) {
            return;
        } else {
            e.consume(); //关键，屏蔽掉非法输入
        }
    }

    /**
     * Required by KeyListener; filtering happens only in keyTyped.
     */
    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Document callbacks are required by DocumentListener and intentionally empty.
     */
    @Override
    public void insertUpdate(DocumentEvent de) {
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
    }

    @Override
    public void changedUpdate(DocumentEvent de) {
    }
}
