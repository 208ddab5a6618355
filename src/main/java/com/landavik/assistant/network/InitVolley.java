/*
 * Keeps one shared Volley request queue and an image loader that caches decoded bitmaps in memory.
 * init must run before getInstance, which returns null until then. Calling init again replaces the
 * instance with a new queue and an empty cache.
 */
package com.landavik.assistant.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley 的请求队列和图片加载器, 由 App 启动时初始化.
 */
public class InitVolley {

	private static InitVolley instance;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	private InitVolley(Context context) {
		requestQueue = Volley.newRequestQueue(context);
		// sizeOf is not overridden, so the LruCache counts entries, not bytes: it keeps at most 40
		// bitmaps of any size.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static void init(Context context) {
		// Uses the application context so the long-lived queue does not hold the component that
		// called init.
		instance = new InitVolley(context.getApplicationContext());
	}

	public static InitVolley getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
