/*
 * Offers the same edit, preview and upload screen for one entry of a voice list, with a single
 * index rule and mode "2" on upload. onCreate reads the list, title, content and position from the
 * extras and prefills the fields. Saving needs both fields filled, then overwrites the entry at
 * position or, when position is past the end, appends a new entry, and sends the whole list as a
 * JSON array string. Preview converts 【停顿】 markers into two-second breaks and speaks them through
 * a synthesizer created on each tap, whose listener swaps the preview views.
 */
package com.landavik.assistant.activity.teach;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.landavik.assistant.R;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("NewApi")
public class EditRadioThreeActivity extends Activity implements OnClickListener {
	private ImageView iv_return;
	private TextView voicesave;
	private EditText texttitle, voicecontent;
	private String title, content;// 标题内容
	/**
	 * Refers to the same R.id.content view as voicecontent; the text watcher reads and rewrites
	 * the content through this reference.
	 */
	private EditText voiceEdt;
	private Button inserttwo;
	private LinearLayout decodevoice;// 试听
	private LinearLayout showlaba;
	private SystemUtil su;
	/**
	 * Index of the entry being edited; a value at or past the list size means a new entry is added
	 * on save.
	 */
	private int position;
	private ArrayList<VoiceInfo> listinfo1;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_editvoice);
		// The speech SDK is initialized before any preview tap creates a synthesizer.
		SpeechUtility.createUtility(EditRadioThreeActivity.this,
				"appid=YOUR_IFLYTEK_APPID");
		initeview();
		su = new SystemUtil(EditRadioThreeActivity.this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		listinfo1 = (ArrayList<VoiceInfo>) extras.getSerializable("list");
		title = extras.getString("title", "");
		content = extras.getString("content", "");
		position = extras.getInt("position");

		if (title != "") {
			texttitle.setText(title);
		}

		if (content != "") {
			// The content field is reached through its getter here, so initeview must have set it
			// first.
			getVoicecontent().setText(content);
		}
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		decodevoice.setOnClickListener(this);
		voicesave.setOnClickListener(this);

	}

	private void initeview() {
		texttitle = (EditText) findViewById(R.id.title);
		setVoicecontent((EditText) findViewById(R.id.content));
		voiceEdt = (EditText) findViewById(R.id.content);
		voiceEdt.addTextChangedListener(textWatcher);
		inserttwo = (Button) findViewById(R.id.inserttwo);
		decodevoice = (LinearLayout) findViewById(R.id.decodevoice);
		voicesave = (TextView) findViewById(R.id.voicesave);
		showlaba = (LinearLayout) findViewById(R.id.showlaba);
		inserttwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = getVoicecontent().getSelectionStart();
				getVoicecontent().getText().insert(index, "【停顿】");
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			this.finish();
			break;
		case R.id.voicesave:

			// The checks are independent, so both toasts can show at once; only the combined check
			// below lets the upload go ahead.
			if ("".equals(texttitle.getText().toString())) {
				Toast.makeText(EditRadioThreeActivity.this, "请输入播报标题",
						Toast.LENGTH_SHORT).show();
			}
			if ("".equals(getVoicecontent().getText().toString())) {
				Toast.makeText(EditRadioThreeActivity.this, "请输入播报内容",
						Toast.LENGTH_SHORT).show();
			}
			if (!"".equals(getVoicecontent().getText().toString())
					&& !"".equals(texttitle.getText().toString())) {
				StringBuffer sb = new StringBuffer();
				// An index inside the list edits that entry; with 5 entries, position 5 falls
				// through and appends a new one.
				if (position < listinfo1.size()) {
					listinfo1.get(position).setTitle(
							texttitle.getText().toString());
					listinfo1.get(position).setVoice(
							getVoicecontent().getText().toString());
					sb.append("[");
					// Each entry but the last gets a trailing comma and the last closes the array,
					// so the list must hold at least one entry here.
					for (int i = 0; i < listinfo1.size() - 1; i++) {
						sb.append("{").append("\"vid\":")
								.append(JSONObject.quote(listinfo1.get(i).getVid())).append(",")
								.append("\"title\":")
								.append(JSONObject.quote(listinfo1.get(i).getTitle()))
								.append(",").append("\"thumb\":")
								.append(JSONObject.quote(listinfo1.get(i).getThumb()))
								.append(",").append("\"voice\":")
								.append(JSONObject.quote(listinfo1.get(i).getVoice()))
								.append("}").append(",");
					}
					sb.append("{")
							.append("\"vid\":")
							.append(JSONObject.quote(listinfo1.get(listinfo1.size() - 1)
									.getVid())).append(",")
							.append("\"title\":")
							.append(JSONObject.quote(listinfo1.get(listinfo1.size() - 1)
									.getTitle())).append(",")
							.append("\"thumb\":")
							.append(JSONObject.quote(listinfo1.get(listinfo1.size() - 1)
									.getThumb())).append(",")
							.append("\"voice\":")
							.append(JSONObject.quote(listinfo1.get(listinfo1.size() - 1)
									.getVoice())).append("}").append("]");
				} else {

					// Seeded with the current time, nextInt(10000) gives an id from 0 to 9999,
					// stored as text.
					Random ran = new Random(System.currentTimeMillis());
					String vidText = ""+ran.nextInt(10000);


					String thumbs = "http://media.example/assets/yuyin/default.png";
					sb.append("[");
					// All existing entries get trailing commas here because the new entry closes
					// the array.
					for (int i = 0; i < listinfo1.size(); i++) {
						sb.append("{").append("\"vid\":")
								.append(JSONObject.quote(listinfo1.get(i).getVid()))
								.append(",").append("\"title\":")
								.append(JSONObject.quote(listinfo1.get(i).getTitle()))
								.append(",").append("\"thumb\":")
								.append(JSONObject.quote(listinfo1.get(i).getThumb()))
								.append(",").append("\"voice\":")
								.append(JSONObject.quote(listinfo1.get(i).getVoice()))
								.append("}").append(",");
					}
					sb.append("{").append("\"vid\":").append(JSONObject.quote(vidText))
							.append(",").append("\"title\":")
							.append(JSONObject.quote(texttitle.getText().toString())).append(",")
							.append("\"thumb\":").append(JSONObject.quote(thumbs))
							.append(",").append("\"voice\":")
							.append(JSONObject.quote(getVoicecontent().getText().toString()))
							.append("}").append("]");
				}
				String voiceList = sb.toString();
				// The list is sent with mode "2" for the stored open id, and the reply is handled
				// by voicecallback.
				new NetWorkUtils().getInstance().work(
						new MineNetInterface().getInstance().setVoiceByWechat(
								su.showOpenID(), "2", voiceList), voicecallback);
			}
			break;
		case R.id.decodevoice:
			StringBuffer voiceBuffer = new StringBuffer();
			String voiceString = getVoicecontent().getText().toString();
			// The -1 limit keeps trailing empty pieces, so "A【停顿】" splits into ["A", ""] and
			// yields A, one break, then the empty last piece.
			String[] voiceSort = voiceString.split("【停顿】", -1);
			voiceBuffer
					.append("<?xml version=\"1.0\" encoding=\"GB2312\"?><speak xml:lang=\"cn\"><sentence>");
			for (int i = 0; i < voiceSort.length - 1; i++) {
				voiceBuffer.append(voiceSort[i]).append(
						"<break time=\"2000ms\"/>");
			}
			voiceBuffer.append(voiceSort[voiceSort.length - 1]).append(
					"</sentence></speak>");

			String calanghei = voiceBuffer.toString();
			// Created on each tap and held only in this local variable; the listener below drives
			// the preview views.
			SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(
					EditRadioThreeActivity.this, null);
			mTts.setParameter("request_audio_focus", "true");
			mTts.setParameter("ttp", "cssml");
			mTts.setParameter("text_encoding", "GB2312");
			mTts.setParameter("audio_format", "wav");
			mTts.setParameter("voice_name", "xiaoyan");
			mTts.setParameter("speed", "50");
			mTts.startSpeaking(calanghei, mTtsListener);
			break;
		}

	}

	/**
	 * Only start and completion are handled: showlaba appears while speaking and the preview
	 * button returns on completion, whatever the error argument.
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onCompleted(SpeechError arg0) {
			showlaba.setVisibility(View.GONE);
			decodevoice.setVisibility(View.VISIBLE);

		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

		}

		@Override
		public void onSpeakBegin() {
			showlaba.setVisibility(View.VISIBLE);
			decodevoice.setVisibility(View.GONE);
		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakProgress(int arg0, int arg1, int arg2) {

		}

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

		}
	};
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// 删掉停顿标记的右括号时，把整个标记一起删掉
		@Override
		public void afterTextChanged(Editable s) {
			// Only the end of the text is checked: "好【停顿】" backspaced to "好【停顿" is cut back to
			// "好". setText triggers this watcher again with the shorter text, and the cursor moves
			// to its end.
			String input = voiceEdt.getText().toString();

			if (input.length() > 2) {
				String in = input.substring(input.length() - 3, input.length());
				if ("【停顿".equals(in)) {
					String string = input.substring(0, input.length() - 3);
					voiceEdt.setText(string);
					voiceEdt.setSelection(string.length());
				}
			}

		}
	};

	private NetWorkCallBack<BaseResult> voicecallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String result) {
			// A parsevoice result of 1 closes the screen after the success toast; any other value
			// leaves the edits in place.
			int msg = JsonUtils.parsevoice(result);
			if (msg == 1) {
				Toast.makeText(EditRadioThreeActivity.this, "添加成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(EditRadioThreeActivity.this, "添加失败",
						Toast.LENGTH_SHORT).show();
			}

		}

	};

	/**
	 * Gives the content field used by the insert button, the prefill, saving and preview.
	 */
	public EditText getVoicecontent() {
		return voicecontent;
	}

	public void setVoicecontent(EditText voicecontent) {
		this.voicecontent = voicecontent;
	}
}
