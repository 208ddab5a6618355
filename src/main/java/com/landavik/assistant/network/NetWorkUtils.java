/*
 * Turns a RestEntity into a Volley string request and adds it to the InitVolley queue, so
 * InitVolley.init must already have run. Parameters are copied with null values turned into empty
 * strings. The body is decoded as UTF-8 whatever the headers say.
 */
package com.landavik.assistant.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有接口请求的出口: 异步发送, 成功后在主线程回调 onComplete(返回内容); 失败不回调.
 */
public class NetWorkUtils {

	private static NetWorkUtils instance;

	public NetWorkUtils() {
	}

	public static NetWorkUtils getInstance() {
		if (instance == null) {
			instance = new NetWorkUtils();
		}
		return instance;
	}

	public void work(RestEntity entity, final NetWorkCallBack<BaseResult> callBack) {
		final HashMap<String, String> params = new HashMap<String, String>();
		if (entity.getParams() != null) {
			for (Map.Entry<String, String> e : entity.getParams().entrySet()) {
				// A null value becomes "" so the form body never holds a null value.
				params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		// Only method 1 gives POST; 0 and any other value fall back to GET.
		int method = entity.getMethod() == 1 ? Request.Method.POST : Request.Method.GET;
		StringRequest request = new StringRequest(method, entity.getUrl(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callBack.onComplete(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley reads these params only for a request body, so with GET they never reach
				// the server.
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String body;
				try {
					body = new String(response.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					body = new String(response.data);
				}
				return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setShouldCache(false);
		// Uses a 30 second timeout, zero retries and a backoff multiplier of 1, so a request that
		// times out is not sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		InitVolley.getInstance().getRequestQueue().add(request);
	}
}
