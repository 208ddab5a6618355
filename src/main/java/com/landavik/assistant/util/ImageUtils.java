/*
 * Resolves a picked image URI to a readable file path and decodes files at reduced size.
 * getUriString returns file paths directly and tries the media DATA column for content URIs. If
 * that fails, it copies the stream to a temp file. parseBitmap reads the image bounds first, then
 * picks a power-of-two sample size.
 */
package com.landavik.assistant.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

	/**
	 * 选中图片的文件路径. file: 取其路径; content: 先查 _data 列,
	 * 查不到或读不了就把内容复制到临时文件并返回该文件路径. 找不到返回 null.
	 */
	public static String getUriString(Uri uri, ContentResolver resolver) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A URI with no scheme is treated as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		// Any scheme other than file or content, such as http, gives null.
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || resolver == null) {
			return null;
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A path from DATA is used only if the file can be read. Otherwise the content is copied.
		if (path != null && path.length() > 0 && new File(path).canRead()) {
			return path;
		}
		return copyToTempFile(uri, resolver);
	}

	// 把内容复制到临时文件(应用的 cache 目录), 返回路径; 失败返回 null
	private static String copyToTempFile(Uri uri, ContentResolver resolver) {
		InputStream in = null;
		OutputStream out = null;
		File file = null;
		try {
			in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			// Each call makes a new file with the "pick_" prefix and a ".jpg" suffix, whatever the
			// image format. Only a failed copy is deleted here.
			file = File.createTempFile("pick_", ".jpg");
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			return file.getPath();
		} catch (Exception e) {
			if (file != null) {
				file.delete();
			}
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按宽度缩小解码图片: 采样后宽度不小于 reqWidth. 解不出或内存不够返回 null.
	 */
	public static Bitmap parseBitmap(String path, int reqWidth) {
		if (path == null || path.length() == 0) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Only the size is read and no pixels are allocated. A missing or non-image file
			// leaves the width not positive.
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sampleSize = 1;
			// A reqWidth of zero or less decodes at full size.
			if (reqWidth > 0) {
				// Doubles the sample while the halved width still reaches reqWidth. For example,
				// width 4000 and reqWidth 1000 gives 2, then 4, and stops at 4000/8 = 500, so the
				// decoded width is 1000.
				while (options.outWidth / (sampleSize * 2) >= reqWidth) {
					sampleSize *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	// 读资源图片
	@SuppressWarnings("deprecation")
	public static Drawable readDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}
}
