/*
 * Reads a whole stream into memory in 1 KB chunks and decodes it as UTF-8. The stream is closed in
 * finally even when a read throws, and the exception still reaches the caller.
 */
package com.landavik.assistant.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RSAEncrypt {

	// 读出整个流的文本(UTF-8), 读完关闭
	public static String getStringFromInputStream(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
