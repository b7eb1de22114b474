/*
 * Encrypts a string with the RSA public key from Keys: ByteConverter turns the string into bytes,
 * which are encrypted with PKCS#1 v1.5 padding and encoded by ByteEncoder. encryptPassword catches
 * every failure, logs it and returns an empty string, while the other helpers rethrow checked
 * exceptions unchanged.
 */
package com.galdara.inputpasswdlib.shrink;

import com.galdara.netconnect.utils.LogUtils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static String encryptPassword(String password) {
        String result;
        try {
            byte[] pwdBt = ByteConverter.toBytes(password);
            // The key bytes are read as an X.509 SubjectPublicKeyInfo encoding.
            X509EncodedKeySpec keySpec = x509KeySpec(Keys.RSA_PUBLIC_KEY.value());
            RSAPublicKey rsaPublicKey = generatePublicKey(keySpec);
            byte[] encryptedData = rsaEncrypt(pwdBt, rsaPublicKey);
            result = ByteEncoder.encode(encryptedData);
        } catch (Exception e) {
            LogUtils.d("支付密码加密失败");
            LogUtils.d(e.getMessage());
            result = "";
        }
        return result;
    }

    public static RSAPublicKey generatePublicKey(KeySpec keySpec) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public static X509EncodedKeySpec x509KeySpec(byte[] publicKeyBytes) {
        return new X509EncodedKeySpec(publicKeyBytes);
    }

    /**
     * RSA公钥加密
     */
    public static byte[] rsaEncrypt(byte[] plainTextData, RSAPublicKey rsaPublicKey) {
        try {
            // PKCS#1 padding adds random bytes, so the same input gives a different ciphertext
            // each time, and the input is limited to the key size in bytes minus 11.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            return cipher.doFinal(plainTextData);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
