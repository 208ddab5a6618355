/*
 * Runs the enrollment home screen: on each start, if a connection is available, it requests the
 * enrollment list, coach card, free info and card-or-money value for the logged-in user, then sets
 * up the title bar, panel clicks and banner. Callbacks store their results in fields (msg,
 * freeMsg, coachCard, free, data), and onClick reads those fields to show a loading notice, ask
 * the server to create a record, or open an edit or detail screen. which is set before a create
 * request so signCallBack knows which screen to open afterwards. Banner images can also be fetched
 * and downsampled by hand and handed to the main thread through handler.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.model.Enroll;
import com.landavik.assistant.model.Free;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EnrollActivity extends BaseActivity implements OnClickListener {

	private LinearLayout cardLinear, moneyLinear;
	private ListView listView;
	private ArrayList<Enroll> enrollList;
	private EnrollAdapter enrollAdapter;
	private Mine mine;
	private CoachCard coachCard;
	private CoachCard coachCardFree;
    private Free free ;
	/**
	 * Result code of the coach card request; -1 means no answer has arrived yet, which onClick
	 * reports as still loading.
	 */
	private int msg = -1;
	/**
	 * Same role as msg for the free info request; onClick branches on -1, 0, 1, 2 and 3.
	 */
	private int freeMsg = -1;
	private boolean hasDate2 = false;
	private boolean hasDate = false;
	/**
	 * Picks the screen signCallBack opens after a successful create: 0 for the card editor, 1 for
	 * the first free setup; onClick sets it just before sending the request.
	 */
	private int which = 0;

	private NetWorkCallBack<BaseResult> enrollCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {

			// The parsed list is kept in enrollList because the item click listener reads URLs
			// from it by position, matching the adapter's rows.
			enrollList = JsonUtils.parseEnroll(json);
			enrollAdapter = new EnrollAdapter(EnrollActivity.this, enrollList);
			listView.setAdapter(enrollAdapter);
		}
	};
	private NetWorkCallBack<BaseResult> coachInfoCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			msg = JsonUtils.parseMsg(json);
			hasDate = true;
			// Only a code of 1 carries a card; it is also stored app-wide under "coach_card".
			if (msg == 1) {
				coachCard = JsonUtils.parseCoachCard(json);
				App.put("coach_card", coachCard);
			}
		}
	};
	private NetWorkCallBack<BaseResult> freeInfoCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			freeMsg = JsonUtils.parseMsg(json);
			hasDate2 = true;
			// free and coachCardFree are filled only on code 1, the same case in which onClick
			// passes them on.
			if (freeMsg == 1) {
				free = JsonUtils.parseFree(json);
				coachCardFree = JsonUtils.parseCoachCardEsay(json);
			}
		}
	};

	private NetWorkCallBack<BaseResult> signCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// This local msg shadows the field, so a create response leaves the stored card state
			// untouched.
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1) {
				if(which==0){
				// A blank card holding only the user's phone replaces the field and is shared
				// under "coach_card" before the editor opens with it.
				coachCard = new CoachCard();
				coachCard.setPhone(mine.getTel());
				App.put("coach_card", coachCard);
				Bundle bundle = new Bundle();
				bundle.putSerializable("coach_card", coachCard);
				openActivity(EditCoachCardActivity.class, bundle);
				}else if (which==1) {
					coachCard = new CoachCard();
					coachCard.setPhone(mine.getTel());
					App.put("coach_card", coachCard);
					Bundle bundle = new Bundle();
					bundle.putSerializable("coach_card", coachCard);
					openActivity(FirstCreateFreeActivity.class, bundle);
				}
			}
		}
	};
	private CustomNetWorkImageView banner;

	private NetWorkCallBack<BaseResult> cardOrMoneyCallBack = new NetWorkCallBack<BaseResult>(){

		@Override
		public void onComplete(String json) {
			JsonUtils.parseMsg(json);
			// data feeds SettingPopMenu when the settings text is tapped; until this answer
			// arrives it keeps its default of 1.
			data=JsonUtils.parseData(json);
		}
	};
	private NetWorkCallBack<BaseResult> bannerCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			JsonUtils.parseMsg(json);
			String url = JsonUtils.parseurl(json);
			// banner is assigned only here, so handler relies on this callback having run before
			// it receives a bitmap.
			banner = (CustomNetWorkImageView) findViewById(R.id.banner);

			// An empty URL leaves the banner image as it was.
			if (!"".equals(url)) {
				banner.setImageUrl(url, InitVolley.getInstance()
						.getImageLoader());
			}

		}
	};
	private SystemUtil su;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eroll);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without a connection neither data nor views are set up, so listView and the panel
		// listeners stay unset for this start.
		if (isConnect(this)) {
			// The requests start before initView, yet enrollCallBack calls listView.setAdapter, so
			// listView must be assigned by initView before that callback runs.
			initData();
			initView();
		}
	}

	private void initView() {
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		TextView titlebarTV = (TextView) titlebar
				.findViewById(R.id.titlebar_tv);
		titlebarTV.setText("招生");
		titlebar.findViewById(R.id.titlebar_back).setVisibility(View.GONE);
		ImageView rightImg = (ImageView) titlebar
				.findViewById(R.id.titlebar_right_image);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.drawable.eroll_list);
		rightImg.setOnClickListener(this);
		TextView rightTxt = (TextView) titlebar.findViewById(R.id.titlebar_right_text);
		rightTxt.setText("设置");
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setOnClickListener(this);
		cardLinear = (LinearLayout) findViewById(R.id.enroll_card_linear);
		moneyLinear = (LinearLayout) findViewById(R.id.enroll_money_linear);

		cardLinear.setOnClickListener(this);
		moneyLinear.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", enrollList.get(position).getUrl());
				openActivity(WebActivity.class, bundle);
			}
		});

		new NetWorkUtils().getInstance().work(
				new NetInterface().getInstance().banner(), bannerCallBack);
	}

	private void initData() {
		mine = (Mine) App.get("mine");
		su = new SystemUtil(this);
		// With mine set but an empty phone, nothing is requested, so msg and freeMsg stay -1 and
		// both panels keep showing the loading notice.
		if (mine != null && !"".equals(mine.getTel())) {
			// The enroll list is keyed by the open id from SystemUtil; the other three requests
			// are keyed by phone.
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance().getEnroll(
							su.showOpenID()), enrollCallBack);
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance()
							.coachCard(mine.getTel()), coachInfoCallBack);
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance().freeInfo(
							mine.getTel()), freeInfoCallBack);
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance().carOrMoney(
							mine.getTel()), cardOrMoneyCallBack);
		}
	}

	/**
	 * Overwritten by cardOrMoneyCallBack's parsed value.
	 */
	int data=1;
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.enroll_card_linear:
			
			// Login is checked first because the create branch reads mine.getTel().
			if(mine==null){
				toast("您还没有登录，请先登录");
				break;
			}
			
			if (msg == -1) {
				toast("正在加载数据，请耐心等待");

			} else if (msg == 1) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("coach_card", coachCard);
				// The card counts as unfinished if any of the six text fields is an empty string
				// or either picture list is empty; for example, a card with a name but no car
				// pictures opens the editor, while a complete one opens the card view.
				if ("".equals(coachCard.getName())|| "".equals(coachCard.getSchool())||"".equals(coachCard.getFanwei())
						||"".equals(coachCard.getStudentPlace())||"".equals(coachCard.getSpecial())||"".equals(coachCard.getInfo())||
						coachCard.getCarPicList().size() == 0|| coachCard.getPlacePicList().size() == 0) {
					openActivity(EditCoachCardActivity.class, bundle);
				}
				else
				{
					openActivity(CoachCardActivity.class, bundle);
				}
				
			} else if (msg == 0) {
				toast("您还没有创建名片，帮您初始化");
				which=0;
				// The device id from TelephonyManager is sent with the phone to create the card;
				// reading it needs the phone-state permission.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); //取出IMEI 
				String IMEI = tm.getDeviceId();
				new NetWorkUtils().getInstance().work(
						new NetInterface().getInstance().createCard(mine.getTel(), IMEI),
						signCallBack);
			}
			break;
		case R.id.enroll_money_linear:
			
			if(mine==null){
				toast("您还没有登录，请先登录");
				break;
			}
			
			if (freeMsg == -1) {
				toast("正在加载数据，请耐心等待");
			} else if (freeMsg == 1) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("free", free);
				bundle.putSerializable("coach_card", coachCardFree);
				openActivity(FreeDetailActivity.class,bundle);
			} else  if (freeMsg == 0) {
				// Code 0 opens the create screen directly, without a request.
				openActivity(CreateFreeActivity.class);
			}
			else if (freeMsg == 2)
			{
			// Code 2 sends the same create request as the card panel, but which = 1 makes
			// signCallBack open the first free setup instead.
			toast("您还没有创建红包，帮您初始化");
			which=1;
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); //取出IMEI 
			String IMEI = tm.getDeviceId();
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance().createCard(mine.getTel(), IMEI),
					signCallBack);
			}
			else if (freeMsg == 3) {
				// Code 3 skips the server and builds a local blank card holding the phone; unlike
				// signCallBack, this card is not stored in App.
				coachCard = new CoachCard();
				coachCard.setPhone(mine.getTel());
				Bundle bundle = new Bundle();
				bundle.putSerializable("coach_card", coachCard);
				openActivity(FirstCreateFreeActivity.class, bundle);
			}
			break;
		case R.id.titlebar_right_text:
			SettingPopMenu pop=new SettingPopMenu(this,data);
			// The popup is anchored to moneyLinear.
			pop.show(moneyLinear);
			break;
		case R.id.titlebar_right_image:
			String openID = su.showOpenID();
			// An empty open id is treated as not logged in; otherwise the open id is appended to
			// the enrollment web page path.
			if("".equals(openID)){
				toast("您还没有登录呢");
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", "http://enroll-service.example/index.php/Baoming/index/openid/"+openID);
				openActivity(WebActivity.class, bundle);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Returns a sample size for decoding the image at path: it reads only the bounds
	 * (inJustDecodeBounds), divides width and height by the display size using integer division,
	 * and keeps the larger ratio. For example, 2160x3840 on a 1080x1920 display gives 2 and 2, so
	 * 2; an 800x600 image gives 0, which BitmapFactory treats as 1. A non-200 reply or any
	 * exception leaves the default of 1. It blocks on the network, so it must run off the main
	 * thread.
	 */
	public int getScare(String path) {
		int d = 1;

		// 首先获取bitmap的缩放大小
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(path);
			HttpResponse response = client.execute(httpGet);
			int responseCode = response.getStatusLine().getStatusCode();
			if (200 == responseCode) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, opts);
				int imageWidth = opts.outWidth;
				int imageHeight = opts.outHeight;
				// 按屏幕尺寸计算缩放比例
				Display currentDisplay = getWindowManager()
						.getDefaultDisplay();
				int dw = currentDisplay.getWidth();
				int dh = currentDisplay.getHeight();

				int widthscale = imageWidth / dw;
				int heightscale = imageHeight / dh;
				d = widthscale > heightscale ? widthscale : heightscale;

			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return d;
	}

	/**
	 * Created along with the activity, so it handles messages on that thread; it sets the bitmap
	 * posted by getNetImage on banner.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bitmap bm = (Bitmap) msg.obj;
			banner.setImageBitmap(bm);
		}
	};

	/**
	 * Downloads picUrl, asks getScare for a sample size (a second download of the same URL),
	 * decodes the stream with it and posts the bitmap to handler. The blocking network calls mean
	 * this must run on a background thread; on any failure the error is only printed and nothing
	 * is posted.
	 */
	protected void getNetImage(final String picUrl) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(picUrl);
			HttpResponse response = client.execute(httpGet);
			int responseCode = response.getStatusLine().getStatusCode();
			if (200 == responseCode) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				int scare = getScare(picUrl);

				opts.inSampleSize = scare;

				Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
				Message msg = Message.obtain();
				msg.obj = bm;
				handler.sendMessage(msg);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	
}
