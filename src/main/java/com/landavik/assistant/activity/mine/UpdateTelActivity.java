/*
 * Changes the account's phone number after SMS verification, reusing the login layout. An
 * 11-character number enables the check button. Tapping it requests a code from the server and
 * starts a 60-second countdown. A Timer thread counts down and posts label updates to a
 * main-thread Handler. The server reply carries the code itself, which is saved through SystemUtil
 * and compared locally with the typed code. On a match, updateTel is sent, and on success the
 * cached Mine gets the new number before the screen closes.
 */
package com.landavik.assistant.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.Timer;
import java.util.TimerTask;

public class UpdateTelActivity extends BaseActivity implements View.OnClickListener, SpeechSynthesizerListener{
	// 登陆
	private EditText userNameEdt;
	private EditText passwordEdt;

	private Button submintBtn;
	private Button checkBtn;
	private SystemUtil su;
	/**
	 * Seeded from the saved code in initData and replaced by every server reply, so a code from an
	 * earlier request still matches until a new one arrives.
	 */
	private String yzm;
	private String type;
	private String openID;
	private Timer timer;
	/**
	 * Seconds left in the countdown, decremented by getInt on the Timer thread.
	 */
	private int time;
	private String btnMsg = "验证";
	private int clickCheck = 0;

	private TextView loginQuestionTxt;

	private SpeechSynthesizer speechSynthesizer;
	private String mobile;// 手机号
	private String name;// 姓名
	String imei;// imei
	private int infoState;
	private int userState;
	private int istrue;

	private RelativeLayout usernameRela;
	private RelativeLayout passwordRela;
	protected static final int UI_LOG_TO_VIEW = 0;

	/**
	 * Created as a field, so it is bound to the main thread and its messages touch views safely.
	 * what == 1 means the countdown reached zero.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				checkBtn.setEnabled(true);
				checkBtn.setText(btnMsg);
				timer.cancel();
				break;
			}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initData();
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("修改手机号码");

		userNameEdt = (EditText) findViewById(R.id.login_username);
		passwordEdt = (EditText) findViewById(R.id.login_password);
		submintBtn = (Button) findViewById(R.id.login_submit);
		checkBtn = (Button) findViewById(R.id.login_check);


		usernameRela = (RelativeLayout) findViewById(R.id.login_username_rela);
		passwordRela = (RelativeLayout) findViewById(R.id.login_password_rela);

		loginQuestionTxt = (TextView) findViewById(R.id.login_question);
		loginQuestionTxt.setOnClickListener(this);

		// Both buttons stay disabled until the text watchers see enough input.
		checkBtn.setEnabled(false);
		submintBtn.setEnabled(false);

		checkBtn.setOnClickListener(this);
		submintBtn.setOnClickListener(this);

		
		//手机号和验证码输入框焦点切换时显示框体颜色变化
		userNameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1){
					usernameRela.setBackgroundResource(R.drawable.shurukuang_press);
					passwordRela.setBackgroundResource(R.drawable.shurukuang);
				}
			}
		});
		passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1){
					passwordRela.setBackgroundResource(R.drawable.shurukuang_press);
					usernameRela.setBackgroundResource(R.drawable.shurukuang);
				}
			}
		});
		
		
		//监听输入框内容长度，进行按钮可用性改变
		userNameEdt.addTextChangedListener(usernameWatcher);
		passwordEdt.addTextChangedListener(passwordWatcher);
		
	}

	private void initData() {
		su = new SystemUtil(this);
		yzm = su.showYzm();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_check: {
			mobile = userNameEdt.getText().toString();
			// The button is enabled only at exactly 11 characters, so this rejects an empty or
			// short number.
			if( "".equals(mobile) || mobile.length() < 11 ){
				toast("请输入正确的手机号码");
				return;
			}
			// The number is captured here, so submit uses the number checked last, not the field's
			// current text.
			submintBtn.setClickable(true);
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance().updateTelIdentifyingCode(this, mobile),
					getCheckCallBack);
			checkBtn.setEnabled(false);
			// Cancels any running countdown so two timers never decrement time together.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			time = 60;
			// First tick after 1 ms, then every second. From 60, ticks show 59 down to 0. The 60th
			// tick posts "(0)" and then message 1; both go through the same queue, so the label
			// ends as plain btnMsg.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					int i = getInt();
					handler.post(new ButtonTextFresh(i));
					if (i == 0) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			}, 1, 1000);
			break;
		}
		case R.id.login_submit: {
			String password = passwordEdt.getText().toString();

			// The typed code is checked against yzm locally before any request is made.
			if(yzm.equals(password)){
				new NetWorkUtils().getInstance().work(
						new NetInterface().getInstance().updateTel(
								UpdateTelActivity.this,
								su.showOpenID(), mobile),
						initCallBack);
			}else{
				toast("验证码错误");
			}

			break;
		}

		case R.id.login_question:
			toast("登录遇到问题啦！");
			break;
		default:
			break;
		}
	}

	private NetWorkCallBack<BaseResult> getCheckCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msg = JsonUtils.parseMsg(json);
			// The code is taken and saved whatever msg says; msg only picks the toast, with 0
			// meaning the number is already registered.
			yzm = JsonUtils.parseYzm(json);
			su.saveYzm(yzm);
			if (msg == 1) {
				toast("验证码已发出，请耐心等待");
			} else if (msg == 0) {
				toast("该手机号已被注册过");
			} else {
				toast("获取验证码失败");
			}
		}
	};

	private NetWorkCallBack<BaseResult> initCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msg = JsonUtils.parseMsg(json);
			// Only success is handled; other codes leave the screen open silently.
			switch (msg) {
			case 1: {
				toast("修改手机号码成功");
				// Updates the cached profile in place and puts it back so other screens see the
				// new number.
				Mine mine = (Mine) App.get("mine");
				mine.setTel(mobile);
				App.put("mine", mine);
				finish();
			}
				break;
			}
		}
	};

	private NetWorkCallBack<BaseResult> pushCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
		}
	};

	class ButtonTextFresh implements Runnable {

		private int iMsg;

		public ButtonTextFresh(int iMsg) {
			this.iMsg = iMsg;
		}

		@Override
		public void run() {
			checkBtn.setText(btnMsg + "(" + iMsg + ")");
		}
	}

	/**
	 * Stops at zero, so the value returned is never negative.
	 */
	private int getInt() {
		if (time != 0) {
			time--;
		}
		return time;
	}

