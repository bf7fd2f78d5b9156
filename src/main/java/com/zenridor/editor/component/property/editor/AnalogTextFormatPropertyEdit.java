/*
 * Edits a TextFormatObj property as a number format: a symbol placed a given count of digits from
 * the right of the sample 65535. Text typed into the property sheet goes through setAsText, which
 * takes the symbol and place from the text itself. The custom editor is a modal FormatDialog whose
 * combo box and spinner redraw a sample label. Its Save writes the editor's shared symbol and
 * symbPlace fields, then hands the label's text back to setAsText.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BundleUtil;
import com.zenridor.editor.component.property.model.TextFormatObj;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditorSupport;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class AnalogTextFormatPropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * The last symbol and place, set by the dialog's save and by setAsText from the text. Both are
     * null until the first of them.
     */
    private String symbol;
    private Integer symbPlace;

    @Override
    public void attachEnv(PropertyEnv pe) {
    }
    private FormatDialog formatDialog;

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        // The dialog is built once and reused, so a later open loads its fields from the editor
        // value again.
        if (formatDialog == null) {
            formatDialog = new FormatDialog(this);
        } else {
            // Selecting an item or setting a different spinner value fires the dialog's listeners,
            // so the sample label is redrawn from the loaded values; getValue must hold a
            // TextFormatObj here or the cast fails.
            formatDialog.symbolCombo.setSelectedItem(((TextFormatObj) getValue()).getSymbol());
            formatDialog.placeSpinner.setValue(((TextFormatObj) getValue()).getSymbPlace());
        }
        return formatDialog;
    }

    @Override
    public String getAsText() {
        TextFormatObj value = (TextFormatObj) getValue();
        return value.getDisplay();
    }

    @Override
    public void setAsText(String str) throws IllegalArgumentException {
        if (str == null) {
            throw new IllegalArgumentException("null");
        }

        // The symbol is the non-digit in the text and the place the count of digits after it, so
        // "655.35" gives "." and 2. Text without a symbol is place 0 and keeps the last symbol, or
        // the value's one.
        String symb = str.replaceAll("[0-9]", "");
        symbol = symb.isEmpty() ? (null == symbol ? ((TextFormatObj) getValue()).getSymbol() : symbol) : symb;
        // Example: "6.5535" has length 6 and its symbol at index 1, so the place is 6 - 1 - 1 = 4.
        symbPlace = symb.isEmpty() ? 0 : str.length() - 1 - str.indexOf(symb);
        // PropertyEditorSupport.setValue stores the new object and fires a property change, which
        // is how the property sheet learns of the edit.
        setValue(new TextFormatObj(symbol, symbPlace, str));
    }

    private class FormatDialog extends JDialog {

        private static final String PANEL_TITLE = "FORMAT_PANEL_TITLE";
        private final String SAVE = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Save", "Save");
        private final String CANCEL = LWEI18N.getInstance().getProperty("i18n.BUTTON_TEXT_Close", "Close");
        private final String SCOPE = LWEI18N.getInstance().getProperty("i18n.BAR_LBL_TEXT_SCOPE", "Range");
        private final String SYMBOL_PLACE = LWEI18N.getInstance().getProperty("i18n.FORMAT_LBL_TEXT_SYMBOL_PLACE", "Symbol Place:");
        private final String DISPLAY = LWEI18N.getInstance().getProperty("i18n.FORMAT_LBL_TEXT_DISPLAY", "Display as:");
        private JButton saveBtn;
        private JButton cancelBtn;
        JPanel contentPan = new JPanel();
        JComboBox symbolCombo = new JComboBox();
        JLabel scopeLbl = new JLabel();
        JSpinner placeSpinner = new JSpinner();
        JLabel placeLbl = new JLabel();
        JLabel demoLbl = new JLabel();
        JLabel displayLbl = new JLabel();
        AnalogTextFormatPropertyEdit editor;

        public FormatDialog(AnalogTextFormatPropertyEdit editor) {
            // Set Title
            setTitle(BundleUtil.getString(PANEL_TITLE));
            // Must be set before setupFormPanel runs, because that method reads the starting
            // symbol and place from editor.getValue().
            this.editor = editor;

            // Main Panel which will hold whole dialog. Its null layout gives no preferred size, so
            // it is set to the form's 100 pixels above the buttons' 30.
            JPanel mainPanel = new JPanel();
            mainPanel.setPreferredSize(new Dimension(300, 130));

            // The buttons are built first because updateDemoString, called while the form panel is
            // set up, calls saveBtn.setEnabled and needs the button to exist.
            JPanel btnPanel = setupButtonsPanel();
            JPanel formPanel = setupFormPanel();

            // Lay it out
            mainPanel.setLayout(null);
            mainPanel.add(formPanel);
            mainPanel.add(btnPanel);

            add(mainPanel);
            pack();

            // Set window default size and set its position on screen
            int winWidth = (int) getPreferredSize().getWidth();
            int winHeight = (int) getPreferredSize().getHeight();

            Toolkit kit = Toolkit.getDefaultToolkit();
            Dimension screenSize = kit.getScreenSize();
            // Centres the window: a 1920 by 1080 screen and a 300 by 130 window put the top-left
            // corner at (810, 475).
            setLocation(screenSize.width / 2 - winWidth / 2, screenSize.height / 2 - winHeight / 2);

            setModal(true);
            setResizable(false);
        }

        private JPanel setupButtonsPanel() {
            JPanel btnPan = new JPanel();

            saveBtn = new JButton(SAVE);
            saveBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveFormat();
                }
            });
            // Save starts disabled and is enabled by updateDemoString once a place above 0 is
            // shown; nothing disables it again.
            saveBtn.setEnabled(false);
            cancelBtn = new JButton(CANCEL);
            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel only hides the dialog, so the editor value and its symbol fields stay
                    // as they were.
                    FormatDialog.this.setVisible(false);
                }
            });

            btnPan.setLayout(null);
            // Below the form panel, which takes the first 100 pixels.
            btnPan.setBounds(new Rectangle(0, 100, 400, 30));
            saveBtn.setBounds(0, 0, 80, 20);
            cancelBtn.setBounds(100, 0, 80, 20);
            btnPan.add(saveBtn);
            btnPan.add(cancelBtn);
            return btnPan;
        }

        private JPanel setupFormPanel() {
            scopeLbl.setText(SCOPE + ":");
            placeLbl.setText(SYMBOL_PLACE);
            displayLbl.setText(DISPLAY);

            String currentSymbol = ",";
            Integer currentSymbolPlace = 0;

            TextFormatObj obj = (TextFormatObj) editor.getValue();
            if (null != obj) {
                currentSymbol = obj.getSymbol();
                currentSymbolPlace = obj.getSymbPlace();
            }

            // Listeners go on before the starting values are set, so setting a value that differs
            // from the control's current one already redraws the sample.
            placeSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent evt) {
                    placeSpinnerStateChanged(evt);
                }
            });
            placeSpinner.setValue(currentSymbolPlace);

            // Only these two symbols are offered; a loaded symbol outside the list leaves the
            // combo's selection as it was, since a non-editable combo ignores unknown items.
            symbolCombo.setModel(new DefaultComboBoxModel(new String[]{".", ":"}));
            symbolCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    symbolComboItemStateChanged(evt);
                }
            });
            symbolCombo.setSelectedItem(currentSymbol);
            // Drawn explicitly because neither listener fires when the loaded value equals the
            // control's current one, for example a place of 0 on a fresh spinner.
            updateDemoString(currentSymbol, currentSymbolPlace);
            // Store UI components in panel
            contentPan.setLayout(null);

            contentPan.setBounds(new Rectangle(0, 0, 300, 100));
            contentPan.add(placeLbl);
            contentPan.add(scopeLbl);
            contentPan.add(symbolCombo);
            contentPan.add(placeSpinner);
            contentPan.add(displayLbl);
            contentPan.add(demoLbl);
            // Absolute layout in three 30-pixel rows for symbol, place and sample; labels take x 0
            // to 80 and controls start at x 90.
            scopeLbl.setBounds(0, 0, 80, 20);
            symbolCombo.setBounds(90, 0, 80, 20);
            placeLbl.setBounds(0, 30, 80, 20);
            placeSpinner.setBounds(90, 30, 80, 20);
            displayLbl.setBounds(0, 60, 80, 20);
            demoLbl.setBounds(90, 60, 80, 20);
            return contentPan;
        }

        /**
         * Both handlers read the current values of both controls, so a change to either redraws
         * the sample with the other's setting.
         */
        private void placeSpinnerStateChanged(ChangeEvent evt) {
            Integer spin_val = (Integer) placeSpinner.getValue();
            String symb = (String) symbolCombo.getSelectedItem();
            updateDemoString(symb, spin_val);
        }

        private void symbolComboItemStateChanged(ItemEvent evt) {
            Integer spin_val = (Integer) placeSpinner.getValue();
            String symb = (String) symbolCombo.getSelectedItem();
            updateDemoString(symb, spin_val);
        }

        private void saveFormat() {
            AnalogTextFormatPropertyEdit.this.symbol = (String) symbolCombo.getSelectedItem();
            AnalogTextFormatPropertyEdit.this.symbPlace = (Integer) placeSpinner.getValue();
            // The symbol must be set before setAsText, which keeps it when the text has none
            // (place 0).
            editor.setAsText(demoLbl.getText());
            setVisible(false);
        }

        private void updateDemoString(String symb, Integer spinVal) {
            String[] demoStrArr = new String[]{"6", "5", "5", "3", "5"};

            // The spinner has no bounds of its own, so the place is clamped to 0..4 here; writing
            // the clamped value back fires the change listener once more, which redraws with the
            // in-range value.
            if (spinVal > 4) {
                placeSpinner.setValue(4);
                spinVal = 4;
            } else if (spinVal < 0) {
                placeSpinner.setValue(0);
                spinVal = 0;
            }

            StringBuilder demoStr = new StringBuilder();
            for (int i = 0; i < demoStrArr.length; i++) {
                demoStr.append(demoStrArr[i]);
                if (i < demoStrArr.length - 1) {
                    // The symbol goes after digit i when i = 4 - place, so place 2 gives "655.35"
                    // and place 4 gives "6.5535". Place 0 would mean after the last digit, which
                    // the check on i skips, so the sample stays "65535".
                    if (spinVal == demoStrArr.length - i - 1) {
                        demoStr.append(symb);
                    }
                }
            }

            if (spinVal > 0) {
                saveBtn.setEnabled(true);
            }
            demoLbl.setText(demoStr.toString());
        }
    }
}
