/*
 * Opens one socket on a background thread in onCreate, then reads it line by line until the server
 * closes it or an error stops the loop. Outgoing lines go through the binder, which hands each
 * line to a single-thread executor, so callers never block and lines keep their order. socket and
 * writer are volatile because the reader thread sets them while binder calls read them.
 */
package com.landavik.assistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 抢单推送: 与推送服务器保持一条 socket 连接, 收到的每一行以本地广播(org.feng.message_ACTION,
 * extra "message")交给界面; 界面要发的行(登录、pong、抢单)经 sendMessage 按顺序发出.
 */
public class BackService extends Service {
	public static String HOST = "socket.service.example";
	public static int PORT = 8282;
	public static final String MESSAGE_ACTION = "org.feng.message_ACTION";

	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private volatile Socket socket;
	private volatile Writer writer;

	private final IBackService.Stub binder = new IBackService.Stub() {
		@Override
		public boolean sendMessage(final String message) {
			// Reads the field once so the queued task uses this writer even if onDestroy clears
			// the field. Returns false before the connection is up or after destroy.
			final Writer out = writer;
			if (out == null) {
				return false;
			}
			sender.execute(new Runnable() {
				@Override
				public void run() {
					try {
						out.write(message + "\n");
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			// true only means the line was queued, not that it was written.
			return true;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread() {
			@Override
			public void run() {
				try {
					socket = new Socket(HOST, PORT);
					writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					String line;
					while ((line = in.readLine()) != null) {
						Intent intent = new Intent(MESSAGE_ACTION);
						intent.putExtra("message", line);
						LocalBroadcastManager.getInstance(BackService.this).sendBroadcast(intent);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Clearing writer first makes later sendMessage calls return false. Closing the socket
		// then makes the blocked readLine in the reader thread end with an IOException.
		writer = null;
		sender.shutdown();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
