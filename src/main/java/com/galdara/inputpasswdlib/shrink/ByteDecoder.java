/*
 * Turns hex text back into bytes, reversing ByteEncoder.
 */
package com.galdara.inputpasswdlib.shrink;

public class ByteDecoder {

    /**
     * Hex text, two digits a byte, either case.
     */
    public static byte[] decode(String hex) {
        // A trailing odd digit is ignored, so "ABC" gives one byte, 0xAB. A pair that is not hex
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
