/*
 * Formats a seconds timestamp with the given pattern, or yyyy-MM-dd HH:mm:ss by default, in the
 * device's default time zone and locale.
 */
package com.landavik.assistant.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Unix 时间戳(秒)转日期文本. 不抛异常: 空或非法的输入返回 "".
	 */
	public static String timeStamp2Date(String seconds, String pattern) {
		// The literal text "null" counts as empty too.
		if (seconds == null || seconds.trim().length() == 0 || seconds.equals("null")) {
			return "";
		}
		if (pattern == null || pattern.length() == 0) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		try {
			// Seconds times 1000 gives milliseconds. For example, "60" formats as one minute after
			// the epoch in local time.
			long time = Long.parseLong(seconds.trim()) * 1000;
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			return sdf.format(new Date(time));
		} catch (Exception e) {
			return "";
		}
	}
}
