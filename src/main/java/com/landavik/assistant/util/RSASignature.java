/*
 * Strips the PEM marker lines and whitespace, Base64-decodes the rest into a PKCS#8 key spec, then
 * runs SHA1withRSA over the UTF-8 bytes of the content.
 */
package com.landavik.assistant.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import android.util.Base64;

public class RSASignature {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * SHA1withRSA 签名.
	 * @param content 待签名的内容(UTF-8)
	 * @param privateKey PKCS8 私钥的 PEM 文本(可带或不带 "-----BEGIN ..." 头尾行)
	 * @return Base64 签名(不换行); 私钥不对时返回 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			StringBuilder keyText = new StringBuilder();
			// Drops any line starting with "-----", so both the BEGIN and END markers go, whatever
			// their label.
			for (String line : privateKey.split("\n")) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("-----")) {
					continue;
				}
				keyText.append(line);
			}
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(keyText.toString(), Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
