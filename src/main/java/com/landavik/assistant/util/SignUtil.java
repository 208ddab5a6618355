/*
 * All three entry points build the same signed text. The parameters and one timestamp go into a
 * TreeMap, so keys sort in natural String order, and are joined with URL-encoded values. That text
 * is signed with the key read from assets on every call. The entry points differ only in how the
 * timestamp and sign come back.
 */
package com.landavik.assistant.util;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import android.content.Context;

/**
 * 接口签名: 参数加上 timestamp(unix 秒), 按参数名排序拼成 "k=urlencode(v)&...",
 * 用 assets/pkcs8_private_key.pem 的私钥做 SHA1withRSA 签名得到 sign.
 * 没有私钥文件(或签名失败)时 sign 为 "".
 */
public class SignUtil {

	private static final String PRIVATE_KEY_FILE = "pkcs8_private_key.pem";

	/**
	 * GET 用: 返回直接接在以 "?" 结尾的路径后面的查询串(不带 "?"),
	 * 含所有参数、timestamp 和 sign.
	 */
	public static String getSign(Context context, HashMap<String, String> param) {
		// The query string returned is the signed text plus sign, so the server sees values
		// encoded as they were signed. For example, {b=2, a=x y} gives
		// a=x+y&b=2&timestamp=...&sign=...
		TreeMap<String, String> sorted = sortedWithTimestamp(param, timestamp());
		String content = join(sorted);
		String sign = sign(context, content);
		return content + "&sign=" + encode(sign);
	}

	/**
	 * POST 用: 返回新的参数表 = 原参数 + timestamp + sign, 不改动传入的 map.
	 */
	public static HashMap<String, String> PostSign(Context context, HashMap<String, String> param) {
		// One timestamp is read and reused, so the sent value matches the signed one even if a
		// second boundary passes.
		String ts = timestamp();
		HashMap<String, String> result = new HashMap<String, String>();
		if (param != null) {
			result.putAll(param);
		}
		// A caller-supplied timestamp is overwritten, both here and in the signed text.
		result.put("timestamp", ts);
		result.put("sign", sign(context, join(sortedWithTimestamp(param, ts))));
		return result;
	}

	/**
	 * 返回 [timestamp, sign], 用于自己拼报文(如推送登录).
	 */
	public static ArrayList<String> getSignList(Context context, HashMap<String, String> param) {
		String ts = timestamp();
		ArrayList<String> list = new ArrayList<String>();
		list.add(ts);
		list.add(sign(context, join(sortedWithTimestamp(param, ts))));
		return list;
	}

	private static String timestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static TreeMap<String, String> sortedWithTimestamp(Map<String, String> param, String ts) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		if (param != null) {
			sorted.putAll(param);
		}
		sorted.put("timestamp", ts);
		return sorted;
	}

	// k1=v1&k2=v2..., 值 URL 编码
	private static String join(TreeMap<String, String> sorted) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		// A null value encodes as empty, so null and "" sign the same.
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// 私钥签名; 没有私钥文件或出错返回 ""
	private static String sign(Context context, String content) {
		try {
			InputStream inPrivate = context.getResources().getAssets().open(PRIVATE_KEY_FILE);
			String privateKey = RSAEncrypt.getStringFromInputStream(inPrivate);
			String sign = RSASignature.sign(content, privateKey);
			return sign == null ? "" : sign;
		} catch (Exception e) {
			return "";
		}
	}
}
