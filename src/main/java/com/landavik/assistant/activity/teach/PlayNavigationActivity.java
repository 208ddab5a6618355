/*
 * Plays spoken guidance for a list of voice points. It reads an id, a name and a light-voice list
 * from the launching intent, then fetches the voice list. The callback picks a light voice, builds
 * the adapter, binds LocationService with the list and speaks an opening prompt. Once bound, the
 * service pushes the list, order and location back through OnTimerListener, while row taps and the
 * play button push the play flag and order into it. order, the index of the next item to play, is
 * shared by activity, adapter and service.
 */
package com.landavik.assistant.activity.teach;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.model.VoiceInfo;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.service.LocationService;
import com.landavik.assistant.service.OnTimerListener;
import com.landavik.assistant.util.SystemUtil;

import java.util.ArrayList;
import java.util.Random;

public class PlayNavigationActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout playLinear;// 暂停播放按钮
	private ImageView playImg;// 播放按钮的图片
	private TextView playTxt;// 播放按钮的文本
	private ListView listView;// 语音列表控件
	private int id;// 为哪一课或哪一境制作导览

	private String name;// 该课或该景的名字
	private String openID;// 用户id
	private PlayNavigationAdapter adapter;// 语音列表适配器
	/**
	 * Starts true and is sent to the service as soon as the bind completes.
	 */
	private boolean play = true;// 播放还是暂停的标记
	private ArrayList<VoiceInfo> navigationList;// 语音列表
	private ArrayList<VoiceInfo> lightList;// 灯光列表
	private LocationService locationService;// 定位服务
	/**
	 * After item k is played this becomes k + 1.
	 */
	private int order = 0;// 正在播放的语音点

	/**
	 * Replaced by a new synthesizer on every play call and null until the first prompt is spoken,
	 * which is why onClick and onDestroy check it.
	 */
	private SpeechSynthesizer mTts;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10010:
				msg.getData().getInt("position");
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 绑定service连接
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder service) {
			LocationService.MsgBinder binder = (LocationService.MsgBinder) service;
			locationService = binder.getService();
			// A play/pause tap made before the bind reaches the service now.
			locationService.updatePlay(play);
			locationService.setOnTimerListener(new OnTimerListener() {
				@Override
				public void onTimer(ArrayList<VoiceInfo> list, int o) {
					// Keeps the service's list and order, then redraws. setSelection scrolls only
					// when order is a multiple of 3: order 3 or 6 brings row 3 or 6 to the top,
					// while 4 and 5 leave the list where it is.
					navigationList = list;
					order = o;
					adapter.setData(navigationList, order);
					if (order % 3 == 0) {
						listView.setSelection(order);
					}
				}

				@Override
				public void onTimer(int lessTime) {

				}

				@Override
				public void onTimer(double lng, double lat) {
					adapter.changeLocation(lng, lat);
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_navigation);
		// Must run before any synthesizer is created in play.
		SpeechUtility.createUtility(this, "appid=" + "YOUR_APP_ID");
		initData();
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("科三语音自动播报");
		TextView editTxt = (TextView) getTitleBar().findViewById(
				R.id.titlebar_right_text);
		editTxt.setText("编辑");
		editTxt.setVisibility(View.VISIBLE);
		editTxt.setOnClickListener(this);

		playLinear = (LinearLayout) findViewById(R.id.play_navigation_linear);
		playLinear.setOnClickListener(this);
		playImg = (ImageView) findViewById(R.id.play_navigaion_img);
		playTxt = (TextView) findViewById(R.id.play_navigaion_txt);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Tapping any row other than order restarts from there. For example, tapping row 4
				// of 10 while order is 1 marks rows 0-4 played and rows 5-9 unplayed, speaks row
				// 4's voice and sets order to 5.
				if (position != order) {
					for (int i = 0; i <= position; i++) {
						VoiceInfo vo = navigationList.get(i);
						vo.setHasPlay(true);
					}
					for (int i = position + 1; i < navigationList.size(); i++) {
						VoiceInfo vo = navigationList.get(i);
						vo.setHasPlay(false);
					}
					play = true;
					playImg.setImageResource(R.drawable.play_navigation_pause_btn);
					playTxt.setText("暂停");
					locationService.updatePlay(play);
					play(navigationList.get(position).getVoice());
					order = position + 1;
					adapter.setData(navigationList, order);
					// Pushing the new order lets the service continue from the row after the
					// tapped one.
					locationService.updateOrder(order);
				} else {
					VoiceInfo vo = navigationList.get(order);
					vo.setHasPlay(true);
					play = true;
					playImg.setImageResource(R.drawable.play_navigation_pause_btn);
					playTxt.setText("暂停");
					locationService.updatePlay(play);
					play(vo.getVoice());
					order = order + 1;
					adapter.setData(navigationList, order);
					locationService.updateOrder(order);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// The extras vid, name and novigation must all be present; novigation carries the light
		// voices kept in lightList.
		id = getIntent().getExtras().getInt("vid");
		name = getIntent().getExtras().getString("name");
		SystemUtil systemUtil = new SystemUtil(this);
		openID = systemUtil.showOpenID();

		Navigation n = (Navigation) getIntent().getExtras().getSerializable(
				"novigation");
		lightList = n.getVoiceInfoList();
		// The result arrives in voicecallback, which builds the list and binds the service.
		new NetWorkUtils().getInstance().work(
				new NetInterface().getInstance().getVoiceList(this, id, openID, 3),
				voicecallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_navigation_linear:
			if (play) { // 如果现在是播放状态，进行暂停
				// mTts is null until the first play call, so pausing is skipped before then while
				// the flag and button still toggle.
				if (null != mTts) {
					mTts.pauseSpeaking();
				}
				play = false;
				playImg.setImageResource(R.drawable.play_navigation_play_btn);
				playTxt.setText("播放");
				if (locationService != null) {
					locationService.updatePlay(play);
				}
			} else { // 如果现在是暂停状态，进行播放
				if (null != mTts) {
					mTts.resumeSpeaking();
				}
				play = true;
				playImg.setImageResource(R.drawable.play_navigation_pause_btn);
				playTxt.setText("暂停");
				if (locationService != null) {
					locationService.updatePlay(play);
				}
			}
			break;
		case R.id.titlebar_right_text:// 编辑导览

			// Hands name, vid and lightList to the editor under the same keys that initData reads,
			// then finishes this screen.
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putInt("vid", id);
			Navigation n = new Navigation();
			n.setVoiceInfoList(lightList);
			bundle.putSerializable("novigation", n);
			openActivityAndFinish(EditNavigationActivity.class, bundle);

			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mTts) {
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
		}
		// locationService is set only in onServiceConnected, so unbinding is skipped if the bind
		// never completed. The service's location work is ended before the unbind.
		if (null != locationService) {
			locationService.endLocation();
			unbindService(conn);
		}
	}

	/**
	 * 计算地图上两点间的距离
	 * 
	 * @param long1
	 *            经度1
	 * @param lat1
	 *            维度1
	 * @param long2
	 *            经度2
	 * @param lat2
	 *            维度2
	 * @return String类型保留两位小数的距离
	 */
	public String Distance(double long1, double lat1, double long2, double lat2) {
		// Haversine great-circle distance in metres, with R as the equatorial radius, formatted to
		// two decimals in the default locale. Points 0.001 degrees of latitude apart on one
		// meridian give a = 1.745e-5 rad and d ≈ 111.32, returned as "111.32".
		double R = 6378137; // 地球半径
		double d;
		double radLat1 = (lat1 * Math.PI / 180.0);
		double radLat2 = (lat2 * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (long1 - long2) * Math.PI / 180.0;
		double sa2 = Math.sin(a / 2.0);
		double sb2 = Math.sin(b / 2.0);
		d = 2 * R
				* Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(radLat1)
						* Math.cos(radLat2) * sb2 * sb2));
		String distance = String.format("%.2f", d);
		return distance;
	}

	/**
	 * Builds a new synthesizer, sets the voice, speed and cssml text type, and speaks the text
	 * wrapped in a GB2312 speak/sentence document. The listener ignores every event.
	 */
	private void play(String voice) {
		mTts = SpeechSynthesizer.createSynthesizer(this, null);
		mTts.setParameter("request_audio_focus", "true");
		mTts.setParameter("ttp", "cssml");
		mTts.setParameter("text_encoding", "GB2312");
		mTts.setParameter("audio_format", "wav");
		mTts.setParameter("voice_name", "xiaoyan");
		mTts.setParameter("speed", "30");
		// Each 【停顿】 marker becomes a 2000 ms break, so "左转【停顿】直行" is spoken as 左转, a two-second
		// pause, then 直行.
		voice = "<?xml version=\"1.0\" encoding=\"GB2312\"?><speak xml:lang=\"cn\"><sentence>" + voice.replace("【停顿】", "<break time=\"2000ms\"/>") + "</sentence></speak>";
		mTts.startSpeaking(voice, new SynthesizerListener() {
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
			public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

			}

			@Override
			public void onCompleted(SpeechError arg0) {

			}

			@Override
			public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

			}
		});
	}

	// 拿课的导览语音列表
	private NetWorkCallBack<BaseResult> voicecallback = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			navigationList = JsonUtils.parseVoiceList(json);
			// A latitude of -1 on the first item is the marker for the light item. Its vid and
			// voice are replaced by one of the first 7 lightList entries (all of them when there
			// are fewer). An empty result list has no such item.
			if (navigationList.size() != 0 && navigationList.get(0).getLat() == -1) {
				Random rand = new Random();
				// lightList needs at least one entry because nextInt needs a positive bound. With
				// 4 entries the index is 0-3; with 10 it is 0-6.
				int index = rand.nextInt(Math.min(7, lightList.size()));
				VoiceInfo vo = navigationList.get(0);
				vo.setVid(lightList.get(index).getVid());
				vo.setVoice(lightList.get(index).getVoice());
				navigationList.set(0, vo);
			}
			// The adapter and the list must exist before binding, because the listener registered
			// in onServiceConnected uses both.
			adapter = new PlayNavigationAdapter(PlayNavigationActivity.this,
					navigationList, handler);
			listView.setAdapter(adapter);
			Intent intent = new Intent(PlayNavigationActivity.this,
					LocationService.class);
			Bundle bundle = new Bundle();
			Navigation n = new Navigation();
			n.setVoiceInfoList(navigationList);
			bundle.putSerializable("novigation", n);
			intent.putExtras(bundle);
			bindService(intent, conn, BIND_AUTO_CREATE);
			// Speaks the opening prompt right away, which also creates mTts so the play button can
			// pause it.
			play("请开车到第一个语音点附近，如果语音未播放，点击对应图标即可播放");
		}
	};
}
