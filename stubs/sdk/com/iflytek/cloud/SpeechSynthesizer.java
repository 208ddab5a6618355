/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: only the
 * members the app calls. It makes no sound: startSpeaking reports begin and then completed to the
 * listener (if any) on the main thread; pause, resume and stop act on a line not yet reported.
 * The last text it was given stays readable in lastText, the only trace of speech here.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {

	public static String lastText;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> params = new HashMap<String, String>();
	private SynthesizerListener listener;
	private Runnable pending;
	private boolean paused;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(0);
		}
		return new SpeechSynthesizer();
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	/**
	 * startSpeaking never calls onBufferProgress or onSpeakProgress here, while the SDK reports
	 * both as it synthesises and plays.
	 */
	public int startSpeaking(String text, final SynthesizerListener listener) {
		stopSpeaking();
		lastText = text;
		this.listener = listener;
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				if (listener != null) {
					listener.onSpeakBegin();
					listener.onCompleted(null);
				}
			}
		};
		handler.post(pending);
		return 0;
	}

	public void pauseSpeaking() {
		if (pending != null && !paused) {
			handler.removeCallbacks(pending);
			paused = true;
			if (listener != null) {
				listener.onSpeakPaused();
			}
		}
	}

	public void resumeSpeaking() {
		if (pending != null && paused) {
			paused = false;
			handler.post(pending);
			if (listener != null) {
				listener.onSpeakResumed();
			}
		}
	}

	public void stopSpeaking() {
		if (pending != null) {
			handler.removeCallbacks(pending);
		}
		pending = null;
		paused = false;
	}

	public boolean destroy() {
		stopSpeaking();
		return true;
	}
}
