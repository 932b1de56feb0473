/*
 * Encrypts a string with triple DES under a fixed key and returns Base64 text, or null if any step
 * of encryption throws.
 */
package com.norrarix.shop.Utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加密,请求参数"k=v,k=v"加密后以token提交
 */
public class DES3Utils {
	// 与服务器约定的密钥
	private static final String KEY = "shopapp3deskey0123456789";
	private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String DESEncryption(String plain) {
		try {
			SecretKey key = new SecretKeySpec(KEY.getBytes(UTF_8), "DESede");
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// String.valueOf turns a null argument into the text "null" instead of failing.
			byte[] encrypted = cipher.doFinal(String.valueOf(plain).getBytes(UTF_8));
			// NO_WRAP keeps the Base64 output on one line with no trailing newline.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
