/*
 * Builds the values for a signed PIN request: a 14-digit local timestamp, a six-digit random salt,
 * an HMAC-SHA256 signature and an encrypted PIN. encryptPin pads the PIN into a 16-hex block and
 * takes 12 card digits into another. It XORs the two blocks eight hex digits at a time and hands
 * the hex result to RsaEncryptor.
 */
package com.galdara.inputpasswdlib.shrink;

import android.util.Base64;

import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
	public static String timestamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	public static String randomNumber() {
		// Math.random() is in [0,1), so the product lies in [100000, 1000000) and the cast gives
		// 100000 to 999999.
		return String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
	}

	public static String sign(String appid, String accountNo, String timeStamp, String saltVal, String secret) {
		// Fields are joined with no separator in this order, and both the text and the secret use
		// the platform default charset.
		String source = appid + accountNo + timeStamp + saltVal;
		return hmacSha256(source, secret.getBytes());
	}

	private static String hmacSha256(String source, byte[] key) {
		String digestStr = "";
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			Key secretKey = new SecretKeySpec(key, mac.getAlgorithm());
			mac.init(secretKey);
			byte[] digest = mac.doFinal(source.getBytes());
			digestStr = Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (Exception e) {
			System.out.println("Error HmacSHA256 ===========" + e.getMessage());
			digestStr = "";
		}
		return digestStr;
	}

	public static String encryptPin(String pin, String pan) {
		String pinBlock = encryptPinBlock(pin, pan);
		return RsaEncryptor.encryptPassword(pinBlock);
	}

	// PIN字段与卡号字段按8位十六进制分段异或
	private static String encryptPinBlock(String pin, String pan) {
		String result = "";
		try {
			String pinBlock = padBlock(pin);
			String panBlock = trimBlock(pan);
			result = xorBlocks(pinBlock, panBlock);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, such as a card number under 13 characters, leaves result as an empty
		// string.
		return result;
	}

	private static String padBlock(String pin) {
		// For pin "123456" this gives "06123456" plus eight F's, "06123456FFFFFFFF"; if the block
		// already exceeds 16 characters, the negative F count appends nothing.
		StringBuilder newBlock = new StringBuilder("0").append(pin.length()).append(pin);
		return newBlock.append(fs(16 - newBlock.length())).toString();
	}

	private static String trimBlock(String pan) {
		// Drops the last digit and keeps the 12 before it: "1234567890123456" gives "0000" +
		// "456789012345".
		return "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
	}

	private static String xorBlocks(String b1, String b2) {
		Stack<StringBuilder> blocks = new Stack();
		StringBuilder block1 = new StringBuilder(b1);
		StringBuilder block2 = new StringBuilder(b2);
		if (block1.length() != block2.length()) {
			if (block1.length() < block2.length()) {
				block1.insert(0, zeros(block2.length() - block1.length()));
			} else {
				block2.insert(0, zeros(block1.length() - block2.length()));
			}
		}
		// Works in eight-hex-digit chunks from the right because each chunk fits a long, while
		// parseLong rejects a 16-digit value starting with F.
		int size = block1.length() / 8;
		int offset = block1.length() - 8;
		StringBuilder result = new StringBuilder();
		while (size-- > 0) {
			blocks.push(xorBlock(block1.substring(offset, offset + 8), block2.substring(offset, offset + 8)));
			offset -= 8;
		}
		int m = block1.length() % 8;
		if (m > 0) {
			blocks.push(xorBlock(block1.substring(0, m), block2.substring(0, m)));
		}
		while (!blocks.empty()) {
			result.append(blocks.peek());
			blocks.pop();
		}
		if (m > 0) {
			// A short leading chunk was padded to eight digits by xorBlock, so its first 8 - m
			// characters are cut: with 12 digits, m is 4 and the 16-character result loses its
			// first 4.
			return result.subSequence(8 - m, result.length()).toString();
		}
		return result.toString();
	}

	private static StringBuilder xorBlock(String b1, String b2) {
		long value1 = Long.parseLong(b1, 16);
		long value2 = Long.parseLong(b2, 16);
		StringBuilder block = new StringBuilder(Long.toHexString(value1 ^ value2).toUpperCase());
		if (block.length() < 8) {
			block.insert(0, zeros(8 - block.length()));
		}
		return block;
	}

	private static StringBuilder zeros(int len) {
		return repeat(len, '0');
	}

	private static StringBuilder fs(int len) {
		return repeat(len, 'F');
	}

	private static StringBuilder repeat(int len, char c) {
		StringBuilder sb = new StringBuilder();
		while (len-- > 0) {
			sb.append(c);
		}
		return sb;
	}
}
