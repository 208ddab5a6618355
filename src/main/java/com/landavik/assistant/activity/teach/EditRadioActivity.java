/*
 * Lets the user edit a title and a spoken text for one entry of a voice list passed in through the
 * Intent, preview the text with the speech synthesizer, and upload the whole list. onCreate reads
 * the list, the position and the which mode from the extras and fills the two fields. The insert
 * button and the text watcher maintain 【停顿】 pause markers in the content. Saving rewrites or
 * appends an entry in listinfo1, serializes every entry into one JSON array string and sends it
 * with mode "3"; voicecallback closes the screen on success. Previewing turns the markers into
 * two-second breaks in markup and hands it to mTts, whose listener swaps the two preview views.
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

@SuppressLint("NewApi")
public class EditRadioActivity extends Activity implements OnClickListener {
	private ImageView iv_return;
	private TextView voicesave;
	private EditText texttitle, voicecontent;
	/**
	 * Initial values read from the extras, defaulting to empty strings; they only prefill the
	 * fields and are not updated while the user edits.
	 */
	private String title, content;// 标题内容
	private LinearLayout decodevoice;// 试听
	private LinearLayout showlaba;
	/**
	 * Holds the synthesizer created by the latest preview tap; onDestroy stops and releases
	 * whichever one is held here.
	 */
	private SpeechSynthesizer mTts;
	private SystemUtil su;
	/**
	 * position indexes the entry being edited; which picks the save rule: 1 edits the entry at
	 * position, and 2 edits position + 8 or appends a new entry.
	 */
	private int position, which;
	/**
	 * The list deserialized from the "list" extra; saving mutates one entry and then serializes
	 * all of them, so every entry is sent on each save.
	 */
	private ArrayList<VoiceInfo> listinfo1;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_editvoice);
		// The speech SDK is initialized here, before the preview branch creates any synthesizer.
		SpeechUtility.createUtility(EditRadioActivity.this, "appid=YOUR_IFLYTEK_APPID");
		// initeview has to run before the prefill below, since it assigns texttitle and
		// voicecontent.
		initeview();
		su = new SystemUtil(EditRadioActivity.this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		listinfo1 = (ArrayList<VoiceInfo>) extras.getSerializable("list");
		title = extras.getString("title", "");
		content = extras.getString("content", "");
		position = extras.getInt("position");
		which = extras.getInt("which");

		if (title != "") {
			texttitle.setText(title);
		}

		if (content != "") {
			voicecontent.setText(content);
		}
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		decodevoice.setOnClickListener(this);
		voicesave.setOnClickListener(this);

	}

	private void initeview() {
		texttitle = (EditText) findViewById(R.id.title);
		voicecontent = (EditText) findViewById(R.id.content);
		voicecontent.addTextChangedListener(textWatcher);
		decodevoice = (LinearLayout) findViewById(R.id.decodevoice);
		voicesave = (TextView) findViewById(R.id.voicesave);
		showlaba = (LinearLayout) findViewById(R.id.showlaba);
		Button insertwo = (Button) findViewById(R.id.inserttwo);
		insertwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inserts the marker at the start of the cursor or selection; selected text is
				// kept, not replaced.
				int index = voicecontent.getSelectionStart();
				voicecontent.getText().insert(index, "【停顿】");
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
			// Builds the entries by hand as a JSON array of {vid, title, thumb, voice} objects;
			// JSONObject.quote quotes and escapes each value.
			StringBuffer sb = new StringBuffer();

			// Only the title is required on this screen; an empty content is still saved.
			if ("".equals(texttitle.getText().toString())) {
				Toast.makeText(EditRadioActivity.this, "请输入标题内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Mode 1 overwrites title and voice of the entry at position, then the whole list
				// is serialized.
				if (1 == which) {
					listinfo1.get(position).setTitle(
							texttitle.getText().toString());
					listinfo1.get(position).setVoice(
							voicecontent.getText().toString());

					sb.append("[");
					// Each entry but the last gets a trailing comma and the last entry closes the
					// array, so the list must hold at least one entry, as index size() - 1 is read
					// below.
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
					sb.append("{").append("\"vid\":")
							.append(JSONObject.quote(listinfo1.get(listinfo1.size() - 1).getVid()))
							.append(",").append("\"title\":")
							.append(JSONObject.quote(listinfo1.get(listinfo1.size() - 1).getTitle()))
							.append(",").append("\"thumb\":")
							.append(JSONObject.quote(listinfo1.get(listinfo1.size() - 1).getThumb()))
							.append(",").append("\"voice\":")
							.append(JSONObject.quote(listinfo1.get(listinfo1.size() - 1).getVoice()))
							.append("}").append("]");

				} else if (2 == which) {
					// Mode 2 looks eight places past position: position 3 targets entry 11, which
					// is edited if the list has at least 12 entries; otherwise a new entry is
					// appended.
					int positionnew = position + 8;
					if (positionnew < listinfo1.size()) {
						listinfo1.get(positionnew).setTitle(
								texttitle.getText().toString());
						listinfo1.get(positionnew).setVoice(
								voicecontent.getText().toString());

						sb.append("[");
						for (int i = 0; i < listinfo1.size() - 1; i++) {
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
						sb.append("{").append("\"vid\":").append(JSONObject.quote(listinfo1.get(listinfo1.size()-1).getVid()))
								.append(",").append("\"title\":").append(JSONObject.quote(listinfo1.get(listinfo1.size()-1).getTitle()))
								.append(",").append("\"thumb\":").append(JSONObject.quote(listinfo1.get(listinfo1.size()-1).getThumb()))
								.append(",").append("\"voice\":").append(JSONObject.quote(listinfo1.get(listinfo1.size()-1).getVoice()))
								.append("}").append("]");
					} else {
						// Math.random() lies in [0, 1), so the new id runs from 1000 up to 10999
						// after the int cast.
						int vid = (int) (Math.random() * 10000 + 1000);
						String vidText = String.valueOf(vid);

						String thumbs = "http://media.example/assets/yuyin/default.png";
						sb.append("[");
						// Every existing entry is written with a trailing comma here because the
						// new entry closes the array.
						for (int i = 0; i < listinfo1.size(); i++) {
							sb.append("{").append("\"vid\":")
									.append(JSONObject.quote(listinfo1.get(i).getVid())).append(",")
									.append("\"title\":")
									.append(JSONObject.quote(listinfo1.get(i).getTitle())).append(",")
									.append("\"thumb\":")
									.append(JSONObject.quote(listinfo1.get(i).getThumb())).append(",")
									.append("\"voice\":")
									.append(JSONObject.quote(listinfo1.get(i).getVoice())).append("}")
									.append(",");
						}
						sb.append("{")
								.append("\"vid\":").append(JSONObject.quote(vidText)).append(",")
								.append("\"title\":").append(JSONObject.quote(texttitle.getText().toString())).append(",")
								.append("\"thumb\":").append(JSONObject.quote(thumbs)).append(",")
								.append("\"voice\":").append(JSONObject.quote(voicecontent.getText().toString())).append("}").append("]");
					}
				}
				// If which is neither 1 nor 2, nothing was appended and an empty string is sent.
				String voiceList = sb.toString();
				SystemUtil su = new SystemUtil(EditRadioActivity.this);
				String openID = su.showOpenID();
				// The upload runs through the network helper and its reply arrives in
				// voicecallback.
				new NetWorkUtils().getInstance().work(
						new MineNetInterface().getInstance().setVoiceByWechat(openID,
								"3", voiceList), voicecallback);
			}
			break;
		case R.id.decodevoice:
			StringBuffer voiceBuffer = new StringBuffer();

			String voiceString = voicecontent.getText().toString();
			// The -1 limit keeps trailing empty pieces so each marker yields one break:
			// "A【停顿】B【停顿】" splits into ["A", "B", ""] and becomes A, break, B, break, then the
			// empty last piece.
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

			// A new synthesizer is created on every tap and replaces the reference held in mTts.
			mTts = SpeechSynthesizer.createSynthesizer(EditRadioActivity.this,
					null);
			mTts.setParameter("request_audio_focus", "true");
			// The cssml text type lets the break tags take effect, and the text encoding matches
			// the GB2312 declared in the header built above.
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
	 * Only start and completion are handled: showlaba appears and the preview button hides while
	 * speaking, and onCompleted restores them whatever its error argument holds.
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onCompleted(SpeechError arg0) {
			showlaba.setVisibility(View.GONE);
			decodevoice.setVisibility(View.VISIBLE);

		}

		@Override
		public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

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
			// Only the end of the whole text is checked: backspacing "好【停顿】" leaves "好【停顿", which
			// is cut back to "好", while a marker broken elsewhere stays. setText fires this
			// watcher again with the shortened text, and the cursor is moved to its end.
			String input = voicecontent.getText().toString();
			if (input.length() > 2) {
				String insert = input.substring(input.length() - 3,
						input.length());
				if ("【停顿".equals(insert)) {
					String string = input.substring(0, input.length() - 3);
					voicecontent.setText(string);
					voicecontent.setSelection(string.length());
				}
			}

		}
	};

	private NetWorkCallBack<BaseResult> voicecallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String result) {

			// A parsevoice result of 1 counts as success and closes the screen; any other value
			// keeps the edits open for another try.
			int msg = JsonUtils.parsevoice(result);
			if (msg == 1) {
				Toast.makeText(EditRadioActivity.this, "添加成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				Toast.makeText(EditRadioActivity.this, "添加失败", Toast.LENGTH_SHORT)
						.show();
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// mTts stays null when preview was never tapped.
		if (mTts != null) {
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
		}
	}

}
