/*
 * Stand-in for the PIN server's card-mgr/cipher-text-exchange, not the real server: it checks the
 * request's sign (HMAC-SHA256 over appid + cardNo + clientDateTime + saltVal with the app's
 * secret), opens the RSA cipher text with the private key of PinServerKeys and answers the PIN
 * block encrypted again under its own triple-DES key, as hex cipherText2. A bad sign or cipher
 * text gets an error answer.
 */
package standin.backend;

import com.galdara.inputpasswdlib.shrink.ByteDecoder;
import com.galdara.inputpasswdlib.shrink.ByteEncoder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PinExchange implements HttpHandler {
    /** The app id and secret the app signs with. */
    private static final Map<String, String> SECRETS = Collections.singletonMap("YOUR_APP_ID", "YOUR_APP_SECRET");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new Gson().fromJson(Backend.body(exchange),
                new TypeToken<Map<String, String>>() { }.getType());
        String secret = SECRETS.get(request.get("appid"));
        String signed = request.get("appid") + request.get("cardNo") + request.get("clientDateTime") + request.get("saltVal");
        if (secret == null || !sign(signed, secret).equals(request.get("sign"))) {
            Backend.sendJson(exchange, 200, error("1001", "签名错误"));
            return;
        }
        String cipherText2;
        try {
            cipherText2 = reencrypt(pinBlock(request.get("cipherText")));
        } catch (GeneralSecurityException | RuntimeException e) {
            Backend.sendJson(exchange, 200, error("1002", "密文错误"));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("cipherText2", cipherText2);
        JsonObject answer = answer("0000", "成功");
        answer.add("data", data);
        Backend.sendJson(exchange, 200, answer.toString());
    }

    /** The 8-byte PIN block inside an RSA cipher text, as upper-case hex. */
    public static String pinBlock(String cipherText) throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, factory.generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PinServerKeys.RSA_PRIVATE_KEY))));
        byte[] block = rsa.doFinal(ByteDecoder.decode(cipherText));
        if (block.length != 8) {
            throw new GeneralSecurityException("not a PIN block");
        }
        return ByteEncoder.encode(block);
    }

    private static String reencrypt(String pinBlock) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ByteDecoder.decode(PinServerKeys.WORKING_KEY), "DESede"));
        return ByteEncoder.encode(cipher.doFinal(ByteDecoder.decode(pinBlock)));
    }

    private static String sign(String source, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(String code, String message) {
        return answer(code, message).toString();
    }

    private static JsonObject answer(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
