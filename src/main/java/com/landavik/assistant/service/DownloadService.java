/*
 * Polls a static progress value once a second on the main-thread Handler. Each poll reposts the
 * same notification id, so every update replaces the previous one. Once progress leaves the range
 * 0 to 99, it shows a final state and stops the service.
 */
package com.landavik.assistant.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.landavik.assistant.activity.home.MainTabActivity;

/**
 * 后台下载: 下载仍由MainTabActivity进行, 这里每秒把它的进度(loading_process)显示在通知栏, 直到下载结束.
 */
public class DownloadService extends Service {

	private static final int NOTIFY_ID = 1;
	private NotificationManager manager;
	private Handler handler = new Handler();

	private Runnable update = new Runnable() {
		@Override
		public void run() {
			int process = MainTabActivity.loading_process;
			// A negative value means failure and 100 or more means done. For example, 42 shows
			// "42%" on a 0 to 100 bar, while -1 shows the failure text with max 0, which hides the
			// bar.
			boolean end = process < 0 || process >= 100;
			Notification.Builder builder = new Notification.Builder(DownloadService.this)
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle("版本更新")
					.setContentText(process < 0 ? "下载失败" : end ? "下载完成" : "已为您加载了：" + process + "%")
					.setProgress(end ? 0 : 100, process, false);
			manager.notify(NOTIFY_ID, builder.build());
			if (end) {
				stopSelf();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// manager is set before the first post, so update always has it.
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removing first keeps repeated start commands from running two update loops.
		handler.removeCallbacks(update);
		handler.post(update);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Without this, a pending post would run after destroy and keep notifying.
		handler.removeCallbacks(update);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
