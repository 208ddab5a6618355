/*
 * Creates the Volley and UI helper singletons from the application context at process start, and
 * keeps one static key-to-object map that screens use to hand objects to one another.
 */
package com.landavik.assistant;

import android.app.Application;

import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.util.UIHelper;

import java.util.HashMap;

/**
 * 应用: 保存各界面共用的对象("mine"、"coach_card"、"camera"), 并初始化无 Context 的单例.
 */
public class App extends Application {

	private static HashMap<String, Object> map = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		InitVolley.init(this);
		UIHelper.init(this);
	}

	public static Object get(String key) {
		return map.get(key);
	}

	public static void put(String key, Object value) {
		map.put(key, value);
	}
}
