/*
 * Shows the lesson-two report phrases fetched from the server in a grid. Tapping a phrase reads it
 * aloud through a speech synthesizer while a frame animation plays, and the grid also lets the
 * user edit, add or delete phrases. onStart shows a progress dialog, requests the phrase list for
 * lesson "2" by openid and builds the grid, and voicecallback later replaces list, feeds the
 * adapter and closes the dialog. What a tap does depends on the adapter's edit and delete flags,
 * which the two entries of the edit popup switch on. A confirmed delete removes the phrase,
 * serializes the whole remaining list to a JSON array and posts it back, and uploadcallback
 * reports the result in a toast.
 */
package com.landavik.assistant.activity.teach;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第二课跟车汇报
 * 
 *
 */
public class CourseTwoReportActivity extends Activity implements View.OnClickListener {
	private ImageView iv_return;
	private GridView grideview;
	private ImageView iv;
	MediaPlayer mp;
	private GrideAdapterTwo grideadapter;
	private TextView tv_edit;
	private PopWinCourseEdit popWinEdit;
	private ArrayList<Drawable> drawableList;
	private ArrayList<String> nameList;
	private RelativeLayout rela;
	/**
	 * Holds the row position being spoken, or -1 when nothing plays; a second tap on the same
	 * position stops speech instead of restarting it.
	 */
	private boolean isfirst = true;
	private ArrayList<VoiceInfo> list;
	private LoadProgressDialog loadProgressDialog;
	private AnimationDrawable mAnimation;
	private ArrayList<Drawable> drawableedit;
	private boolean iseidt;
	int preposition = 0;
	private SpeechSynthesizer mTts;
	private Timer mTimer;
	private TimerTask timerTask;
	private int index = 0;
	/**
	 * Holds the animated indicator of the last item played, so it can be hidden before a new item
	 * starts.
	 */
	private ImageView oldImg;
	private int playPosition = -1;

