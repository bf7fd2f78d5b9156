/*
 * Tests for analog bars, block number editors and DataBindingUtils. They check that a bar clamps
 * its min and max to the range of its block format and type, and that the block number editor
 * lists the numbers for a block type. They also check how DataBindingUtils maps block types to
 * memory-area prefixes and block numbers to addresses.
 */
package com.zenridor.libs;

import com.zenridor.editor.component.AnalogBarComponent;
import com.zenridor.editor.component.property.editor.BlockFormatPropertyEdit;
import com.zenridor.editor.component.property.editor.BlockNumberPropertyEditor;

import java.beans.FeatureDescriptor;
import java.util.Arrays;

import org.junit.Test;
import org.openide.explorer.propertysheet.PropertyEnv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The controller's block model as the property editors and components apply it.
 */
public class Logo8Test {

    @Test
    public void anAnalogBarsMaximumFollowsItsBlockFormat() {
        AnalogBarComponent bar = new AnalogBarComponent();
        BlockFormatPropertyEdit formatEditor = new BlockFormatPropertyEdit();
        // The format editor reads its property from the attached environment, so it must be
        // attached before getTags is called.
        formatEditor.attachEnv(PropertyEnv.create(bar.getBlockFormat()));
        assertArrayEquals(new String[]{"Unsigned", "Signed"}, formatEditor.getTags());

        // Signed clamps 40000 to 32767 and Unsigned clamps 70000 to 65535, the 16-bit limits,
        // because no block type is set here.
        bar.getBlockFormat().setValue("Signed");
        bar.getMaxVal().setValue(40000L);
        assertEquals(32767L, (long) bar.getMaxVal().getValue());

        bar.getBlockFormat().setValue("Unsigned");
        bar.getMaxVal().setValue(70000L);
        assertEquals(65535L, (long) bar.getMaxVal().getValue());
    }

    @Test
    public void aSignedDoubleWordReachesBelowZero() {
        AnalogBarComponent bar = new AnalogBarComponent();
        // With type VD and Signed, -3000000000 is clamped to -2147483648, the signed 32-bit
        // minimum.
        bar.getBlockType().setValue("VD");
        bar.getBlockFormat().setValue("Signed");
        bar.getMinVal().setValue(-3000000000L);
        assertEquals(-2147483648L, (long) bar.getMinVal().getValue());
    }

    @Test
    public void keysAndTheShiftRegisterOfferTheirBlockNumbers() {
        assertArrayEquals(new String[]{"C1", "C2", "C3", "C4"}, blockNumbers("Cursor Key"));
        // The shift register's 32 numbers run S1.1 through S4.8, which is four groups of eight.
        String[] shiftRegister = blockNumbers("Shift Register");
        assertEquals(32, shiftRegister.length);
        assertEquals(Arrays.asList("S1.1", "S4.8"), Arrays.asList(shiftRegister[0], shiftRegister[31]));
    }

    @Test
    public void theMemoryAreaAndAddressOfKeysAndFlags() {
        assertEquals("C", DataBindingUtils.getRangeByBlockType("Cursor Key"));
        assertEquals("AM", DataBindingUtils.getRangeByBlockType("AM"));
        // The address is what follows the area prefix, so AM64 gives 64 and S2.5 keeps its dotted
        // 2.5.
        assertEquals("64", DataBindingUtils.getAddressByBlockNumberOrVM("AM64"));
        assertEquals("2.5", DataBindingUtils.getAddressByBlockNumberOrVM("S2.5"));
        assertEquals("32", DataBindingUtils.getTypeByAccessMode("DWORD"));
    }

    private static String[] blockNumbers(String blockType) {
        // A bare FeatureDescriptor is enough because the editor only reads the block type stored
        // under BLOCKTYPE.
        FeatureDescriptor property = new FeatureDescriptor();
        property.setValue(BlockNumberPropertyEditor.BLOCKTYPE, blockType);
        BlockNumberPropertyEditor editor = new BlockNumberPropertyEditor();
        editor.attachEnv(PropertyEnv.create(property));
        return editor.getTags();
    }
}
