/*
 * Stand-in for the Baidu TTS SDK (com.baidu.speechsynthesizer), which no registry serves: only the
 * members the app calls. It makes no sound: speak() reports start, progress and finish to the
 * listener, in order, and returns 0 (started).
 */
package com.baidu.speechsynthesizer;

import android.content.Context;

import java.util.HashMap;

public class SpeechSynthesizer {

	private SpeechSynthesizerListener listener;
	private HashMap<String, String> params = new HashMap<String, String>();

	public SpeechSynthesizer(Context context, String holder, SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public void setApiKey(String apiKey, String secretKey) {
	}

	public void setAudioStreamType(int streamType) {
	}

	public void setParam(String key, String value) {
		params.put(key, value);
	}

	public int speak(String text) {
		listener.onStartWorking(this);
		listener.onSpeechStart(this);
		listener.onSpeechProgressChanged(this, 100);
		listener.onSpeechFinish(this);
		return 0;
	}
}