	private static final String APPID = "appid=YOUR_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coursetworeport);
		// The speech utility is set up once per creation, before any tap creates a synthesizer,
		// because synthesizers need it to run.
		SpeechUtility.createUtility(CourseTwoReportActivity.this, "appid=YOUR_APP_ID");
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The dialog and the adapter built in initview are both used by voicecallback, so both
		// must exist by the time the response is handled.
		initWelcomeDialog();
		initedata();
		initview();
	}

	private void initWelcomeDialog() {
		loadProgressDialog = new LoadProgressDialog(
				CourseTwoReportActivity.this, R.style.CustomProgressDialog);
		loadProgressDialog.show();
	}

	private void initedata() {
		list = new ArrayList<VoiceInfo>();
		String lession = "2";
		String openid = new SystemUtil(this).showOpenID();
		new NetWorkUtils().getInstance().work(
				new MineNetInterface().getInstance().getVoiceByWechat(this,
						openid, lession), voicecallback);
	}

	private void initview() {
		rela = (RelativeLayout) findViewById(R.id.rela);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		grideview = (GridView) findViewById(R.id.gridview);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		grideadapter = new GrideAdapterTwo(CourseTwoReportActivity.this, 2);
		grideview.setAdapter(grideadapter);
		grideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The tapped cell's indicator goes into the field iv, which the completion
				// callback hides later.
				iv = (ImageView) view.findViewById(R.id.iv_voice);
				// Plays only when neither delete mode nor edit mode is on and the tap hits a real
				// phrase, not the extra cell at position list.size().
				if (grideadapter.getdeletetwoflag() == false) {
					if (grideadapter.getFlag() == false) {
						if (position < list.size()) {
							if (oldImg != null) {
								oldImg.setVisibility(View.INVISIBLE);
							}
							if (playPosition != position) {
								// 某个项目动画
								showAnimation(iv);
								iv.setVisibility(View.VISIBLE);
								// 使用SpeechSynthesizer合成听
								// 1.语音合成对象
								// 初始化语音合成对象
								StringBuffer sb1 = new StringBuffer();
								mTts = SpeechSynthesizer.createSynthesizer(
										CourseTwoReportActivity.this, null);
								mTts.setParameter(
										"request_audio_focus",
										"true");
								// 2.设置发音人及播放速度
								mTts.setParameter("ttp", "cssml");
								mTts.setParameter("text_encoding",
										"GB2312");
								mTts.setParameter("audio_format",
										"wav");
								mTts.setParameter(
										"voice_name","xiaoyan");// 设置发音人
								// 设置播放速度，范围0~100（人）
								mTts.setParameter("speed", "30");
								// Each pause marker becomes a 2000 ms break. For "A【停顿】B" the
								// split gives ["A","B"], the loop appends "A" and a break, and the
								// last piece "B" is followed by the closing tags.
								String[] split = list.get(position).getVoice()
										.split("【停顿】");
								sb1.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>"
										+ "<speak xml:lang=\"cn\">"
										+ "<sentence>");
								for (int i = 0; i < split.length - 1; i++) {
									sb1.append(split[i]).append(
											"<break time=\"2000ms\"/>");
								}
								sb1.append(split[split.length - 1]).append(
										"</sentence></speak>");
								String calanghei = sb1.toString();
								// 3 .开始合成
								mTts.startSpeaking(calanghei,
										new SynthesizerListener() {
											public void onSpeakBegin() {
											}

											// 缓冲进度回调
											// percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
											public void onBufferProgress(
													int percent, int beginPos,
													int endPos, String info) {
											}

											// 暂停回调
											public void onSpeakPaused() {

											}

											// 恢复回调
											public void onSpeakResumed() {

											}

											// 播放进度回调
											public void onSpeakProgress(
													int percent, int beginPos,
													int endPos) {
											}

											public void onCompleted(
													SpeechError error) {
												iv.setVisibility(View.INVISIBLE);
												playPosition = -1;
											}

											public void onEvent(int eventType,
													int arg1, int arg2,
													Bundle obj) {
											}
										});
								oldImg = iv;
								playPosition = position;
							} else {
								iv.setVisibility(View.INVISIBLE);
								mTts.stopSpeaking();
								playPosition = -1;
							}
						}
					}
				}
				// In edit mode a tap on a phrase opens the editor with that phrase's title and
				// text, the whole list and its position.
				if (grideadapter.getFlag() == true) {
					if (position < list.size()) {
						iv.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(
								CourseTwoReportActivity.this,
								EditRadioThreeActivity.class);
						intent.putExtra("title", list.get(position)
								.getTitle());
						intent.putExtra("content", list.get(position)
								.getVoice());
						intent.putExtra("list", list);
						intent.putExtra("position", position);
						startActivity(intent);
					}
				}
				// The cell right after the last phrase opens the editor with an empty title and
				// text in every mode, and its position equals list.size(), which marks a new
				// entry.
				if (position == list.size()) {
					iv.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(CourseTwoReportActivity.this,
							EditRadioThreeActivity.class);
					intent.putExtra("list", list);
					intent.putExtra("title", "");
					intent.putExtra("content", "");
					intent.putExtra("position", position);
					startActivity(intent);
				}
				// In delete mode only phrases whose isIstwodelete flag is set ask for
				// confirmation. Other phrases ignore the tap.
				if (grideadapter.getdeletetwoflag() == true) {
					if (position < list.size()) {
						if (list.get(position).isIstwodelete() == true) {
							LinearLayout view1 = (LinearLayout) LayoutInflater
									.from(CourseTwoReportActivity.this).inflate(
											R.layout.dialog_deletevoice, null);
							final AlertDialog dialog = new AlertDialog.Builder(
									CourseTwoReportActivity.this).create();
							// The custom layout is set on the window after show(), because the
							// dialog builds its default content when first shown and would
							// otherwise cover it.
							dialog.show();
							dialog.getWindow().setContentView(view1);
							TextView btnCancel = (TextView) view1
									.findViewById(R.id.dialog_no);
							btnCancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							TextView btnOK = (TextView) view1
									.findViewById(R.id.dialog_yes);
							btnOK.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The item is removed by the captured position, delete mode is
									// switched off and the shortened list is sent to the server.
									list.remove(position);
									grideadapter.setdeletetwoFlag(false);
									uploading();
									dialog.dismiss();
								}
							});
						}
					}
				}
			}
		});
		iv_return.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
	}

	// 上传删除后的list
	private void uploading() {
		// Builds the JSON array by hand. Every item but the last is followed by a comma, and the
		// last one closes the bracket, so two items give "[{..},{..}]" and an empty list gives
		// "[]". JSONObject.quote wraps each value in quotes and escapes it.
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < list.size() - 1; i++) {
			sb.append("{").append("\"vid\":").append(JSONObject.quote(list.get(i).getVid()))
					.append(",").append("\"title\":")
					.append(JSONObject.quote(list.get(i).getTitle())).append(",")
					.append("\"thumb\":").append(JSONObject.quote(list.get(i).getThumb()))
					.append(",").append("\"voice\":")
					.append(JSONObject.quote(list.get(i).getVoice())).append("}").append(",");
		}
		if (list.isEmpty()) {
			sb.append("]");
		} else {
			sb.append("{").append("\"vid\":")
					.append(JSONObject.quote(list.get(list.size() - 1).getVid())).append(",")
					.append("\"title\":")
					.append(JSONObject.quote(list.get(list.size() - 1).getTitle())).append(",")
					.append("\"thumb\":")
					.append(JSONObject.quote(list.get(list.size() - 1).getThumb())).append(",")
					.append("\"voice\":")
					.append(JSONObject.quote(list.get(list.size() - 1).getVoice())).append("}")
					.append("]");
		}
		String openid = new SystemUtil(this).showOpenID();
		String voice = sb.toString();
		new NetWorkUtils().getInstance().work(
				new MineNetInterface().getInstance().setVoiceByWechat(openid,
						"2", voice), uploadcallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			// Speech is stopped before leaving so it does not go on after the screen closes.
			if (mTts != null) {
				mTts.stopSpeaking();
			}
			finish();
			break;
		case R.id.tv_edit:// 编辑事件POP
			// The popup is built once, 200 by 220, with the menu listener, and it closes itself
			// when its content loses focus.
			if (popWinEdit == null) {
				OnClickLintener itemOnClick = new OnClickLintener();
				popWinEdit = new PopWinCourseEdit(CourseTwoReportActivity.this,
						itemOnClick, 200, 220);
				popWinEdit.getContentView().setOnFocusChangeListener(
						new View.OnFocusChangeListener() {
							public void onFocusChange(View v,
									boolean hasFocus) {
								if (!hasFocus)
									popWinEdit.dismiss();
							}
						});
			}
			popWinEdit.setFocusable(true);
			// A background is set so that touches outside the popup dismiss it.
			popWinEdit.setBackgroundDrawable(new BitmapDrawable());
			popWinEdit.setOutsideTouchable(true);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int width2 = popWinEdit.getWidth();
			// The x offset puts the popup's right edge 20 px left of the screen width measured
			// from rela's left edge. With a 1080 px screen and a 200 px popup the offset is 1080 -
			// 200 - 20 = 860.
			popWinEdit.showAsDropDown(rela, width - width2 - 20, -30);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the two popup entries. Each one switches the adapter into edit mode or delete mode
	 * and closes the popup.
	 */
	class OnClickLintener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_editteachinfo:
				grideadapter.setFlag(true);
				popWinEdit.dismiss();
				break;
			case R.id.deleteteach:
				grideadapter.setdeletetwoFlag(true);
				popWinEdit.dismiss();
				break;
			default:
				break;
			}
		}
	}

	private NetWorkCallBack<BaseResult> voicecallback = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			Log.e("返回的json。。。。。。。。。。。。。。。。。。", json);
			// Replaces the whole list with the parsed response, so any earlier list is dropped.
			list = JsonUtils.parsevoiceinfo(json);
			grideadapter.setData(list);
			loadProgressDialog.dismiss();
		}
	};

	private void showAnimation(ImageView iv) {
		iv.setBackgroundResource(R.anim.frame);
		mAnimation = (AnimationDrawable) iv.getBackground();
		// Starting is posted to the view's queue because an AnimationDrawable does not run if
		// started before its view is attached and laid out.
		iv.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the synthesizer from the most recent play is held in mTts, and it is stopped and
		// destroyed here.
		if (null != mTts) {
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
		}
	}

	private NetWorkCallBack<BaseResult> uploadcallback = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			// A parse result of 1 counts as a successful delete, and any other value counts as a
			// failure.
			if (JsonUtils.parsevoice(json) == 1) {
				Toast.makeText(CourseTwoReportActivity.this, "删除成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CourseTwoReportActivity.this, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
