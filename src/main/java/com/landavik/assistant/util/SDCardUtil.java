/*
 * Only MEDIA_MOUNTED counts; read-only mounted storage returns false.
 */
package com.landavik.assistant.util;

import android.os.Environment;

public class SDCardUtil {

	// 外部存储是否已挂载
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
