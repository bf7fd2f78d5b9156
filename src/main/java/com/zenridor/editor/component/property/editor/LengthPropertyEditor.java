/*
 * Edits a positive integer length for a block property in a property sheet, capped by how much
 * address space is left after the block's start. attachEnv reads the block type, block number and
 * access mode from the feature descriptor and registers this object as the in-place editor
 * factory. getInplaceEditor then builds one Inplace editor from those three values. Inplace works
 * out the start address from the block number, sets the text field's limits from it, and passes
 * values between the field and the connected PropertyEditor.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.core.ui.IntegerJTextField;
import com.zenridor.libs.Logo8;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;

/**
 * 
 * Length PropertyEditor
 * 
 * 
 */
public class LengthPropertyEditor extends PropertyEditorSupport
		implements ExPropertyEditor, InplaceEditor.Factory {

	/** inplace editor */
	private InplaceEditor ed = null;
	private String blockType = null;
	private String blockNumber = null;
	private String accessMode = null;
	/**
	 * These keys are where attachEnv finds the block type, block number and access mode in the
	 * property's feature descriptor.
	 */
	public static String BLOCK_TYPE="BlockType";
	public static String BLOCK_NUMBER="BlockNumber";
	public static String ACCESS_MODE="AccessMode";
	
	/**
	 * getAsText method
	 * 
	 * @return value as text
	 */
	@Override
	public String getAsText() {
		// The stored value must be an Integer or the cast fails; a null value gives the text
		// "null".
		Integer length = (Integer) getValue();
		return String.valueOf(length);
	}

	/**
	 * setAsText method
	 * 
	 * @param s
	 *            new value
	 */
	public void setAsText(String s) {
		// Integer.valueOf throws NumberFormatException for text that is not a whole number, and
		// then nothing is stored.
		setValue(Integer.valueOf(s));
	}

	/**
	 * attach editor to environment
	 */
	public void attachEnv(PropertyEnv pe) {
		// The three values are cast to String, so the descriptor must hold strings or null under
		// these keys.
		blockType = (String) pe.getFeatureDescriptor().getValue(BLOCK_TYPE);
		blockNumber = (String) pe.getFeatureDescriptor().getValue(BLOCK_NUMBER);
		accessMode = (String) pe.getFeatureDescriptor().getValue(ACCESS_MODE);
		pe.registerInplaceEditorFactory(this);
	}

	/**
	 * Factory: inplace editor
	 */
	public InplaceEditor getInplaceEditor() {
		// The editor is built once and cached, so it keeps the block values attached before the
		// first call; later attachEnv calls do not change its limits.
		if (ed == null) {
			ed = new Inplace(blockType, blockNumber, accessMode);
		}
		return ed;
	}

	/**
	 * This in-place editor is backed by an IntegerJTextField whose limits are fixed when it is
	 * built.
	 */
	private static class Inplace implements InplaceEditor {
		
		private PropertyEditor editor = null;
		private PropertyModel model = null;
		private IntegerJTextField text = null;
		private String blockType = null;
		private String blockNumber = null;
		private String accessMode = null;

		private Inplace(String blockType, String blockNumber, String accessMode) {
			this.blockType = blockType;
			this.blockNumber = blockNumber;
			this.accessMode = accessMode;
			text = new IntegerJTextField();
			// Lengths start at 1; the upper limit comes from setMax.
			text.setMin(1);
			setMax();
			text.setEditable(true);
		}
		
		/**
		 * Sets the field's maximum from the type's range count and the start address in bits. For
		 * variable types the range is scaled to the access mode with integer division. With a
		 * range of 100 and block number "3.5" (start 29), bit gives 800 - 29 = 771, byte 100 - 3 =
		 * 97, word 50 - 1 = 49 and dword 25 - 0 = 25.
		 */
		private void setMax(){
			int startAddress = getStartAddress(blockType, blockNumber);
			int range = Logo8.getBlockMumberCountByType(blockType);
			int max = 0;
			if (Logo8.BLOCKTYPE_VARIABLE.equals(blockType) || Logo8.BLOCKTYPE_VARIABLE_WORD.equals(blockType)
					|| Logo8.BLOCKTYPE_VARIABLE_DWORD.equals(blockType) || Logo8.BLOCKTYPE_VARIABLE_BYTE.equals(blockType)) {
				if(Logo8.ACCESSMODE_BIT.equals(accessMode)){
					max = range*8 - startAddress;
				}else if(Logo8.ACCESSMODE_BYTE.equals(accessMode)){
					max = range - startAddress/8;
				}else if(Logo8.ACCESSMODE_WORD.equals(accessMode)){
					max = range/2 - startAddress/16;
				} else if (Logo8.ACCESSMODE_DWORD.equals(accessMode)) {
					max = range / 4 - startAddress / 32;
				}
			}
			// A max of 0 falls back to range minus start address. That happens for a non-variable
			// type, an unmatched access mode or a computed zero.
			if(max==0){
				text.setMax(range - startAddress);// remaining of range 
			}else{
				text.setMax(max);// remaining of range 
			}
		}
		
		/**
		 * Turns the block number into a start address. For variable types the part before the
		 * point is a byte and the first decimal digit is a bit, so "3.5" becomes 3 * 8 + 5 = 29.
		 */
		private int getStartAddress(String blockType, String blockNum) {
			if (Logo8.BLOCKTYPE_VARIABLE.equals(blockType) || Logo8.BLOCKTYPE_VARIABLE_WORD.equals(blockType)
					|| Logo8.BLOCKTYPE_VARIABLE_DWORD.equals(blockType)
					|| Logo8.BLOCKTYPE_VARIABLE_BYTE.equals(blockType)) {
				Double vm = Double.valueOf(blockNum);
				int vb = vm.intValue();

				// Both parts are rounded to one decimal through their string forms so the bit
				// digit comes out exact: "3.5" gives 3.5 - 3.0 = 0.5, times 10 = 5.
				BigDecimal bd1 = new BigDecimal(Double.toString(vm));
				bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
				BigDecimal bd2 = new BigDecimal(Double.toString(vb));
				bd2 = bd2.setScale(1, BigDecimal.ROUND_HALF_UP);
				int bits = bd1.subtract(bd2).multiply(new BigDecimal(10)).intValue();

				return vb * 8 + bits;
			} else if ("Shift Register".equals(blockType)) {
				// The first character is dropped, then the same byte.bit form is parsed.
				String num = blockNum.substring(1);
				Double vm = Double.valueOf(num);
				int vb = vm.intValue();

				BigDecimal bd1 = new BigDecimal(Double.toString(vm));
				bd1 = bd1.setScale(1, BigDecimal.ROUND_HALF_UP);
				BigDecimal bd2 = new BigDecimal(Double.toString(vb));
				bd2 = bd2.setScale(1, BigDecimal.ROUND_HALF_UP);
				int bits = bd1.subtract(bd2).multiply(new BigDecimal(10)).intValue();

				return vb * 8 + bits;
			} else {
				// Other types parse the text after the character where the type's constant is
				// found; analog types search for the matching digital constant. If it is not
				// found, indexOf gives -1 and the whole text is parsed. For unlisted types index
				// stays 0, so the first character is skipped.
				int index = 0;
				if(Logo8.BLOCKTYPE_DIGITAL_INPUT.equals(blockType) || Logo8.BLOCKTYPE_ANALOG_INPUT.equals(blockType)){
					index = blockNum.indexOf(Logo8.BLOCKTYPE_DIGITAL_INPUT);
				}else if(Logo8.BLOCKTYPE_DIGITAL_OUTPUT.equals(blockType) || Logo8.BLOCKTYPE_ANALOG_OUTPUT.equals(blockType)){
					index = blockNum.indexOf(Logo8.BLOCKTYPE_DIGITAL_OUTPUT);
				}else if(Logo8.BLOCKTYPE_DIGITAL_MARKER.equals(blockType) || Logo8.BLOCKTYPE_ANALOG_MARKER.equals(blockType)){
					index = blockNum.indexOf(Logo8.BLOCKTYPE_DIGITAL_MARKER);
				}
				String num = blockNum.substring(index+1);
				return Integer.valueOf(num);
			}
		}

		/**
		 * reset reads editor.getValue(), so connect must be called before any reset.
		 */
		public void connect(PropertyEditor pe, PropertyEnv env) {
			editor = pe;
			reset();
		}

		public JComponent getComponent() {
			return (text);
		}

		public void clear() {
			// avoid memory leaks:
			editor = null;
			model = null;
		}

		public Object getValue() {
			return (text.getValue());
		}

		/**
		 * The value must be a String holding a whole number; any other object fails the cast.
		 */
		public void setValue(Object value) {
			text.setValue(Integer.valueOf((String) value));
		}

		public boolean supportsTextEntry() {
			return (false);
		}

		public void reset() {
			Integer length = (Integer) editor.getValue();
			// A null value leaves the field's current contents in place.
			if (length != null) {
				text.setValue(length);
			}
		}

		/**
		 * Listeners are not kept, so this editor reports no actions to the property sheet.
		 */
		public void addActionListener(ActionListener al) {
		}

		public void removeActionListener(ActionListener al) {
		}

		public KeyStroke[] getKeyStrokes() {
			return (new KeyStroke[0]);
		}

		public PropertyEditor getPropertyEditor() {
			return (editor);
		}

		public PropertyModel getPropertyModel() {
			return (model);
		}

		public void setPropertyModel(PropertyModel pm) {
			model = pm;
		}

		public boolean isKnownComponent(Component cmpnt) {
			return (cmpnt == text) || text.isAncestorOf(cmpnt);
		}
	}
}
