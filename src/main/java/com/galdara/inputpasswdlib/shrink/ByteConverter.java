/*
 * Hands a string to ByteDecoder.decode and returns the resulting bytes unchanged.
 */
package com.galdara.inputpasswdlib.shrink;

public class ByteConverter {

    public static byte[] toBytes(String strHex) {
        return ByteDecoder.decode(strHex);
    }

}
