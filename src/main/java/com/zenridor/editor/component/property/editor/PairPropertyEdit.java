/*
 * Edits a two-number property, a Point or a Dimension, through a modal popup dialog. attachEnv
 * reads the value type and the dialog title from the feature descriptor. getCurrentValue wraps the
 * stored value in a PairValueObject, or a -1, -1 placeholder when none is set. getCustomEditor
 * builds the dialog once and refills it on each later open. The dialog allows up to four digits
 * per field and, on Save, writes a new Point or Dimension back through setValue and closes.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyEditorSupport;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * PairPropertyEdit.java
 *
 *
 */
public class PairPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {
    private PopupDialog dialog;
    /**
     * Feature-descriptor keys for the value's class and the popup title.
     */
    public static final String TYPE = "TYPE";
    public static final String TITLE = "TITLE";
    /**
     * Point.class selects Point handling; any other type, null included, is treated as Dimension.
     */
    private Class type;
    private String title;

    public void attachEnv(PropertyEnv env) {
        type = (Class) env.getFeatureDescriptor().getValue(TYPE);

        title = (String) env.getFeatureDescriptor().getValue(TITLE);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public String getAsText() {
        // The shown text is PairValueObject's string form, including for the -1, -1 placeholder
        // when nothing is set.
        return getCurrentValue().toString();
    }

    @Override
    public void setAsText(String str) throws IllegalArgumentException {
        // Only null is rejected; the text is not parsed, and the value changes only through
        // setValue.
        if (str == null) {
            throw new IllegalArgumentException("null");
        }

    }

    @Override
    public Component getCustomEditor() {
        // One dialog is built and reused. Its fields are filled from the current value on every
        // open.
        if (dialog == null) {
            dialog = new PopupDialog(PairPropertyEdit.this);
        } else {
            dialog.initPanel();
        }
        return dialog;
    }

    public Object getCurrentValue() {
        Object obj = super.getValue();
        // With no stored value a -1, -1 placeholder is returned, so this method never returns
        // null.
        if (obj == null) {
            return initValueObj();
        }

        PairValueObject pv;
        // The stored object must match the type from attachEnv, or the cast throws
        // ClassCastException.
        if (type == Point.class) {
            pv = new PairValueObject((Point) obj);
        } else {
            pv = new PairValueObject((Dimension) obj);
        }

        return pv;
    }

    private PairValueObject initValueObj() {
        if (type == Point.class) {
            return new PairValueObject(new Point(-1, -1));
        } else {
            return new PairValueObject(new Dimension(-1, -1));
        }
    }

    /**
     * A modal dialog holding two labelled number fields, Save and Cancel buttons and an error
     * label; it reads and writes through the outer editor.
     */
    private class PopupDialog extends JDialog implements KeyListener {
        private final String SAVE = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Save", "Save");
        private final String CANCEL = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Cancel", "Cancel");
        private JButton saveBtn, cancelBtn;
        private JLabel label1, label2;
        private JTextField textField1, textField2;
        private JLabel errorMessage;
        private final String BAR_MESSAGE_CANNOT_EMPTY = LWEI18N.getInstance().getProperty("i18n.BAR_MESSAGE_CANNOT_EMPTY", "Value cannot be empty!");
        private JPanel mainPanel;

        private PairPropertyEdit editor;


        /**
         * Labels and fields are created before initPanel fills them. The dialog is then centred on
         * screen from its preferred size and made modal, so opening it blocks until it is hidden.
         */
        public PopupDialog(PairPropertyEdit editor) {
            setTitle(editor.title);
            setIconImage(null);
            this.editor = editor;

            mainPanel = new JPanel();
            BoxLayout layout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
            mainPanel.setLayout(layout);
            mainPanel.setPreferredSize(new Dimension(300, 180));
            mainPanel.add(Box.createVerticalStrut(10));

            label1 = new JLabel("");
            label2 = new JLabel("");
            textField1 = new JTextField();
            textField2 = new JTextField();
            textField1.addKeyListener(this);
            textField2.addKeyListener(this);

            JPanel pairValuePanel1 = setupPairValuePanel(label1, textField1);
            mainPanel.add(pairValuePanel1);
            JPanel pairValuePanel2 = setupPairValuePanel(label2, textField2);
            mainPanel.add(pairValuePanel2);

            mainPanel.add(Box.createVerticalStrut(10));
            JPanel btnPanel = setupButtonsPanel();
            mainPanel.add(btnPanel);

            errorMessage = new JLabel("");
            mainPanel.add(errorMessage);
            errorMessage.setForeground(Color.red);
            errorMessage.setPreferredSize(new Dimension(300, 20));
            errorMessage.setVisible(true);

            this.add(mainPanel);
            initPanel();
            Toolkit kit = Toolkit.getDefaultToolkit();
            Dimension screenSize = kit.getScreenSize();
            int winWidth = (int) this.getPreferredSize().getWidth();
            int winHeight = (int) this.getPreferredSize().getHeight();
            this.setLocation(screenSize.width / 2 - winWidth / 2, screenSize.height / 2 - winHeight / 2);
            this.setModal(true);
            setResizable(false);
        }

        private void initPanel() {
            PairValueObject pv = (PairValueObject) editor.getCurrentValue();
            label1.setText(pv.getTitle1());
            label2.setText(pv.getTitle2());
            // Negative numbers, such as the -1 placeholder, show as an empty field.
            textField1.setText(pv.getValue1() < 0 ? "" : pv.getValue1() + "");
            textField2.setText(pv.getValue2() < 0 ? "" : pv.getValue2() + "");
        }

        public JPanel setupButtonsPanel() {
            JPanel btnPan = new JPanel();
            btnPan.setLayout(new FlowLayout());
            saveBtn = new JButton(SAVE);
            saveBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveValue();
                }
            });
            cancelBtn = new JButton(CANCEL);
            cancelBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The popup is closed without saving.
                    setVisible(false);
                }
            });

            btnPan.add(saveBtn);
            btnPan.add(cancelBtn);
            return btnPan;
        }

        public JPanel setupPairValuePanel(JLabel label, JTextField textField) {
            JPanel pairValuePanel = new JPanel();
            pairValuePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
            textField.setPreferredSize(new Dimension(80, 25));
            label.setPreferredSize(new Dimension(80, 25));
            pairValuePanel.add(label);
            pairValuePanel.add(textField);
            return pairValuePanel;
        }

        private void saveValue() {
            // A fresh wrapper is fetched so the check below compares against the stored value.
            PairValueObject pairValue = (PairValueObject) editor.getCurrentValue();
            // If either field is empty or, as pasted text can be, not one to four digits, nothing is
            // saved and the dialog stays open.
            if (textField1.getText() == null || textField2.getText() == null || !textField1.getText().matches("\\d{1,4}") || !textField2.getText().matches("\\d{1,4}")) {
                return;
            }
            // Both fields hold one to four digits, so each number is between 0 and 9999.
            int v1 = Integer.parseInt(textField1.getText());
            int v2 = Integer.parseInt(textField2.getText());
            // An unchanged pair closes the dialog without calling setValue, so no change event
            // fires.
            if (pairValue.getValue1() != v1 || pairValue.getValue2() != v2) {
                pairValue.setValue1(v1);
                pairValue.setValue2(v2);
                // setValue gets a real Point or Dimension, which matches the casts in
                // getCurrentValue.
                PairPropertyEdit.this.setValue(editor.type == Point.class ? pairValue.toPoint() : pairValue.toDimension());
                // setAsText here only checks for null; the value was already set on the previous
                // line.
                editor.setAsText(pairValue.toString());
            }
            this.setVisible(false);

        }

        @Override
        public void keyTyped(KeyEvent e) {
            // Keeps each field to at most four digits while typing. Selected text is subtracted
            // first because typing replaces it: "1234" with "34" selected counts as 2, so a digit
            // is accepted.
            int keyChar = e.getKeyChar();
            int takenStringLength = ((JTextField) e.getSource()).getText().length();

            if (((JTextField) e.getSource()).getSelectedText() != null) {
                takenStringLength -= ((JTextField) e.getSource()).getSelectedText().length();
            }

            // VK_0 to VK_9 share their codes with the characters '0' to '9', so only digit
            // characters get through; consumed events never reach the field.
            if (!((keyChar >= KeyEvent.VK_0) && (keyChar <= KeyEvent.VK_9)) || (takenStringLength >= 4)) {
                e.consume();
                return;
            }
        }

        @Override
        public void keyPressed(KeyEvent e) {
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }
    }
}
