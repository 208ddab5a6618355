/*
 * Each overload puts one typed value into a new Bundle and passes it to send. send takes a pooled
 * Message from the handler, attaches the bundle and queues it. A null handler drops the message
 * silently.
 */
package com.landavik.assistant.util;

import java.io.Serializable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 给 Handler 发一条带一个值的消息: 值放在 Bundle 的 key 下.
 */
public class MessageUtil {

	public static void sendMessage(Handler handler, int what, String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		send(handler, what, bundle);
	}

	public static void sendMessage(Handler handler, int what, String key, int value) {
		Bundle bundle = new Bundle();
		bundle.putInt(key, value);
		send(handler, what, bundle);
	}

	public static void sendMessage(Handler handler, int what, String key, Serializable value) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		send(handler, what, bundle);
	}

	private static void send(Handler handler, int what, Bundle bundle) {
		if (handler == null) {
			return;
		}
		// obtainMessage reuses a pooled Message and sets its target to this handler.
		Message msg = handler.obtainMessage(what);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
