package com.zenridor.libs;

/**
 * The block model of the controller: the block types a component can bind to, how many blocks of
 * each type exist, how their block numbers are written and the value range of analog blocks.
 * <p>
 * Digital inputs I1-I24, outputs Q1-Q20, flags M1-M64; analog inputs AI1-AI8, outputs AQ1-AQ8,
 * flags AM1-AM64; cursor keys C1-C4, function keys F1-F4, shift register bits S1.1-S4.8; variable
 * memory bytes 0-850, read by bit (V, "byte.bit"), byte (VB), word (VW) or double word (VD).
 */
public class Logo8 {

    /** Component kinds, as BlockTypePropertyEditor receives them. */
    public static final String DIGITAL = "Digital";
    public static final String ANALOG = "Analog";

    /** A digital code is one letter; its analog sibling ends with that letter. */
    public static final String BLOCKTYPE_DIGITAL_INPUT = "I";
    public static final String BLOCKTYPE_DIGITAL_OUTPUT = "Q";
    public static final String BLOCKTYPE_DIGITAL_MARKER = "M";
    public static final String BLOCKTYPE_ANALOG_INPUT = "AI";
    public static final String BLOCKTYPE_ANALOG_OUTPUT = "AQ";
    public static final String BLOCKTYPE_ANALOG_MARKER = "AM";
    public static final String BLOCKTYPE_VARIABLE = "V";
    public static final String BLOCKTYPE_VARIABLE_BYTE = "VB";
    public static final String BLOCKTYPE_VARIABLE_WORD = "VW";
    public static final String BLOCKTYPE_VARIABLE_DWORD = "VD";
    private static final String BLOCKTYPE_CURSOR_KEY = "Cursor Key";
    private static final String BLOCKTYPE_FUNCTION_KEY = "Function Key";
    private static final String BLOCKTYPE_SHIFT_REGISTER = "Shift Register";

    /** Prefixes of the block numbers of the key and shift register types. */
    public static final String BLOCKNUM_CURSOR_KEY = "C";
    public static final String BLOCKNUM_FUNCTION_KEY = "F";
    public static final String BLOCKNUM_SHIFT_REGISTER = "S";

    public static final String ACCESSMODE_BIT = "BIT";
    public static final String ACCESSMODE_BYTE = "BYTE";
    public static final String ACCESSMODE_WORD = "WORD";
    public static final String ACCESSMODE_DWORD = "DWORD";
    public static final String[] ACCESSMODES = {ACCESSMODE_BIT, ACCESSMODE_BYTE, ACCESSMODE_WORD, ACCESSMODE_DWORD};

    public static final String[] DIGITAL_BLOCKTYPES = {BLOCKTYPE_DIGITAL_INPUT, BLOCKTYPE_DIGITAL_OUTPUT,
        BLOCKTYPE_DIGITAL_MARKER, BLOCKTYPE_VARIABLE, BLOCKTYPE_CURSOR_KEY, BLOCKTYPE_FUNCTION_KEY,
        BLOCKTYPE_SHIFT_REGISTER};
    public static final String[] ANALOG_BLOCKTYPES = {BLOCKTYPE_ANALOG_INPUT, BLOCKTYPE_ANALOG_OUTPUT,
        BLOCKTYPE_ANALOG_MARKER, BLOCKTYPE_VARIABLE_BYTE, BLOCKTYPE_VARIABLE_WORD, BLOCKTYPE_VARIABLE_DWORD};

    public static final String BLOCK_FORMAT_UNSIGNED = "Unsigned";
    private static final String BLOCK_FORMAT_SIGNED = "Signed";
    /** Formats of a displayed value; bars and sliders only take the numeric ones. */
    public static final String[] BLOCK_FORMAT_SET = {BLOCK_FORMAT_UNSIGNED, BLOCK_FORMAT_SIGNED, "Hex", "Binary"};
    public static final String[] ANALOG_BLOCK_FORMAT_SET = {BLOCK_FORMAT_UNSIGNED, BLOCK_FORMAT_SIGNED};

    /** Variable memory holds the bytes 0 to 850. */
    private static final int VARIABLE_MEMORY_BYTES = 851;

    /**
     * The block types offered to a kind of component, as a new array on each call. Any other kind
     * gets every block type.
     */
    public static String[] getBlockTypeByType(String componentType) {
        if (DIGITAL.equals(componentType)) {
            return DIGITAL_BLOCKTYPES.clone();
        }
        if (ANALOG.equals(componentType)) {
            return ANALOG_BLOCKTYPES.clone();
        }
        String[] all = new String[DIGITAL_BLOCKTYPES.length + ANALOG_BLOCKTYPES.length];
        System.arraycopy(DIGITAL_BLOCKTYPES, 0, all, 0, DIGITAL_BLOCKTYPES.length);
        System.arraycopy(ANALOG_BLOCKTYPES, 0, all, DIGITAL_BLOCKTYPES.length, ANALOG_BLOCKTYPES.length);
        return all;
    }

