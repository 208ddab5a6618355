/*
 * Describes one request for NetWorkUtils.work and has no setters. The two-argument constructor
 * leaves params null, which work treats as no parameters. The map passed in is kept by reference.
 */
package com.landavik.assistant.network;

import java.util.HashMap;

/**
 * 一次请求: method 0 为 GET, 1 为 POST(表单参数).
 */
public class RestEntity {

	private int method;
	private String url;
	private HashMap<String, String> params;

	public RestEntity(int method, String url) {
		this(method, url, null);
	}

	public RestEntity(int method, String url, HashMap<String, String> params) {
		this.method = method;
		this.url = url;
		this.params = params;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}
}
