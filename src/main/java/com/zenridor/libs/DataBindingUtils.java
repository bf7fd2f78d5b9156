package com.zenridor.libs;

/**
 * Turns a component's binding (block type, block number, access mode) into the codes the page's
 * binding attributes carry: the memory area, the address within it and the width in bits.
 */
public class DataBindingUtils {

    /**
     * The memory area of a block type: "Q" for Q, "AI" for AI, "V" for every variable type, "C",
     * "F" and "S" for cursor keys, function keys and the shift register.
     */
    public static String getRangeByBlockType(String blockType) {
        return Logo8.getBlockNumberByType(blockType);
    }

    /**
     * The address part of a block number: "3" for Q3, "1.2" for S1.2. A variable memory address
     * ("10.0", byte 10 bit 0) has no letters and stays as it is. Null gives "".
     */
    public static String getAddressByBlockNumberOrVM(String blockNumber) {
        if (null == blockNumber) {
            return "";
        }
        return blockNumber.replaceFirst("^[A-Za-z]+", "");
    }

    /**
     * The width in bits of an access mode: "1", "8", "16" or "32"; "" for anything else.
     */
    public static String getTypeByAccessMode(String accessMode) {
        if (Logo8.ACCESSMODE_BIT.equals(accessMode)) {
            return "1";
        }
        if (Logo8.ACCESSMODE_BYTE.equals(accessMode)) {
            return "8";
        }
        if (Logo8.ACCESSMODE_WORD.equals(accessMode)) {
            return "16";
        }
        if (Logo8.ACCESSMODE_DWORD.equals(accessMode)) {
            return "32";
        }
        return "";
    }
}
