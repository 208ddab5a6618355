/*
 * Shows the lesson "3" voice entries fetched for the device's openid in two grids, reads an entry
 * aloud by speech synthesis when its cell is tapped, and opens editing, sorting and deleting from
 * a popup menu. onStart shows a progress dialog and requests the list; voicecallback puts the
 * first eight entries in listone for the first grid and the rest in listtwo for the second. Tap
 * handlers share playPosition, iv, oldImg and mTts to switch playback on and off. A delete removes
 * the entry from both lists and uploads the whole remaining allList; uploadcallback then fetches
 * the list again.
 */
package com.landavik.assistant.activity.teach;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.landavik.assistant.App;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.model.Navigation;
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

public class CourseThreeReportActivity extends Activity implements OnClickListener{

	private ImageView iv_return; 
	private TextView tv_edit;
	private ImageView iv_voice;
	/**
	 * Every entry in server order; listone and listtwo hold its first eight and its remaining
	 * entries, so listtwo index i is allList index i + 8.
	 */
	private ArrayList<VoiceInfo> allList=new ArrayList<VoiceInfo>();
	private ArrayList<VoiceInfo> listone =new ArrayList<VoiceInfo>();;
	private ArrayList<VoiceInfo> listtwo=new ArrayList<VoiceInfo>();
	private PopWinEdit popWinEdit;
	private MyGrideView grideview1;
	private MyGrideView grideview2;
	private ArrayList<String> nameList;
	private ArrayList<String> nameList1;
	private ArrayList<Drawable> drawableList;
	private ArrayList<Drawable> drawableList1;
	private GrideAdapterOne grideadapter;
	private LoadProgressDialog loadProgressDialog;
	private boolean isedit;
	private Mine mine;
	private SpeechSynthesizer mTts;
	private TimerTask timerTask;
	private Timer mTimer;
	/**
	 * Holds the last player state only as far as the tap handlers use it.
	 */
	private int index = 0;
	private static final String APPID = "appid=YOUR_APP_ID";
	/**
	 * Cleared when a first-grid entry starts and set by that entry's onCompleted.
	 */
	private boolean istwo = false;
	private AnimationDrawable mAnimation;
	/**
	 * -1 when nothing is playing; otherwise the first-grid position, or position + 8 for the
	 * second grid, so one value identifies the playing cell across both grids.
	 */
	private int playPosition = -1;
	/**
	 * Icon of the most recently tapped cell; the synthesizer listeners hide it when playback ends.
	 */
	ImageView iv ;
	/**
	 * Icon of the cell that last started playback, hidden when any cell of either grid is tapped
	 * again.
	 */
	private ImageView oldImg;
	private GrideAdapterTwo grideadapter1;
	private RelativeLayout navigationRela; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coursethreereport);
		
		
		// Registers the speech service before any synthesizer is created in the tap handlers.
		SpeechUtility.createUtility(this, "appid=YOUR_SPEECH_APP_ID");
	}
	/**
	 * Runs on every return to the foreground, for example back from the editor or sort screen, so
	 * the list is fetched again and fresh adapters are built.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initWelcomeDialog();
		initeData();
		initview();
	}
	
	 private void initWelcomeDialog() {

			loadProgressDialog = new LoadProgressDialog(this,
					R.style.CustomProgressDialog);
			loadProgressDialog.show();

		}
	 /**
	  * The lists are rebuilt empty so a refetch does not append to the old entries. No request is
	  * made unless a "mine" object is stored in App.
	  */
	 private void initeData() {

			listone = new ArrayList<VoiceInfo>();
			listtwo =new ArrayList<VoiceInfo>();
			mine = (Mine) App.get("mine");
			if (mine != null) {
				String lession="3";
				String openid = new SystemUtil(this).showOpenID();
				Log.e("tag", " openid...listnew...listnew...listnew...listnew..."+openid);
				new NetWorkUtils().getInstance().work(
						new MineNetInterface().getInstance().getVoiceByWechat(this,openid,lession),
						voicecallback);
			}
			

		}
	 /**
	  * Receives the lesson list; with an empty result the adapters are left unchanged and the
	  * dialog is not dismissed here.
	  */
	 private NetWorkCallBack<BaseResult> voicecallback = new NetWorkCallBack<BaseResult>() {

			@Override
			public void onComplete(String json) {
				allList=JsonUtils.parsevoiceinfo(json);
				if(allList.size()!=0){
				// The first eight entries of allList fill the first grid and the rest fill the
				// second. With fewer than eight entries they all go to the first grid.
				for (int i = 0; i <8 && i < allList.size(); i++) {
					listone.add(allList.get(i));
				}
				for (int i =8; i < allList.size(); i++) {
					listtwo.add(allList.get(i));
				}
				 
				// Second-grid entries are at allList index 8 and up; with 11 entries, listone
				// holds indexes 0–7 and listtwo holds 8–10.
				grideadapter.setData(listone);
				grideadapter1.setData(listtwo);
				loadProgressDialog.dismiss();
			}
			}
		};

	private void initview() {
		navigationRela = (RelativeLayout)this.findViewById(R.id.navigation_rela);
		iv_return = (ImageView) this.findViewById(R.id.iv_return);
		grideview1 = (MyGrideView) this.findViewById(R.id.gridview1);
		grideview2 = (MyGrideView) this.findViewById(R.id.gridview2);
		tv_edit = (TextView) this.findViewById(R.id.tv_edit);
		iv_voice = (ImageView) this.findViewById(R.id.iv_voice);
		iv_return.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
		navigationRela.setOnClickListener(this);
		grideadapter = new GrideAdapterOne(this);
		grideview1.setAdapter(grideadapter);
		// In normal mode a tap toggles speech for the entry; in edit mode it opens the editor.
		grideview1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				iv = (ImageView) view
						.findViewById(R.id.iv_voice);
					// getFlag is the edit mode set from the popup menu.
					if(!grideadapter.getFlag()&&listone!=null){
					if (oldImg!=null) {
						oldImg.setVisibility(View.INVISIBLE);
					}
					// A different cell starts new speech; tapping the playing cell again stops it.
					if (playPosition != position) {
						istwo = false;
						StringBuffer sb = new StringBuffer();
						showAnimation(iv);
						iv.setVisibility(View.VISIBLE);
						// A new synthesizer is made on every start and kept in mTts, so the stop
						// branch and onDestroy act on the most recent one.
						mTts = SpeechSynthesizer.createSynthesizer(
								CourseThreeReportActivity.this, null);
						mTts.setParameter("request_audio_focus", "true");
						// 设置发音人
						mTts.setParameter("voice_name", "xiaoyan");
						// 设置合成语速
						mTts.setParameter("speed", "30");
						mTts.setParameter("ttp", "cssml");
						mTts.setParameter("text_encoding", "GB2312");
						mTts.setParameter("audio_format", "wav");
						// Each marker in the text becomes a two-second break. For "A【停顿】B" the
						// split gives ["A","B"], and the loop builds "<sentence>A<break
						// time="2000ms"/>B</sentence>". Text without the marker yields one piece
						// and no break.
						String[] listnew = listone.get(position).getVoice()
								.split("【停顿】");
						sb.append("<?xml version=\"1.0\" encoding=\"GB2312\"?><speak xml:lang=\"cn\"><sentence>");
						for (int i = 0; i < listnew.length - 1; i++) {
							sb.append(listnew[i]).append("<break time=\"2000ms\"/>");
						}
						sb.append(listnew[listnew.length - 1]).append("</sentence></speak>");
						String calanghei = sb.toString();

						mTts.startSpeaking(calanghei, new SynthesizerListener() {

							@Override
							public void onSpeakResumed() {

							}

							@Override
							public void onSpeakProgress(int arg0, int arg1, int arg2) {

							}

							@Override
							public void onSpeakPaused() {

							}

							@Override
							public void onSpeakBegin() {

							}

							@Override
							public void onEvent(int arg0, int arg1, int arg2,
									Bundle arg3) {

							}

							// Hides the icon of the most recently tapped cell and clears
							// playPosition so the next tap on any cell starts playback.
							@Override
							public void onCompleted(SpeechError arg0) {
								iv.setVisibility(View.INVISIBLE);
								istwo = true;
								playPosition = -1;

							}

							@Override
							public void onBufferProgress(int arg0, int arg1, int arg2,
									String arg3) {

							}
						});
						// The icon and position are recorded only while istwo is still false, so
						// they are skipped if onCompleted has already run.
						if(!istwo){
						oldImg = iv;
						playPosition = position;
						}
					} else {
						// Stops the current synthesizer and resets playPosition, so the next tap
						// on this cell plays it again.
						iv.setVisibility(View.INVISIBLE);
						mTts.stopSpeaking();
						playPosition = -1;
					}

					}else{
					// Edit mode: passes the entry's text, the whole allList and which = 1 so the
					// editor knows the position refers to the first grid.
					iv.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(CourseThreeReportActivity.this,EditRadioActivity.class);
					intent.putExtra("title", listone.get(position).getTitle());
					intent.putExtra("content", listone.get(position).getVoice());
					intent.putExtra("list", allList);
					intent.putExtra("position", position);
					intent.putExtra("which", 1);
					startActivity(intent);
				}
			}
		});
        grideadapter1 =new GrideAdapterTwo(this,3);
        grideview2.setAdapter(grideadapter1);
        grideview2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				iv = (ImageView) view
						.findViewById(R.id.iv_voice);
				// Plays only outside delete and edit modes and only for cells that hold an entry;
				// the cell at position listtwo.size() adds an entry.
				if(!grideadapter1.getdeletethreeflag()&&!grideadapter1.getFlag()&&position<listtwo.size()){
					if (oldImg!=null) {
						oldImg.setVisibility(View.INVISIBLE);
					}
				// playPosition holds the allList index (position + 8), so an item of the first grid
				// never counts as this one.
				if (playPosition != position + 8) {
					StringBuffer sb = new StringBuffer();
					showAnimation(iv);
					iv.setVisibility(View.VISIBLE);
					mTts = SpeechSynthesizer.createSynthesizer(
							CourseThreeReportActivity.this, null);
					mTts.setParameter("request_audio_focus", "true");
					// 设置发音人
					mTts.setParameter("voice_name", "xiaoyan");
					// 设置合成语速
					mTts.setParameter("speed", "30");
					mTts.setParameter("ttp", "cssml");
					mTts.setParameter("text_encoding", "GB2312");
					mTts.setParameter("audio_format", "wav");
					String[] listnew = listtwo.get(position).getVoice()
							.split("【停顿】");
					sb.append("<?xml version=\"1.0\" encoding=\"GB2312\"?><speak xml:lang=\"cn\"><sentence>");
					for (int i = 0; i < listnew.length - 1; i++) {
						sb.append(listnew[i]).append("<break time=\"2000ms\"/>");
					}
					sb.append(listnew[listnew.length - 1]).append("</sentence></speak>");
					String calanghei = sb.toString();

					mTts.startSpeaking(calanghei, new SynthesizerListener() {

						@Override
						public void onSpeakResumed() {

						}

						@Override
						public void onSpeakProgress(int arg0, int arg1, int arg2) {

						}

						@Override
						public void onSpeakPaused() {

						}

						@Override
						public void onSpeakBegin() {

						}

						@Override
						public void onEvent(int arg0, int arg1, int arg2,
								Bundle arg3) {

						}

						@Override
						public void onCompleted(SpeechError arg0) {
							iv.setVisibility(View.INVISIBLE);
							playPosition = -1;

						}

						@Override
						public void onBufferProgress(int arg0, int arg1, int arg2,
								String arg3) {

						}
					});
					
					oldImg = iv;
					// Stores the allList index; for second-grid position 2 this is 10.
					playPosition = position + 8;
				} else {
					iv.setVisibility(View.INVISIBLE);
					mTts.stopSpeaking();
					playPosition = -1;
				}

				}if(grideadapter1.getFlag()&&position<listtwo.size()){
					iv.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(CourseThreeReportActivity.this,EditRadioActivity.class);
					intent.putExtra("title", listtwo.get(position).getTitle());
					intent.putExtra("content", listtwo.get(position).getVoice());
					intent.putExtra("list", allList);
					intent.putExtra("position", position);
					intent.putExtra("which", 2);
					startActivity(intent);
				}
				// The cell just past the last entry opens an empty editor, which adds a new entry.
				if(listtwo.size()!=0&&position==listtwo.size()){
					iv.setVisibility(View.INVISIBLE);
				    Intent intent = new Intent(CourseThreeReportActivity.this, EditRadioActivity.class);
				    intent.putExtra("list", allList);
					intent.putExtra("title", "");
					intent.putExtra("which", 2);
					intent.putExtra("content", "");
					intent.putExtra("position", position);
					startActivity(intent);
				}
				// When the second list is empty, the extra cell is the only one (position 0) and opens
				// the same editor, which appends the entry to the lesson "3" list.
				if(listtwo.size()==0&&position==listtwo.size()){
					iv.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(CourseThreeReportActivity.this,EditRadioActivity.class);
					intent.putExtra("list", allList);
					intent.putExtra("title","");
					intent.putExtra("content", "");
					intent.putExtra("which", 2);
					intent.putExtra("position", position);
					startActivity(intent);
				}
				//点击删除按钮，删除数据
				if(grideadapter1.getdeletethreeflag()&&position<listtwo.size()){
					final VoiceInfo info= listtwo.get(position);
					if(info.getIsdelete()){
						LinearLayout layout=(LinearLayout)LayoutInflater.from(CourseThreeReportActivity.this).inflate(R.layout.dialog_deletevoice, null);
						final AlertDialog dialog = new AlertDialog.Builder(CourseThreeReportActivity.this).create();
						dialog.show();
						// The custom layout is applied to the window after show(), once the dialog
						// has built its own content.
						dialog.getWindow().setContentView(layout);
						TextView btnCancel = (TextView) layout.findViewById(R.id.dialog_no);
						btnCancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				        TextView btnOK = (TextView) layout.findViewById(R.id.dialog_yes);
				        btnOK.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Converts the listtwo position to the allList index: position 1
								// becomes allList index 9. Both lists drop the entry before the
								// full remaining list is uploaded, and delete mode is then turned
								// off.
								int positionnew=position+8;
								listtwo.remove(position);
								allList.remove(positionnew);
								uploading(allList);
								grideadapter1.setdeletethreeFlag(false);
								dialog.dismiss();
							}
						});
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Handles the navigation bar, return and edit buttons registered in initview.
		switch (v.getId()) {
		// Passes only the first grid's entries, under the key "novigation", to the voice list
		// screen.
		case R.id.navigation_rela:
			Navigation n=new Navigation();
			n.setVoiceInfoList(listone);
			Bundle bundle=new Bundle();
			bundle.putSerializable("novigation", n);
			Intent intent2=new Intent(this,Subject3VoiceListActivity.class);
			intent2.putExtras(bundle);
			startActivity(intent2);
			break;
		case R.id.iv_return:
			finish();
			break;
		case R.id.tv_edit:
			// The popup is built once and reused; losing focus dismisses it.
			if (popWinEdit == null) {
				OnClickLintener itemOnClick = new OnClickLintener();
				popWinEdit = new PopWinEdit(this, itemOnClick, 280, 310);
				popWinEdit.getContentView().setOnFocusChangeListener(
						new OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {

								if (!hasFocus) {
									popWinEdit.dismiss();
								}

							}
						});
			}
			// Focusable, background and outside touch are set before each show so a tap outside
			// closes the popup; it opens below tv_edit, shifted 100 pixels left.
			popWinEdit.setFocusable(true);
			popWinEdit.setBackgroundDrawable(new BitmapDrawable());
			popWinEdit.setOutsideTouchable(true);
			popWinEdit.showAsDropDown(tv_edit, -100, 0);
			break;

		default:
			break;
		}
	}
	/**
	 * Handles the popup menu items: edit mode goes to both adapters, delete mode only to the
	 * second grid, and sorting receives the full allList. Each choice closes the popup.
	 */
	class OnClickLintener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_editteachinfo:
				grideadapter.setFlag(true);
				grideadapter1.setFlag(true);
				popWinEdit.dismiss();
				break;
			case R.id.deleteteach:
				grideadapter1.setdeletethreeFlag(true);
				popWinEdit.dismiss();
				break;
			case R.id.sortteach:
				Intent intent = new Intent(CourseThreeReportActivity.this,SortActivity.class);
				intent.putExtra("list", allList);
				startActivity(intent);
				popWinEdit.dismiss();
				break;

			default:
				break;
			}
		}

	}
	/**
	 * Uses the frame animation as the icon's background and keeps it in mAnimation. post delays
	 * start() until the view's next message-loop pass, after the background is in place.
	 */
	private void showAnimation(ImageView iv) {
		iv.setBackgroundResource(R.anim.frame);
		mAnimation = (AnimationDrawable) iv.getBackground();
		// mAnimation is a shared field, so the posted runnable starts whichever animation was
		// assigned last.
		iv.post(new Runnable() {

			@Override
			public void run() {
				mAnimation.start();
			}
		});
	}

	/**
	 * Builds a JSON array by hand from vid, title, thumb and voice, each value quoted and escaped by
	 * JSONObject.quote. An empty list sends an empty string, not "[]".
	 */
	private void uploading(ArrayList<VoiceInfo> listnew){
		StringBuffer sb = new StringBuffer();
		// Two entries give [{"vid":…,"title":…,"thumb":…,"voice":…},{…}]. The loop writes every
		// entry but the last with a trailing comma, and the last one closes the array.
		if(listnew.size()!=0){
			sb.append("[");
			for (int i = 0; i <listnew.size()-1; i++) {
				sb.append("{")
				.append("\"vid\":")
				.append(JSONObject.quote(listnew.get(i).getVid())).append(",")
				.append("\"title\":")
				.append(JSONObject.quote(listnew.get(i).getTitle())).append(",")
				.append("\"thumb\":")
				.append(JSONObject.quote(listnew.get(i).getThumb())).append(",")
				.append("\"voice\":")
				.append(JSONObject.quote(listnew.get(i).getVoice()))
				.append("}")
				.append(",");
			}
			sb.append("{")
			.append("\"vid\":")
			.append(JSONObject.quote(listnew.get(listnew.size()-1).getVid())).append(",")
			.append("\"title\":")
			.append(JSONObject.quote(listnew.get(listnew.size()-1).getTitle())).append(",")
			.append("\"thumb\":")
			.append(JSONObject.quote(listnew.get(listnew.size()-1).getThumb())).append(",")
			.append("\"voice\":")
			.append(JSONObject.quote(listnew.get(listnew.size()-1).getVoice()))
			.append("}")
			.append("]");
		}
		// The whole list replaces the stored lesson "3" list for this openid.
		String openid = new SystemUtil(this).showOpenID();
		String list =sb.toString();
		new NetWorkUtils().getInstance().work(
				new MineNetInterface().getInstance().setVoiceByWechat(openid, "3",list), uploadcallback);
		
	}
	/**
	 * Parses the upload result: 1 shows the first toast and fetches the list again, so both grids
	 * rebuild from the server; any other value shows the second toast and leaves the locally
	 * edited lists in place.
	 */
	private NetWorkCallBack<BaseResult> uploadcallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			if(JsonUtils.parsevoice(json)==1){
				Toast.makeText(CourseThreeReportActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				initeData();
			}else{
				Toast.makeText(CourseThreeReportActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Returns true for every key, so all key presses are consumed here; back finishes the
	 * activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				}
		return true;
	}

/**
 * Only the most recently created synthesizer is stopped and destroyed.
 */
@Override
protected void onDestroy() {
	super.onDestroy();
	if (mTts != null) {
		mTts.stopSpeaking();
		// 退出时释放连接
		mTts.destroy();
	}
}
	
}
