/*
 * A click on the receive button starts a worker thread that opens a socket to BackService.HOST and
 * PORT, reads one line into the line field and closes the reader, then posts an empty message to
 * handler. The handler was created on the main thread, so it sets the button text there, where
 * views may be changed.
 */
package com.landavik.assistant.activity.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.service.BackService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Reads a single line from the push server (BackService.HOST, PORT) and shows it on the button.
 */
public class SocketActivity extends BaseActivity implements Runnable {
	private Button btn_receive;
	/**
	 * Written by the worker thread and read by handler after the message arrives.
	 */
	private String line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_socket);
		initControl();

	}

	private void initControl() {
		btn_receive = (Button) findViewById(R.id.Button02);
		// 为接收按钮设置点击事件的监听器
		btn_receive.setOnClickListener(new ReceiverListener());
	}

	@Override
	public void run() {
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btn_receive.setText(line);
			Log.i("PDA", "----->" + line);
		}
	};

	// 实现接收按钮的监听器
	class ReceiverListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			new Thread() {
				@Override
				public void run() {
					try {
						Socket socket = new Socket(BackService.HOST, BackService.PORT);
						BufferedReader br;
						br = new BufferedReader(new InputStreamReader(
								socket.getInputStream()));
						// Blocks until the server sends a newline or closes the stream; at the end
						// of the stream line becomes null.
						line = br.readLine();
						br.close();
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Posted even after an exception, so the button then shows whatever line held
					// before.
					handler.sendEmptyMessage(0);
				}

			}.start();
		}
	}
}