	/**
	 * onTextChanged stores the text and afterTextChanged checks it; exactly 11 characters enables
	 * the check button.
	 */
	TextWatcher usernameWatcher = new TextWatcher() {
		private CharSequence temp; // 当前文本

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (temp.length() == 11)
				checkBtn.setEnabled(true);
			else
				checkBtn.setEnabled(false);
		}
	};

	TextWatcher passwordWatcher = new TextWatcher() {
		private CharSequence temp; // 当前文本

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Four or more characters enable submit; the code's length is not checked further.
			if (temp.length() >= 4)
				submintBtn.setEnabled(true);
			else
				submintBtn.setEnabled(false);
		}
	};
	

	/**
	 * 百度语音合成
	 */
	private void readTxt(final String message) {
		// Runs synthesis off the calling thread with string parameters; a nonzero return from
		// speak is passed to logError with its description.
		Thread speekThread = new Thread(new Runnable() {
			@Override
			public void run() {
				speechSynthesizer.setParam("per", "0"); // 发音人
				speechSynthesizer.setParam("vol", "10"); // 音量
				speechSynthesizer.setParam("spd", "5"); // 朗读速度
				speechSynthesizer.setParam("pit", "5"); // 音调
				speechSynthesizer.setParam("aue", "1"); // 输出格式
				speechSynthesizer.setParam("rate", "4"); // 音频采样率
				int ret = speechSynthesizer.speak(message);
				if (ret != 0) {
					logError("开始合成器失败：" + errorCodeAndDescription(ret));
				}
			}
		});
		speekThread.start();
	}
	
	private void logError(String logMessage) {
		logMessage(logMessage, Color.RED);
	}
	
	private void logMessage(String logMessage, int color) {
		// The colour span covers only the message, not the appended newline.
		Spannable colorfulLog = new SpannableString(logMessage + '\n');
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		colorfulLog.setSpan(colorSpan, 0, logMessage.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Formats the description followed by the numeric code in parentheses.
	 */
	private String errorCodeAndDescription(int errorCode) {
		String errorDescription = SpeechError.errorDescription(errorCode);
		return (errorDescription + "(" + errorCode + ")");
	}

	
	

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
