/*
 * Compresses the bitmap as JPEG at quality 100, then Base64-encodes the bytes. null in gives null
 * out.
 */
package com.landavik.assistant.util;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.util.Base64;

public class BitmapUtil {

	// 图片转 JPEG 的 Base64 文本(不换行), 用作上传的 img_base64 / base64 字段
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent areas are not kept.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
