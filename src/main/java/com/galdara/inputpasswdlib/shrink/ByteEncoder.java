/*
 * Renders bytes as upper-case hex text, reversing ByteDecoder.
 */
package com.galdara.inputpasswdlib.shrink;

public class ByteEncoder {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex, two digits a byte.
     */
    public static String encode(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble is masked after the shift, so a negative byte such as -1 (0xFF)
            // gives "FF".
            hex.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return hex.toString();
    }
}
