/*
 * Holds photo directories set once by init, builds time-stamped file names, and creates intents
 * for the camera and the gallery picker.
 */
package com.landavik.assistant.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class UIHelper {

	/** 拍照/选图存放目录(有外部存储时) */
	public static File PHOTO_DIR;
	/** 没有外部存储时的存放目录 */
	public static File PHOTO_DIR_NO_CARD;

	// App.onCreate 调用: 目录设在应用自己的外部/内部文件目录下, 不需要存储权限
	public static void init(Context context) {
		File external = context.getExternalFilesDir(null);
		PHOTO_DIR_NO_CARD = new File(context.getFilesDir(), "photo");
		// Falls back to the internal directory when there is no external files directory, so both
		// fields may point to the same place. Neither directory is created here.
		PHOTO_DIR = external != null ? new File(external, "photo") : PHOTO_DIR_NO_CARD;
	}

	// 用当前时间给照片命名, 如 IMG_20150601_101530_123.jpg
	public static String getPhotoFileName() {
		// Milliseconds in the name keep apart two photos taken in the same second.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.US);
		return format.format(new Date()) + ".jpg";
	}

	// 拍照: 照片写到 f (调用方用请求码 3023, 从 App.get("camera") 取路径)
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	// 从图库选一张图片 (调用方用请求码 3021, 从返回的 data.getData() 取图片)
	public static Intent getPhotoPickIntent(File f) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}
}
