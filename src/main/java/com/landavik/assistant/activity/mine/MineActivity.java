/*
 * Shows the user's profile page and routes its rows to login, profile editing, sharing, messages,
 * feedback and settings. On each onStart, if isConnect reports a connection, initData sends three
 * requests keyed by the stored openID and initView binds the views and click listeners. The
 * callbacks fill mine, studentShare and coachShare as responses arrive. onClick reads those
 * fields: it shows a loading toast while a share is still null, and it picks login or profile
 * editing from the text mineCallBack left in phoneTxt.
 */
package com.landavik.assistant.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.home.LoginActivity;
import com.landavik.assistant.activity.message.MessageListActivity;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.model.Share;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomNetWorkImageView;

/**
 * 我的
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mineInfoRela;
	private RelativeLayout shareToCoachRela;
	private RelativeLayout shareToStudentRela;
	private RelativeLayout feedBackRela;
	private RelativeLayout messageRela;
	private CustomNetWorkImageView headImg;
	private TextView nameTxt;
	private TextView phoneTxt;
	private TextView schoolTxt;
	
	private Mine mine;
	private Share studentShare;
	private Share coachShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Data and views are set up again on every start, so coming back from login or profile
		// editing fetches the profile again; with no connection, nothing is fetched or bound.
		if (isConnect(this)) {
			// mineCallBack writes to nameTxt, phoneTxt, schoolTxt and headImg, which are only
			// assigned in initView below, so this order relies on responses arriving after
			// initView returns.
			initData();
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		RelativeLayout titlebar = (RelativeLayout) this.findViewById(R.id.titlebar);
		((TextView) titlebar.findViewById(R.id.titlebar_tv)).setText("我的");
		// The shared title bar's back button is hidden, and its right-side text becomes the
		// settings entry, which onClick handles.
		titlebar.findViewById(R.id.titlebar_back).setVisibility(View.GONE);
		TextView settingTxt = ((TextView) titlebar.findViewById(R.id.titlebar_right_text));
		settingTxt.setText("设置");
		settingTxt.setVisibility(View.VISIBLE);
		settingTxt.setOnClickListener(this);
		
		mineInfoRela = (RelativeLayout) this.findViewById(R.id.mine_info_rela);
		mineInfoRela.setOnClickListener(this);
		shareToCoachRela = (RelativeLayout) this.findViewById(R.id.share_to_coach);
		shareToCoachRela.setOnClickListener(this);
		shareToStudentRela = (RelativeLayout) this.findViewById(R.id.share_to_student);
		shareToStudentRela.setOnClickListener(this);
		feedBackRela = (RelativeLayout) this.findViewById(R.id.mine_feedback);
		feedBackRela.setOnClickListener(this);
		messageRela = (RelativeLayout) this.findViewById(R.id.mine_message);
		messageRela.setOnClickListener(this);
		
		nameTxt = (TextView) this.findViewById(R.id.mine_name);
		phoneTxt = (TextView) this.findViewById(R.id.mine_phone);
		schoolTxt = (TextView) this.findViewById(R.id.mine_school);
		headImg = (CustomNetWorkImageView) this.findViewById(R.id.mine_headphoto);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private void initData() {
		SystemUtil su = new SystemUtil(this);
		String openID = su.showOpenID();
		// The three requests run independently and each callback sets only its own field, so the
		// shares may be ready before or after the profile.
		new NetWorkUtils().getInstance().work(new NetInterface().getInstance().queryMineDetail(this, openID), mineCallBack);
		new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentShare(openID), studentShareCallBack);
		new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getCoachShare(this, openID), coachShareCallBack);
	}
	
	private NetWorkCallBack<BaseResult> studentShareCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			studentShare = JsonUtils.parseShare(json);
		}
	};
	private NetWorkCallBack<BaseResult> coachShareCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			coachShare = JsonUtils.parseShare(json);
		}
	};
	private NetWorkCallBack<BaseResult> mineCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			mine = JsonUtils.parseMine(json);
			// The parsed profile is stored in App under "mine" even when it is null, so other
			// screens see the same result.
			App.put("mine", mine);
			if(mine != null){
				// Each field is skipped when it holds the literal text "null", which leaves
				// whatever the view showed before.
				if(!"null".equals(mine.getName())){
					nameTxt.setText(""+mine.getName());
				}
				if(!"null".equals(mine.getTel())){
					phoneTxt.setText(""+mine.getTel());
				}
				if(!"null".equals(mine.getSchool())){
					schoolTxt.setText(""+mine.getSchool());
				}
				// The avatar is loaded only for a URL that is non-null, not "null" and not empty;
				// anything else falls back to the default head image.
				if(mine.getPic() != null && !"null".equals(mine.getPic()) && !"".equals(mine.getPic())){
					headImg.setRoundedImageUrl(mine.getPic(), InitVolley.getInstance().getImageLoader());
				}else{
					headImg.setImageResource(R.drawable.head_default);
				}
			}else{
				// A missing profile is shown as logged out: the phone field gets the not-logged-in
				// text that onClick later checks.
				nameTxt.setText("");
				phoneTxt.setText("未登录");
				schoolTxt.setText("");
				headImg.setImageResource(R.drawable.head_default);
			}
		}
	};

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.mine_info_rela:
			// Login state is read back from the phone field's text, so this test depends on
			// mineCallBack having written exactly that string.
			if("未登录".equals(phoneTxt.getText().toString())){
				openActivity(LoginActivity.class);
			}else{
				openActivity(UpdateInfoActivity.class);
			}
			break;
		case R.id.share_to_coach:
			// coachShare stays null until its response is parsed, so early taps only get a loading
			// toast.
			if(coachShare == null){
				toast("正在加载分享数据");
			}else{
				SharePopWindow share = new SharePopWindow(this, coachShare);
				share.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.share_to_student:
			if(studentShare == null){
				toast("正在加载分享数据");
			}else{
				// When the student share's msg value is 2, the tap shows a toast asking the user
				// to create a card first instead of opening the share window.
				if(studentShare.getMsg() == 2){
					toast("您还没有名片，请先创建");
				}else{
					SharePopWindow share = new SharePopWindow(this, studentShare);
					share.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		case R.id.mine_message:
			openActivity(MessageListActivity.class);
			break;
		case R.id.mine_feedback:
			bundle = new Bundle();
			// Feedback opens a fixed web address in WebActivity, passed under the same "webUrl"
			// key the message list uses.
			bundle.putString("webUrl", "http://kefu6.kuaishang.cn/bs/im.htm?cas=YOUR_CAS_ID&fi=YOUR_FI_ID&ism=1");
			openActivity(WebActivity.class, bundle);
			break;

		case R.id.titlebar_right_text:
			openActivity(MineSettingActivity.class);
			break;
		}
		
	}
	
}
