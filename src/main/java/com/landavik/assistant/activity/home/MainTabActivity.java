/*
 * Runs the app's main screen: a TabHost holding five child activities, switched by custom
 * bottom-bar views instead of tab indicators, plus three background jobs started from onCreate.
 * initData asks the AMap service for location updates, and each fix is posted to the server until
 * locationCallBack, on the first reply, stops them. initView builds the tabs and the
 * profile-completion panel, and version compares the installed version code with the server's and
 * may offer a download. The download runs in UpgradeAsyncTask, which reports through sendMsg to
 * handler on the main thread, and handler checks the saved archive's signature before opening the
 * installer.
 */
package com.landavik.assistant.activity.home;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.landavik.assistant.App;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.enroll.EnrollActivity;
import com.landavik.assistant.activity.graborder.ComboTypeActivity;
import com.landavik.assistant.activity.graborder.GrabOrderActivity;
import com.landavik.assistant.activity.mine.MineActivity;
import com.landavik.assistant.activity.order.OrderHomeActivity;
import com.landavik.assistant.activity.order.SubmitInfoActivity;
import com.landavik.assistant.activity.student.StudentActivity;
import com.landavik.assistant.activity.teach.TeachActivity;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.model.Version;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.service.DownloadService;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomLinearLayout;
import com.landavik.assistant.view.dialog.Effectstype;
import com.landavik.assistant.view.dialog.NiftyDialogBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainTabActivity extends TabActivity implements View.OnClickListener,AMapLocationListener {

	public static final String TAG = MainTabActivity.class.getSimpleName();
	/**
	 * Each tag string serves both as the TabHost tag and as its indicator label, and
	 * setCurrentTabByTag finds tabs by these values.
	 */
	public static final String TAB_STUDENT = "STUDENT_ACTIVITY";
	public static final String TAB_EDUCATION = "EDUCATION_ACTIVITY";
	public static final String TAB_ENROLL = "ENROLL_ACTIVITY";
	public static final String TAB_MINE = "MINE_ACTIVITY";
	public static final String TAB_BOOK = "BOOK_ACTIVITY";

	// 我的学员
	private ImageView studentImg;
	private TextView studentTxt;
	// 教练
	private ImageView educationImg;
	private TextView educationTxt;
	// 招生
	private ImageView enrollImg;
	private TextView enrollTxt;
	// 下单
	private FrameLayout bookLinear;
	private ImageView bookImg;
	private TextView bookTxt;
	// 我的
	private ImageView minetabImg;
	private TextView minetabTxt;
	
	private LinearLayout studentLinear;
	private LinearLayout educationLinear;
	private LinearLayout enrollLinear;
	private LinearLayout mineLinear;
	
	private TabHost mTabHost;
	
	//完善信息topbar
	private CustomLinearLayout wanshanLinear;
	private ImageView closeImg;
	private EditText nameEdt;
	private EditText schoolEdt;
	private Button submitBtn;
	private SystemUtil su;
	/**
	 * Read once in initView: 1 shows the completion panel, and wanshanCallBack stores 2 after a
	 * successful submit.
	 */
	private int infoState;
	private String name;
	private String school;
	
	//版本更新
	private int currentV=0;
	private int newV=0;
	/**
	 * Set in Beginning from the parsed version; UpgradeAsyncTask downloads from this field rather
	 * than from its params.
	 */
	private String url;
	private String newVContent="";
	private Version version;
	
	//下载进度条相关
	public static int loading_process = 0;
	private TextView tv;
	private ProgressBar pb;
	
	//高德定位
	private LocationManagerProxy mLocationManagerProxy;
	
	private Mine mine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_maintabs);
		initData();
		initView();
		// onLocationChanged reads su, which only initView creates, so a fix must not be delivered
		// before initView has run.
		version();
	}
	
		/**
		 * These four LocationListener callbacks are left empty; only the AMapLocation overload
		 * below acts on a fix.
		 */
		@Override
		public void onLocationChanged(Location location) {
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				// Posts latitude and longitude with the stored openID; locationCallBack ends the
				// updates once the server replies.
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().submitLocation(this, su.showOpenID(), lat, lng), locationCallBack);
			}
		}
		
		private void initData() {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mLocationManagerProxy.setGpsEnable(true);
			// Uses the "lbs" provider, with 5000 ms as the minimum time and 10 as the minimum
			// distance. Updates are requested only here, from onCreate, while onPause removes them
			// and destroys the proxy.
			mLocationManagerProxy.requestLocationData("lbs", 5000, 10, this);
			
		}
		
		@Override
		protected void onPause() {
	       super.onPause();
	       if (mLocationManagerProxy != null) {
	           mLocationManagerProxy.removeUpdates(this);
	           mLocationManagerProxy.destroy();
	       }
	       
	   }
		
		@Override
		protected void onStop() {
			super.onStop();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
	
	//上传位置的回调函数
		private NetWorkCallBack<BaseResult> locationCallBack = new NetWorkCallBack<BaseResult>() {
			@Override
			public void onComplete(String json) {				
				// Any reply ends location tracking, so positions are sent only until the first
				// upload returns.
				if (mLocationManagerProxy != null) {
					mLocationManagerProxy.removeUpdates(MainTabActivity.this);
			        mLocationManagerProxy.destroy();
			    }
			}
		};

	//下单状态检查的回调函数
	private NetWorkCallBack<BaseResult> stepCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			// Re-enables the order entry, which onClick disabled before sending the query, so only
			// one query is in flight at a time.
			order = true;
			String step = JsonUtils.parseStep(json);
			su.saveStep(step);
			// Example routing: "step1" shows the order tab; "step2", "checking", "ok" and "no"
			// open SubmitInfoActivity; "push" opens GrabOrderActivity; "create" opens
			// ComboTypeActivity. Any other value is only saved.
			if("step1".equals(step)){
				mTabHost.setCurrentTabByTag(TAB_BOOK);
			}else if("step2".equals(step)||"checking".equals(step)||"ok".equals(step)
					||"no".equals(step)){
				if("no".equals(step)){
					String reason = JsonUtils.parseOther(json);
					// Replaces the plain "no" just saved with, for example, "no-" followed by the
					// parsed reason, so onStart's comparison with "push" fails for it.
					su.saveStep(step+"-"+reason);
				}
				Intent intent = new Intent(MainTabActivity.this,
						SubmitInfoActivity.class);
				startActivity(intent);
			}else if("push".equals(step)){
				Intent intent = new Intent(MainTabActivity.this,
						GrabOrderActivity.class);
				startActivity(intent);
			}else if("create".equals(step)){
				Intent intent = new Intent(MainTabActivity.this,
						ComboTypeActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Starts true so the first tap on the order entry sends a query.
	 */
	private boolean order=true;

	private void initView() {
		studentImg = (ImageView) findViewById(R.id.tab_student_img);
		studentImg.setOnClickListener(this);
		studentTxt = (TextView) findViewById(R.id.tab_student_txt);
		educationImg = (ImageView) findViewById(R.id.tab_education_img);
		educationImg.setOnClickListener(this);
		educationTxt = (TextView) findViewById(R.id.tab_education_txt);
		enrollImg = (ImageView) findViewById(R.id.tab_enroll_img);
		enrollImg.setOnClickListener(this);
		enrollTxt = (TextView) findViewById(R.id.tab_enroll_txt);
		minetabImg = (ImageView) findViewById(R.id.tab_mine_img);
		minetabImg.setOnClickListener(this);
		minetabTxt = (TextView) findViewById(R.id.tab_mine_txt);
		
		studentLinear = (LinearLayout) findViewById(R.id.tab_student_linear);
		studentLinear.setOnClickListener(this);
		enrollLinear = (LinearLayout) findViewById(R.id.tab_enroll_linear);
		enrollLinear.setOnClickListener(this);
		mineLinear = (LinearLayout) findViewById(R.id.tab_mine_linear);
		mineLinear.setOnClickListener(this);
		bookLinear = (FrameLayout) findViewById(R.id.tab_book_linear);
		bookLinear.setOnClickListener(this);
		educationLinear = (LinearLayout) findViewById(R.id.tab_education_linear);
		educationLinear.setOnClickListener(this);
		
		wanshanLinear = (CustomLinearLayout) findViewById(R.id.wanshan_info);
		su = new SystemUtil(this);
		infoState = su.showInfoState();

		// The panel is made visible only when the stored state is 1; otherwise it keeps its layout
		// default.
		if(infoState==1)wanshanLinear.setVisibility(View.VISIBLE);
		closeImg = (ImageView)findViewById(R.id.wanshan_close);
		nameEdt = (EditText)findViewById(R.id.wanshan_info_name);
		schoolEdt = (EditText)findViewById(R.id.wanshan_info_school);
		submitBtn = (Button)findViewById(R.id.wanshan_info_submit);
		closeImg.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		
		mTabHost = getTabHost();
		Intent i_student = new Intent(this, StudentActivity.class);
		Intent i_teach = new Intent(this, TeachActivity.class);
		Intent i_enroll = new Intent(this, EnrollActivity.class);
		Intent i_mine = new Intent(this, MineActivity.class);
		Intent i_book = new Intent(this, OrderHomeActivity.class);

		// Tabs are added in the order student, enroll, mine, education, book. onClick selects them
		// by tag, so this order does not affect switching. The book tab is selected only by
		// stepCallBack on "step1".
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_STUDENT)
				.setIndicator(TAB_STUDENT)
				.setContent(i_student));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_ENROLL)
				.setIndicator(TAB_ENROLL)
				.setContent(i_enroll));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_MINE)
				.setIndicator(TAB_MINE)
				.setContent(i_mine));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_EDUCATION)
				.setIndicator(TAB_EDUCATION)
				.setContent(i_teach));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_BOOK)
				.setIndicator(TAB_BOOK)
				.setContent(i_book));

		// Student is the first tab shown, matching the student icon's selected state.
		mTabHost.setCurrentTabByTag(TAB_STUDENT);
		
		
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Looked up and set in onStart rather than initView, so the icon reflects any step saved
		// while another screen was in front. For example, a saved "push" gives tab_book2, and
		// "no-…" or no saved step gives tab_book.
		bookImg = (ImageView) findViewById(R.id.tab_book_img);
		//下单图标
		String step = su.showStep();
		if("push".equals(step)){
			bookImg.setImageResource(R.drawable.tab_book2);
		}else{
			bookImg.setImageResource(R.drawable.tab_book);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab case sets the current tab and then resets all four icons and labels, marking
		// only the chosen one red, rgb(210,19,32), and the rest grey, rgb(153,153,153). The order
		// tab asks for the saved step instead, and stepCallBack picks its screen.
		switch (v.getId()) {
		case R.id.tab_student_linear:
		case R.id.tab_student_img:
			mTabHost.setCurrentTabByTag(TAB_STUDENT);
			studentImg.setImageResource(R.drawable.tab_wodexueyuan_selected);
			studentTxt.setTextColor(Color.rgb(210, 19, 32));
			educationImg.setImageResource(R.drawable.tab_teach_unselected);
			educationTxt.setTextColor(Color.rgb(153, 153, 153));
			enrollImg.setImageResource(R.drawable.tab_zhaosheng_unselected);
			enrollTxt.setTextColor(Color.rgb(153,153,153));
			minetabImg.setImageResource(R.drawable.tab_wode_unselected);
			minetabTxt.setTextColor(Color.rgb(153,153,153));
			break;
		case R.id.tab_education_linear:
		case R.id.tab_education_img:
			mTabHost.setCurrentTabByTag(TAB_EDUCATION);
			studentImg.setImageResource(R.drawable.tab_wodexueyuan_unselected);
			studentTxt.setTextColor(Color.rgb(153, 153, 153));
			educationImg.setImageResource(R.drawable.tab_teach_selected);
			educationTxt.setTextColor(Color.rgb(210, 19, 32));
			enrollImg.setImageResource(R.drawable.tab_zhaosheng_unselected);
			enrollTxt.setTextColor(Color.rgb(153,153,153));
			minetabImg.setImageResource(R.drawable.tab_wode_unselected);
			minetabTxt.setTextColor(Color.rgb(153,153,153));
			break;
		case R.id.tab_enroll_linear:
		case R.id.tab_enroll_img:
			mTabHost.setCurrentTabByTag(TAB_ENROLL);
			studentImg.setImageResource(R.drawable.tab_wodexueyuan_unselected);
			studentTxt.setTextColor(Color.rgb(153, 153, 153));
			educationImg.setImageResource(R.drawable.tab_teach_unselected);
			educationTxt.setTextColor(Color.rgb(153, 153, 153));
			enrollImg.setImageResource(R.drawable.tab_zhaosheng_selected);
			enrollTxt.setTextColor(Color.rgb(210,19,32));
			minetabImg.setImageResource(R.drawable.tab_wode_unselected);
			minetabTxt.setTextColor(Color.rgb(153,153,153));
			break;
		case R.id.tab_mine_linear:
		case R.id.tab_mine_img:
			mTabHost.setCurrentTabByTag(TAB_MINE);
			studentImg.setImageResource(R.drawable.tab_wodexueyuan_unselected);
			studentTxt.setTextColor(Color.rgb(153, 153, 153));
			educationImg.setImageResource(R.drawable.tab_teach_unselected);
			educationTxt.setTextColor(Color.rgb(153, 153, 153));
			enrollImg.setImageResource(R.drawable.tab_zhaosheng_unselected);
			enrollTxt.setTextColor(Color.rgb(153,153,153));
			minetabImg.setImageResource(R.drawable.tab_wode_selected);
			minetabTxt.setTextColor(Color.rgb(210, 19, 32));
			break;
		case R.id.tab_book_linear:
			// Ignores taps while a step query is still pending.
			if(order){
				order = false;
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().queryStep(su.showOpenID()), stepCallBack);
			}
			break;
		case R.id.wanshan_close:
			// Hides the panel for this session only; infoState is unchanged, so the panel is shown
			// again the next time this activity is created.
			wanshanLinear.setVisibility(View.GONE);
			break;
		case R.id.wanshan_info_submit:
			name = nameEdt.getText().toString();
			school = schoolEdt.getText().toString();
			// Only an exactly empty string is rejected; input of spaces passes and is sent.
			if("".equals(name)){
				Toast.makeText(this, "请输入你的姓名", Toast.LENGTH_LONG).show();
				return;
			}
			if("".equals(school)){
				Toast.makeText(this, "请输入你的驾校名称", Toast.LENGTH_LONG).show();
				return;
			}
			// name and school stay in fields so that wanshanCallBack can copy them into the cached
			// Mine on success.
			new NetWorkUtils().getInstance().work(new NetInterface().getInstance().wanshanInfo(this, su.showOpenID(), name, school), wanshanCallBack);
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is always consumed and answered with a confirmation dialog; only its confirm button
		// finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			final NiftyDialogBuilder dialogBuilder=new NiftyDialogBuilder(this,R.style.dialog_untran);
			dialogBuilder.withTitle("提示").withTitleColor("#FFFFFF").withDividerColor("#FFFFFF").withMessage("确认退出教练秘书？")
	    		.withMessageColor("#F19228").withEffect(Effectstype.Fadein)
	    		.withButton1Text("确认").withButton2Text("再想想").setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
						finish();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
					}
				}).show();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private NetWorkCallBack<BaseResult> wanshanCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			// Reply codes 0, 2 and 3 only show a message; code 1 applies the change; any other
			// code does nothing.
			int msg = JsonUtils.parseMsg(json);
			switch (msg) {
			case 0:
				Toast.makeText(MainTabActivity.this, "参数不完整", Toast.LENGTH_LONG).show();
				break;
			case 1:
				// Updates the Mine cached in App under "mine" with the submitted values and stores
				// state 2, so the panel stays hidden on later launches. It then hides the keyboard
				// through the submit button's window token.
				mine = (Mine)App.get("mine");
				Toast.makeText(MainTabActivity.this, "完善信息成功", Toast.LENGTH_LONG).show();
				wanshanLinear.setVisibility(View.GONE);
				mine.setName(name);
				mine.setSchool(school);
				App.put("mine", mine);
				su.saveInfoState(2);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(submitBtn.getWindowToken(), 0);
				break;
			case 2:
				Toast.makeText(MainTabActivity.this, "完善信息失败", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(MainTabActivity.this, "没有该用户信息", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	
	private void version(){
		// Progress is reset before checking, and the whole check is skipped when there is no
		// connected network.
		loading_process = 0;
		if(isConnect(MainTabActivity.this)){
			currentV = getVerCode(MainTabActivity.this, "com.landavik.assistant");
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance().version(),
					versionCallBack);
		}
	}
	
	/*版本更新检测*/
	private NetWorkCallBack<BaseResult> versionCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			version = JsonUtils.parseVersion(json);
			newVContent = version.getUpdate();
			// Example: installed code 12 and server code 13 shows the dialog; equal or lower codes
			// show nothing.
			if(version.getVersionCode()>currentV){
				AlertDialog dialog = null;
				// An imperative value of 0 gives an optional update with a later button. Any other
				// value gives a dialog with only the update button that back cannot cancel. Both
				// dialogs ignore touches outside them.
				if(version.getImperative()==0){
					/* 非强制更新，可以选择以后再说*/
					dialog = new AlertDialog.Builder(MainTabActivity.this)
					.setTitle("新版本更新内容")
					.setMessage(newVContent)
					.setPositiveButton("马上更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Beginning reads version and shows the progress dialog before
								// this dialog is dismissed.
								Beginning();
								dialog.dismiss();
							}
					})
					.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create();
				}else{
					/* 强制更新，对话框不可取消*/
					dialog = new AlertDialog.Builder(MainTabActivity.this)
					.setTitle("新版本更新内容")
					.setMessage(newVContent)
					.setPositiveButton("马上更新",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
									Beginning();
									dialog.dismiss();
							}
					})
					.setCancelable(false).create();
				}
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
	};
	
	public boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对WiFi,net等连接的管理）
		ConnectivityManager connectivity = ((ConnectivityManager) context
		.getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
		if (connectivity != null) {
			// 获取网络连接管理的对象
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Both isConnected and a CONNECTED state are required; with no active network the
			// method returns false.
			if (info != null && info.isConnected()) {
				// 判断当前网络是否已经连接
				if (info.getState() == NetworkInfo.State.CONNECTED) {// 已经连接
					return true;
				}
			} 
		}
		return false;
	}
	
	public int getVerCode(Context _context, String _package) 
	{
		// -1 is returned when the package is not found.
		int verCode = -1;
		try 
		{
		verCode = _context.getPackageManager().getPackageInfo(_package, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) 
		{
		}
		return verCode;
	}
	
	public String getVerName(Context _context, String _package) 
	{
		// An empty name is returned when the lookup fails, which makes the download file
		// "assistant_v.apk".
		String verName = "";
		try 
		{
			verName = _context.getPackageManager().getPackageInfo(_package, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) 
		{
		}
		return verName;
	}
	
	private class UpgradeAsyncTask extends AsyncTask<String, Integer, String> 
    {
		protected String doInBackground(String... params) 
		{
			// Runs on a worker thread and talks to the UI only through sendMsg.
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			// 取得HttpResponse
			HttpResponse httpResponse;
			try 
	        {	        	       
	            httpResponse = client.execute(get);
	            HttpEntity entity = httpResponse.getEntity();
	            // Percent is bytes read over content length. For example, 500000 of 2000000 bytes
	            // gives 25. Each 1024-byte chunk posts one progress message.
	            float length = (float)entity.getContentLength();
	            InputStream is = entity.getContent();
	            // The file is named from the installed version name, not the new one, and handler
	            // case 2 rebuilds the same name, so the two expressions must stay identical.
	            String v = "assistant_v"+getVerName(MainTabActivity.this, "com.landavik.assistant")+".apk";
	            BufferedOutputStream bufferedOutputStream = null;
	            if(is != null){
	            	File file = new File(Environment.getExternalStorageDirectory(),v);
	            	float count = 0;
	            	bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
	            	byte[] buf = new byte[1024];
	            	int ch = -1;
	            	while((ch = is.read(buf)) != -1){
	            		bufferedOutputStream.write(buf,0,ch);
	            		count += (float)ch;
	            		sendMsg(1,(int)(count/length*100)); 
	        		}
	            }
	            // When the entity has no content, no file is written, yet completion (2) is still
	            // posted.
	            if(bufferedOutputStream != null){
	            	bufferedOutputStream.flush();
	            	bufferedOutputStream.close();
	            }
	            sendMsg(2,0);
			} catch (Exception e) 
			{
				// Any exception in the request, read or write posts -1 instead of 2.
				sendMsg(-1,0);
			} 
			// The same text is returned on both paths, so the toast appears after a failed
			// download as well.
			return "下载完成";
		}
	
		protected void onPostExecute(String result) 
		{
			if(result != null) 
			{
				Toast.makeText(MainTabActivity.this, result, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void Beginning() {
		// pb and tv are assigned before the task starts because handler case 1 writes to them.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(MainTabActivity.this).inflate(R.layout.layout_loadapk, null);
		pb = (ProgressBar) ll.findViewById(R.id.down_pb);
		tv = (TextView)ll.findViewById(R.id.tv);
		AlertDialog.Builder builder = new AlertDialog.Builder(MainTabActivity.this);
		builder.setView(ll);
		builder.setTitle("版本更新进度提示");
		// The background button starts DownloadService and closes the dialog; the task started
		// below keeps running and reporting here as well.
		builder.setNegativeButton("后台下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MainTabActivity.this, DownloadService.class);
				startService(intent);
				dialog.dismiss();
			}
		});
		builder.show();
		// version was set by versionCallBack before its dialog could call Beginning.
		url = version.getUrl();// 获取网络路径   
		new UpgradeAsyncTask().execute(url);
	}
	
	/**
	 * Returns true only when the file parses as a package archive with at least one signature,
	 * declares the package name com.landavik.assistant, and its signature array equals the
	 * installed app's signature array element by element, in the same order. Any parse failure or
	 * a missing installed package gives false.
	 */
	private boolean isSignedLikeInstalled(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !"com.landavik.assistant".equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo("com.landavik.assistant", PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * what is 1 for progress with arg1 as the percent, 2 for a finished download and -1 for a
	 * failure. The handler was created with the activity on the main thread, so these run there.
	 */
	private void sendMsg(int flag,int c) 
	{
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = c;
		handler.sendMessage(msg);
	}
	
	/*更新新版本*/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages are handled only if the thread running the handler has not been
			// interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
					case 1:
						pb.setProgress(msg.arg1);
						loading_process = msg.arg1;
						tv.setText("已为您加载了："+loading_process+"%");
					break;
					case 2:
						// Rebuilds the same path the download wrote to, from the installed version
						// name.
						String v = "assistant_v"+getVerName(MainTabActivity.this, "com.landavik.assistant")+".apk";
						File apk = new File(Environment.getExternalStorageDirectory(),v);
						// A file that fails the signature check is deleted, and the installer is
						// not started.
						if(!isSignedLikeInstalled(apk)){
							apk.delete();
							Toast.makeText(MainTabActivity.this, "安装包校验失败", Toast.LENGTH_LONG).show();
							break;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						
						// The file Uri with the package-archive MIME type asks the system to open
						// the saved file as an app install.
						intent.setDataAndType(Uri.fromFile(apk),
						"application/vnd.android.package-archive");
						startActivity(intent);
					break;
					case -1:
						// sendMsg carries no error text, so a fixed one is shown; -1 also tells
						// DownloadService that the download has ended.
						String error = "下载失败";
						loading_process = -1;
						Toast.makeText(MainTabActivity.this, error, Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
}
