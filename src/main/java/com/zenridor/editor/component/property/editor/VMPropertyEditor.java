/*
 * Edits a property value kept as a decimal string whose integer part is a block number and whose
 * tenths digit is a bit index from 0 to 7. attachEnv reads the enable flag and block type from the
 * property's descriptor. The custom editor is a modal dialog with two spinners: it splits the
 * current value into the spinners and, on OK, joins them back into the string stored with
 * setValue. getAsText shows the whole string for variable blocks and only the integer part for
 * other types. attachEnv sets the block type the dialog is built from, so it is expected to run
 * before getCustomEditor.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.ui.EditableNumericSpinner;
import com.zenridor.libs.Logo8;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * designer property for block number
 * 
 * 
 */
public class VMPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
   
    /** custom property editor component */
    private VMPanel panel;
    /** whether can edit property */
    private boolean canEdit = false;
    /** canEdit property: enabled or disabled */
    public static String ENABLED = "enabled";
    /** whether has been init */
    private boolean isInit = false;
    /** property for block type */
    private String blocktype;
    
    /**
     * Non-variable types show the number truncated toward zero: "12.3" gives 12.0 as a double,
     * then the int 12, then "12".
     */
    public String getAsText() {
        
        String vm = (String) getValue();
        
        if (vm == null) {
            return "";
        }
        if (Logo8.BLOCKTYPE_VARIABLE.equals(blocktype)) {
            return vm + "";
        }
        return (int)Double.parseDouble(vm) + "";
    }
    
    public void setAsText(String str) throws IllegalArgumentException {
        
        // An empty string or a lone "." clears the value to null.
        if (str == null) {
            throw new IllegalArgumentException("null");
        }
        
        if ("".equals(str)) {
            setValue(null);
            
            return;
        }
        
        if (".".equals(str)) {
            setValue(null);
            return;
        }
        
        // Any other text is stored as given; getAsText and initValue parse it as a double later.
        setValue(str);
    }
    
    /**
     * Setting isInit makes supportsCustomEditor answer with canEdit from now on.
     */
    public void attachEnv(PropertyEnv env) {
        isInit = true;
        Object cp = env.getFeatureDescriptor().getValue(ENABLED);
        if (null != cp) {
            // canEdit stays false unless the descriptor carries the enabled attribute, and the
            // cast needs that attribute to be a Boolean.
            canEdit = (Boolean) cp;
        }
        // Appending "" turns a missing attribute into the text "null", so blocktype is never null
        // after this call.
        blocktype = env.getFeatureDescriptor().getValue(BlockNumberPropertyEditor.BLOCKTYPE) + "";
    }
    
    public Component getCustomEditor() {
        // Built once and reused, so the block type at the first call fixes the spinner range and
        // bit visibility for the panel's lifetime. The spinners start from the current value on
        // each call.
        if (panel == null) {
            panel = new VMPanel(this, blocktype);
        } else {
            panel.initValue(panel.fDBSpinner1, panel.fDBSpinner2);
        }
        return panel;
    }
    
    /**
     * Before attachEnv the custom editor is offered; after it, only when the descriptor enabled
     * it.
     */
    public boolean supportsCustomEditor() {
        if (isInit) {
            return canEdit;
        }
        return true;
    }
    
    /**
     * VM(block number) property editor panel
     * 
     * 
     */
    private class VMPanel extends JDialog {
        private final EditableNumericSpinner fDBSpinner1 = new EditableNumericSpinner();
        private final EditableNumericSpinner fDBSpinner2 = new EditableNumericSpinner();
        /**
         * Uses the variable block type, so the bit spinner is shown.
         */
        public VMPanel(VMPropertyEditor editor) {
            this(editor, Logo8.BLOCKTYPE_VARIABLE);
        }
        public VMPanel(final VMPropertyEditor editor, String blockType) {
            
            JPanel p1 = new JPanel();
            JPanel p2 = new JPanel();
            
            JLabel label = new JLabel(blockType + ":");
            // The upper bound for the block number comes from the block type.
            fDBSpinner1.setMinMax(0, Logo8.getBlockNumberMaxByBlockType(blockType));
            fDBSpinner1.setSpinnerWidth(40);
            
            JLabel label2 = new JLabel(LWEI18N.getInstance().getProperty("i18n.VMPROPERTYEDITOR_Bits", "Bits") + ":");
            fDBSpinner2.setMinMax(0, 7);
            fDBSpinner2.setSpinnerWidth(40);
            
            // Loads the spinners from the editor's current value before the buttons are wired.
            initValue(fDBSpinner1, fDBSpinner2);
            
            JButton okButton = new JButton(LWEI18N.getInstance().getProperty("i18n.VMPROPERTYEDITOR_Ok", "OK"));
            okButton.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    
                    int vb = fDBSpinner1.getValue();
                    int bits = fDBSpinner2.getValue();
                    
                    // Bits 0 to 7 become a single tenths digit: block 12 with bit 3 gives 12 +
                    // 0.3, stored as "12.3"; block 5 with bit 0 is stored as "5.0".
                    double dBits = bits / 10.0;
                    
                    Double val = vb + dBits;
                    
                    editor.setValue(val.toString());
                    
                    // Hiding the dialog ends its modal wait; the value has already been written.
                    setVisible(false);
                }
                
            });
            JButton cancelButton = new JButton(LWEI18N.getInstance().getProperty("i18n.VMPROPERTYEDITOR_Cancel", "Cancel"));
            cancelButton.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    
                    // Cancel closes without calling setValue, so the property keeps its old value.
                    setVisible(false);
                }
            });
            p1.add(label);
            p1.add(fDBSpinner1);
            p1.add(label2);
            p1.add(fDBSpinner2);
            
            p2.add(okButton);
            p2.add(cancelButton);
            
            // "North" and "South" are BorderLayout positions in the dialog's content pane.
            this.add(p1, "North");
            this.add(p2, "South");
            this.setResizable(false);
            
            // Only the spinner is hidden; on OK its value, set from the current value's tenths
            // digit, still goes into the result.
            if (!isShowBitByBlockType(blockType)) {
                label2.setVisible(false);
                fDBSpinner2.setVisible(false);
            }
            
            this.setMinimumSize(new Dimension(300, 100));
            
            // The preferred size, together with the minimum size set above, is used to centre the
            // dialog on the screen.
            Dimension newSize = getPreferredSize();
            int windowWidth = (int) newSize.getWidth();
            int windowHeight = (int) newSize.getHeight();
            Toolkit kit = Toolkit.getDefaultToolkit();
            Dimension screenSize = kit.getScreenSize();
            int screenWidth = screenSize.width;
            int screenHeight = screenSize.height;
            this.setLocation(screenWidth / 2 - windowWidth / 2, screenHeight / 2 - windowHeight / 2);
            this.setModal(true);
        }
        
        private boolean isShowBitByBlockType(String blockType) {
            if (blockType.equals(Logo8.BLOCKTYPE_VARIABLE)) {
                return true;
            }
            return false;
        }
        
        private void initValue(EditableNumericSpinner fDBSpinner1, EditableNumericSpinner fDBSpinner2) {
             // getValue resolves to the enclosing editor, since JDialog has no such method. A null
             // value, or text that is no number such as "", starts both spinners at 0.
             String vmStr = (String)getValue();
             Double vm = null;
             try {
                 vm = vmStr == null ? null : new Double(vmStr);
             } catch (NumberFormatException e) {
             }
             
             vm = (vm == null ? 0.0 : vm);
             // intValue truncates toward zero, so 12.3 gives a block number of 12.
             int vb = vm.intValue();
             
             // Building from Double.toString keeps the decimal text: "12.3" gives 12.3 and 12.0, a
             // difference of 0.3, so the bit is 3. A value such as 12.35 first rounds half up to
             // 12.4, giving 4.
             BigDecimal bd1 = new BigDecimal(Double.toString(vm));
             bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
             BigDecimal bd2 = new BigDecimal(Double.toString(vb));
             bd2 = bd2.setScale(1, BigDecimal.ROUND_HALF_UP);
             
             int bits = bd1.subtract(bd2).multiply(new BigDecimal(10)).intValue(); 
             fDBSpinner1.setInitialValue(vb);
             fDBSpinner2.setInitialValue(bits);
             
        }
    }
    
}