    /**
     * How many blocks of a type exist: 24 for I, 8 for AI, 851 memory bytes for the variable
     * types. The shift register gives one more than its 4 registers, since its block numbers are
     * counted from 1 below that value. An unknown, empty or null type has none.
     */
    public static int getBlockMumberCountByType(String blockType) {
        if (null == blockType) {
            return 0;
        }
        switch (blockType) {
            case BLOCKTYPE_DIGITAL_INPUT:
                return 24;
            case BLOCKTYPE_DIGITAL_OUTPUT:
                return 20;
            case BLOCKTYPE_DIGITAL_MARKER:
            case BLOCKTYPE_ANALOG_MARKER:
                return 64;
            case BLOCKTYPE_ANALOG_INPUT:
            case BLOCKTYPE_ANALOG_OUTPUT:
                return 8;
            case BLOCKTYPE_CURSOR_KEY:
            case BLOCKTYPE_FUNCTION_KEY:
                return 4;
            case BLOCKTYPE_SHIFT_REGISTER:
                return 5;
            case BLOCKTYPE_VARIABLE:
            case BLOCKTYPE_VARIABLE_BYTE:
            case BLOCKTYPE_VARIABLE_WORD:
            case BLOCKTYPE_VARIABLE_DWORD:
                return VARIABLE_MEMORY_BYTES;
            default:
                return 0;
        }
    }

    /**
     * The letters a block number of this type starts with: "AI" for AI3, "C" for cursor keys, "S"
     * for the shift register, "V" for variable memory. Null gives "".
     */
    public static String getBlockNumberByType(String blockType) {
        if (null == blockType) {
            return "";
        }
        if (BLOCKTYPE_CURSOR_KEY.equals(blockType)) {
            return BLOCKNUM_CURSOR_KEY;
        }
        if (BLOCKTYPE_FUNCTION_KEY.equals(blockType)) {
            return BLOCKNUM_FUNCTION_KEY;
        }
        if (BLOCKTYPE_SHIFT_REGISTER.equals(blockType)) {
            return BLOCKNUM_SHIFT_REGISTER;
        }
        if (isVariable(blockType)) {
            return BLOCKTYPE_VARIABLE;
        }
        return blockType;
    }

    /**
     * The highest block number of a type. For variable memory it is the last byte at which a
     * value of the type's width still fits: 850 for V and VB, 849 for VW, 847 for VD.
     */
    public static int getBlockNumberMaxByBlockType(String blockType) {
        int count = getBlockMumberCountByType(blockType);
        if (isVariable(blockType)) {
            return count - getByteWidth(blockType);
        }
        return count;
    }

    /**
     * The largest value an analog block holds in a format: 65535 unsigned and 32767 signed for a
     * word, 255 and 127 for a byte (VB), 4294967295 and 2147483647 for a double word (VD).
     */
    public static long getAnalogBlockMaximumValueByTypeAndFormat(Object blockType, String format) {
        int bits = getByteWidth(blockType) * 8;
        if (BLOCK_FORMAT_SIGNED.equals(format)) {
            return (1L << (bits - 1)) - 1;
        }
        return (1L << bits) - 1;
    }

    /**
     * The smallest value an analog block holds in a format: 0 unsigned, and -32768, -128 or
     * -2147483648 signed for a word, byte or double word.
     */
    public static long getAnalogBlockMinimumValueByTypeAndFormat(Object blockType, String format) {
        if (BLOCK_FORMAT_SIGNED.equals(format)) {
            return -(1L << (getByteWidth(blockType) * 8 - 1));
        }
        return 0;
    }

    private static boolean isVariable(Object blockType) {
        return BLOCKTYPE_VARIABLE.equals(blockType) || BLOCKTYPE_VARIABLE_BYTE.equals(blockType)
                || BLOCKTYPE_VARIABLE_WORD.equals(blockType) || BLOCKTYPE_VARIABLE_DWORD.equals(blockType);
    }

    /** Bytes of one value: 1 for V and VB, 4 for VD, 2 (a word) for every other type. */
    private static int getByteWidth(Object blockType) {
        if (BLOCKTYPE_VARIABLE.equals(blockType) || BLOCKTYPE_VARIABLE_BYTE.equals(blockType)) {
            return 1;
        }
        if (BLOCKTYPE_VARIABLE_DWORD.equals(blockType)) {
            return 4;
        }
        return 2;
    }
}
