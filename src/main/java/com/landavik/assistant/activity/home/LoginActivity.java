/*
 * Logs a user in with a phone number and an SMS verification code, then either registers the user
 * or loads their profile before opening MainTabActivity. The check button requests a code and
 * starts a 60-second countdown, driven by a Timer and a main-thread Handler. getCheckCallBack
 * stores the returned code, states, type and openID, some of them through SystemUtil. The submit
 * button compares the typed code with that stored value and then, by type and user state, calls
 * initUser, initHahaUser or queryMineDetail. initCallBack or mineCallBack then sets the push
 * alias, puts a Mine into App, saves openID and finishes.
 */
package com.landavik.assistant.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener,SpeechSynthesizerListener{
	
	private EditText userNameEdt;
	private EditText passwordEdt;
	private Button submintBtn;
	private Button checkBtn;
	private RelativeLayout usernameRela;
	private RelativeLayout passwordRela;  
	private TextView loginQuestionTxt;

	private int clickCheck = 0;
	private SpeechSynthesizer speechSynthesizer;
	private Timer timer;
	private String btnMsg = "验证";
	/**
	 * Seconds left in the countdown. It is set to 60 on each code request and lowered only through
	 * getInt.
	 */
	private int time;
	String imei;
	
	private SystemUtil su;
	/**
	 * Expected verification code. It starts from the value saved by SystemUtil and is replaced by
	 * each getCheckCallBack response.
	 */
	private String yzm;
	private int userState;
	private int infoState;
	private String type;
	private int istrue;
	private String openID;
	private String mobile;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initData();
		initView();	
	}
	
	private void initView(){
		// titlebar
		getTitleBar().setTitle("登录");

		userNameEdt = (EditText) findViewById(R.id.login_username);
		passwordEdt = (EditText) findViewById(R.id.login_password);
		submintBtn = (Button)findViewById(R.id.login_submit);
		checkBtn = (Button)findViewById(R.id.login_check);
		usernameRela = (RelativeLayout)findViewById(R.id.login_username_rela);
		passwordRela = (RelativeLayout)findViewById(R.id.login_password_rela);
		loginQuestionTxt = (TextView)findViewById(R.id.login_question);
		
		loginQuestionTxt.setOnClickListener(LoginActivity.this);
		// Both buttons start disabled. The text watchers enable them once the phone number has
		// exactly 11 characters and the code has at least 4.
		checkBtn.setEnabled(false);
		submintBtn.setEnabled(false);
		checkBtn.setOnClickListener(LoginActivity.this);
		submintBtn.setOnClickListener(LoginActivity.this);
		
		userNameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					usernameRela.setBackgroundResource(R.drawable.shurukuang_press);
					passwordRela.setBackgroundResource(R.drawable.shurukuang);
				}
			}
		});
		
		passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					passwordRela.setBackgroundResource(R.drawable.shurukuang_press);
					usernameRela.setBackgroundResource(R.drawable.shurukuang);
				}
			}

		});

		
		userNameEdt.addTextChangedListener(usernameWatcher);
		passwordEdt.addTextChangedListener(passwordWatcher);		
				
		speechSynthesizer = new SpeechSynthesizer(this, "holder", this);
		speechSynthesizer.setApiKey("YOUR_API_KEY",
				"YOUR_SECRET_KEY");
		speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		speechSynthesizer.setParam("per", "0");
		speechSynthesizer.setParam("vol", "10");
		speechSynthesizer.setParam("spd", "5");
		speechSynthesizer.setParam("pit", "5");
		speechSynthesizer.setParam("aue", "1");
		speechSynthesizer.setParam("rate",
				"4");
		// The synthesizer plays on STREAM_MUSIC, so the hardware volume keys are pointed at that
		// same stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	private void initData(){
		su = new SystemUtil(this);
		yzm = su.showYzm();
		userState = su.showUserState();
		infoState = su.showInfoState();
		type = su.showType();
		istrue = su.showIstrue();
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.login_check:
			mobile = userNameEdt.getText().toString();
			// Rejects an empty or too-short number before any code request or countdown starts.
			if(!"".equals(mobile)&&mobile.length()>=11){
				submintBtn.setClickable(true);
				NetWorkUtils.getInstance().work(NetInterface.getInstance().getIdentifyingCode(this,mobile), getCheckCallBack);
				checkBtn.setEnabled(false);
				// Cancelling the earlier timer keeps two countdowns from running at once when the
				// user asks for a code again.
				if (timer != null)
					timer.cancel();
				timer = new Timer();
				time = 60;
				// The task runs on the Timer thread, so it hands UI work to handler. Starting from
				// 60, the first tick (after 1 ms) shows 59, and each later tick one second apart
				// lowers the count by one. The tick that reaches 0 shows 0 and sends message 1.
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						int times = getInt();
						handler.post(new ButtonTextFresh(times));
						if (times == 0) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);// 告诉主线程执行任务
						}
					}
				}, 1, 1000);
			}else{
				toast("请输入正确的手机号码");
			}
			break;
		case R.id.login_submit:
			String password = passwordEdt.getText().toString();
			// The code is checked on the device against yzm. On a match, the next request depends
			// on type and userState.
			if (yzm.equals(password)) {
				// "ms" type: a first-time user (state 0) is registered with the device IMEI, and a
				// returning user (state 1) loads their profile by openID. Any other state does
				// nothing.
				if("ms".equals(type)){
					su.saveTel(mobile);
					if(userState == 0){//用户第一次登陆
						toast("欢迎你，新朋友！");
						String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
						NetWorkUtils.getInstance().work(NetInterface.getInstance().initUser(LoginActivity.this,mobile,imei,type),initCallBack);
					}else if(userState ==1){//老用户且更新个人信息
						toast("欢迎回来，老朋友！");
						// Within this activity, openID is set only by getCheckCallBack and
						// initCallBack, so this query uses the openID from the latest code
						// response.
						NetWorkUtils.getInstance().work(NetInterface.getInstance().queryMineDetail(this, openID), mineCallBack);	
					}
				
				}else if("yc".equals(type)){
					su.saveTel(mobile);
					if(userState == 0){//用户第一次登陆
						toast("欢迎你，新朋友！");
						String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
						NetWorkUtils.getInstance().work(NetInterface.getInstance().initUser(LoginActivity.this,mobile,imei,type),initCallBack);
					}else if(userState ==1 ){//老用户
						toast("欢迎回来，老朋友！");
						if(istrue ==0){//老用户并没有初始化参数
							NetWorkUtils.getInstance().work(NetInterface.getInstance().initHahaUser(this, mobile),initCallBack);	
						}else if(istrue ==1){//老用户 并且初始哈完成
							NetWorkUtils.getInstance().work(NetInterface.getInstance().queryMineDetail(this, openID), mineCallBack);	
						}
					}
				}
			} else {
				toast("验证码错误");
			}
			break;
		case R.id.login_question:
			toast("登录遇到问题啦！");
			break;
		default:
			break;
		}
	}
	
	
	
	// 获取验证码--后台返回消息
	private NetWorkCallBack<BaseResult> getCheckCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			// Every response overwrites these fields, even when msg is not 1. The code and both
			// states are also saved through SystemUtil, while type, istrue and openID stay only in
			// memory.
			int msg = JsonUtils.parseMsg(json);
			yzm = JsonUtils.parseYzm(json);
			userState = JsonUtils.parseInfoState(json);
			infoState =  JsonUtils.parseUserState(json);
			type = JsonUtils.parseType(json);
			
			// istrue is parsed only for a "yc" user with userState 1, the only case in which
			// onClick reads it. In every other case it keeps its earlier value.
			if("yc".equals(type)){
				if(userState ==1){
					istrue = JsonUtils.parseIstrue(json);
				}
			}
			openID = JsonUtils.parseOpenID(json);
			
			su.saveYzm(yzm);
			su.saveInfoState(infoState);
			su.saveUserState(userState);
			if (msg == 1) {
				toast("验证码已发出，请耐心等待");
				// Moves the highlight to the code field, where the user types next.
				passwordRela.setBackgroundResource(R.drawable.shurukuang_press);
				usernameRela.setBackgroundResource(R.drawable.shurukuang);
			} else {
				toast("获取验证码失败");
			}

		}
	};
		
	// 获取验证码--按钮
	protected final static int UI_LOG_TO_VIEW = 0;

	/**
	 * Created as a field while the activity is constructed on the main thread, so it is bound to
	 * the main looper and its messages run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				checkBtn.setEnabled(true);
				checkBtn.setText(btnMsg);
				// Without this cancel the task would keep firing every second, since getInt stays
				// at 0. It would rewrite the text to "(0)" and send message 1 again.
				timer.cancel();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Carries one countdown value from the timer thread to the UI thread, where it shows btnMsg
	 * followed by the count in parentheses.
	 */
	class ButtonTextFresh implements Runnable {
		private int iMsg;

		public ButtonTextFresh(int m) {
			iMsg = m;
		}

		public void run() {
			// 刷新UI 界面
			checkBtn.setText(btnMsg+"(" + iMsg + ")");
		}

	}
	/**
	 * Lowers time by one but stops at 0, so every tick after the countdown ends returns 0.
	 */
	private int getInt() {
		if (time != 0)
			time = time - 1;
		return time;
	}
				
	// 设置别名-后台返回消息
	private NetWorkCallBack<BaseResult> pushCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {

		}
	};

	TextWatcher usernameWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// temp holds the text captured in onTextChanged, which runs before afterTextChanged
			// for the same edit.
			if(temp.length()==11){
				checkBtn.setEnabled(true);
			}else{
				checkBtn.setEnabled(false);
			}
		}
	};
	
	TextWatcher passwordWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Four or more characters enable submit. The real comparison with the code happens in
			// onClick.
			if(temp.length()>=4){
				submintBtn.setEnabled(true);
			}else{
				submintBtn.setEnabled(false);
			}
		}
	};
			
	// 用户初始化--回调信息
	private NetWorkCallBack<BaseResult> initCallBack = new NetWorkCallBack<BaseResult>() {
		
		@Override
		public void onComplete(String json) {
			// openID is read before the switch, so it is replaced even when the reply reports a
			// failure. Going by the toasts, -1 means already registered, 0 incomplete parameters,
			// 1 success and 2 failure. Any other value is ignored.
			int msg = JsonUtils.parseMsg(json);
			openID = JsonUtils.parseOpenID(json);
			switch (msg) {
			case -1:
				toast("您的账号已经注册了哈哈约车");
				break;
			case 0:
				toast("参数不完整");
				break;
			case 1:
				// On success only the phone number is known here, so the Mine stored under "mine"
				// carries just the tel, and the push alias is set to the typed number.
				Mine mine = new Mine();
				mine.setTel(mobile);
				JPushInterface.setAlias(LoginActivity.this, mobile, new TagAliasCallback() {
					
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
							
						}
					});
				
				App.put("mine",mine);
				
				// openID is saved through SystemUtil before the activity moves to MainTabActivity
				// and finishes.
				su.saveOpenID(openID);//用户初始化完成后保存OpenID
				openActivity(MainTabActivity.class);
				finish();
				break;
			case 2:
				toast("用户初始化失败");
				break;

			default:
				break;
			}
		}
	};
	
	// 获取用户信息--后台返回消息
	private NetWorkCallBack<BaseResult> mineCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// The profile parsed from the reply replaces any Mine in App, and its own tel becomes
			// the push alias instead of the typed number. The saved openID is the one kept in
			// memory from the latest code response.
			Mine mine = JsonUtils.parseMine(json);
			App.put("mine",mine);
			JPushInterface.setAlias(LoginActivity.this, mine.getTel(), new TagAliasCallback() {
				
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
						
					}
				});
			
			su.saveOpenID(openID);
			Intent intent = new Intent(LoginActivity.this,
					MainTabActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
	// 获取距离--后台返回消息
		private NetWorkCallBack<BaseResult> stepCallBack = new NetWorkCallBack<BaseResult>() {
					
			@Override
			public void onComplete(String json) {
				String step = JsonUtils.parseStep(json);
				su.saveStep(step);
				Intent intent = new Intent(LoginActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				finish();
			} 
	};
	
	// 百度API接口调用
	// 语音朗读
	private void readTxt(final String message) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				speechSynthesizer.setParam("per", "0");
				speechSynthesizer.setParam("vol", "10");
				speechSynthesizer.setParam("spd", "5");
				speechSynthesizer.setParam("pit", "5");
				speechSynthesizer.setParam("aue", "1");
				speechSynthesizer.setParam("rate", "4");

				int ret = speechSynthesizer.speak(message);
				if (ret != 0) {
					logError("开始合成器失败：" + errorCodeAndDescription(ret));
				}
			}
		}).start();
	}

	private void logError(String logMessage) {
		logMessage(logMessage, Color.RED);


	}
	private void logMessage(String logMessage, int color) {
		Spannable colorfulLog = new SpannableString(logMessage + "\n");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		colorfulLog.setSpan(colorSpan, 0, logMessage.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


	}

	private String errorCodeAndDescription(int errorCode) {
		String errorDescription = SpeechError.errorDescription(errorCode);
		return errorDescription + "(" + errorCode + ")";
	}


	/**
	 * The synthesizer listener callbacks are required by SpeechSynthesizerListener. None of them
	 * reacts to the event.
	 */
	@Override
	public void onBufferProgressChanged(SpeechSynthesizer arg0, int arg1) {

	}


	@Override
	public void onCancel(SpeechSynthesizer arg0) {

	}


	@Override
	public void onError(SpeechSynthesizer arg0, SpeechError arg1) {

	}


	@Override
	public void onNewDataArrive(SpeechSynthesizer arg0, byte[] arg1,
			boolean arg2) {

	}


	@Override
	public void onSpeechFinish(SpeechSynthesizer arg0) {

	}


	@Override
	public void onSpeechPause(SpeechSynthesizer arg0) {

	}


	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer arg0, int arg1) {

	}


	@Override
	public void onSpeechResume(SpeechSynthesizer arg0) {

	}


	@Override
	public void onSpeechStart(SpeechSynthesizer arg0) {

	}


	@Override
	public void onStartWorking(SpeechSynthesizer arg0) {

	}

}
