/*
 * Collects a red-packet offer together with the coach's name, school and fanwei fields, checks
 * them, and sends them with addFreeInit through NetWorkUtils. onCreate runs initData before
 * initView, because initView reads coachCard for the head image URL. Tapping the head opens a
 * chooser that starts the camera or the gallery for a result. onActivityResult then decodes the
 * image into mBitmap at a width tied to mWidth, shows it, and uploads it as Base64 with
 * updatePhoto. The period text opens YouxiaoqiPopMenu with handler, and messages with what 10010
 * update youxiaoqi, which the save request sends.
 */
package com.landavik.assistant.activity.enroll;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.BitmapUtil;
import com.landavik.assistant.util.ImageUtils;
import com.landavik.assistant.util.SDCardUtil;
import com.landavik.assistant.util.StringUtils;
import com.landavik.assistant.util.UIHelper;
import com.landavik.assistant.view.CustomNetWorkImageView;
import com.landavik.assistant.view.photo.CropImageView;

import java.io.File;

public class FirstCreateFreeActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Filled with the default display's metrics in initData and used only to derive mWidth.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	private CoachCard coachCard;
	
	private TextView timeTxt;
	private Button saveBtn;
	private EditText freeNameEdt,priceEdt,numEdt;
	private EditText bookPriceEdt,classStyleEdt;
	private RadioGroup radioGroup;
	
	/**
	 * Period code sent with the save request. It starts as "1w" and handler replaces it with "1m",
	 * "3m" or "6m" when a matching label arrives; any other label leaves it unchanged.
	 */
	private String youxiaoqi = "1w";
	
	private CustomNetWorkImageView headImg;
	
	/**
	 * Shows the locally chosen bitmap, while headImg shows the remote head picture and is hidden
	 * once a local image decodes.
	 */
	private CropImageView headImg2;
	
	private EditText nameEdt,schoolEdt,fanweiEdt;
	
	private TextView phoneTxt;
	
	/**
	 * Owned by this activity and recycled before each replacement, so only one decoded picture is
	 * held at a time.
	 */
	private Bitmap mBitmap;
	
	/**
	 * A third of the screen width, passed to parseBitmap as the target width; for example, a 1080
	 * px wide screen gives 360.
	 */
	private int mWidth;
	
	/**
	 * Set by doTakePhoto or doPickPhotoFromGallery just before the picker is launched.
	 */
	private File mCurrentPhotoFile;
	
	AlertDialog.Builder builder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_free_first);
		initData();
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("创建红包");
		freeNameEdt = (EditText) findViewById(R.id.create_free_name);
		priceEdt = (EditText) findViewById(R.id.create_free_price);
		numEdt = (EditText) findViewById(R.id.create_free_num);
		bookPriceEdt = (EditText) findViewById(R.id.create_free_bookprice);
		classStyleEdt = (EditText) findViewById(R.id.create_free_classstyle);
		timeTxt = (TextView) findViewById(R.id.create_free_time);
		saveBtn = (Button) findViewById(R.id.create_free_save);
		radioGroup = (RadioGroup) findViewById(R.id.group);
		
		timeTxt.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		
		headImg2 = (CropImageView) findViewById(R.id.edit_special_head2);
		headImg = (CustomNetWorkImageView) findViewById(R.id.edit_special_head);
		// Needs coachCard, which initData has already read from the intent.
		headImg.setRoundedImageUrl(coachCard.getHeadPic(), InitVolley.getInstance().getImageLoader());
		headImg.setOnClickListener(this);
		
		nameEdt = (EditText) findViewById(R.id.edit_special_name);
		phoneTxt = (TextView) findViewById(R.id.edit_special_phone);
		schoolEdt = (EditText) findViewById(R.id.edit_special_school);
		fanweiEdt = (EditText) findViewById(R.id.edit_special_fanwei);
		
		// The cast and getTel need a Mine stored in App under "mine".
		Mine mine = (Mine) App.get("mine");
		phoneTxt.setText(mine.getTel());
		// The phone sent on save comes from this field and not from an editable view, since
		// phoneTxt is only a TextView.
		tel = mine.getTel();
	}
	
	private void initData() {
		// The launching intent must carry extras with a CoachCard under "coach_card".
		coachCard = (CoachCard) getIntent().getExtras().getSerializable("coach_card");
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels / 3;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_special_head:
			showDialog();
			break;
		case R.id.create_free_time:
			// The menu is given handler, whose 10010 branch turns the chosen label into youxiaoqi
			// and timeTxt.
			YouxiaoqiPopMenu pop = new YouxiaoqiPopMenu(this, handler);
			pop.show(timeTxt);
			break;
		case R.id.create_free_save:
			// Fields are read as raw strings, and only an exactly empty string is refused, so a
			// value of spaces passes.
			String freeName = freeNameEdt.getText().toString();
			String price = priceEdt.getText().toString();
			String num = numEdt.getText().toString();
			String classStyle = classStyleEdt.getText().toString();
			String bookPrice = bookPriceEdt.getText().toString();
			
			String name = nameEdt.getText().toString();
			String school = schoolEdt.getText().toString();
			String fanwei = fanweiEdt.getText().toString();
			// The first empty field, checked in this order, stops the save with a toast and
			// nothing is sent.
			if ("".equals(name)) {
				toast("姓名不能为空");
				return;
			}
			if ("".equals(school)) {
				toast("驾校不能为空");
				return;
			}
			if ("".equals(fanwei)) {
				toast("招生范围不能为空");
				return;
			}
			if ("".equals(freeName)) {
				toast("红名名称不能为空");
				return;
			}
			if ("".equals(price)) {
				toast("红包金额不能为空");
				return;
			}
			if ("".equals(num)) {
				toast("红包数量不能为空");
				return;
			}
			if ("".equals(classStyle)) {
				toast("班型不能为空");
				return;
			}
			if ("".equals(bookPrice)) {
				toast("价格不能为空");
				return;
			}
			// Input parseInt cannot read, such as "12.5", is refused with a toast before the limits.
			try {
				Integer.parseInt(price);
				Integer.parseInt(num);
			} catch (NumberFormatException e) {
				toast("请输入正确的红包金额和数量");
				return;
			}
			// The limits are inclusive: a price of "500" passes and "501" is refused, and a count
			// of "1000" passes and "1001" is refused.
			if (Integer.parseInt(price) > 500) {
				toast("优惠金额不能大于500元");
				return;
			}
			if (Integer.parseInt(num) > 1000) {
				toast("红包数量不能超过1000个");
				return;
			}
			// The label text of the checked radio button is what is sent as the class-type choice.
			RadioButton radioBtn = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
			
			// 提交期间禁用按钮，防止重复提交
			saveBtn.setEnabled(false);
			// The reply reaches addFreeCallBack, which enables the button again.
			NetWorkUtils.getInstance().work(NetInterface.getInstance().addFreeInit(tel, name, school, fanwei, freeName, price, num, youxiaoqi, classStyle, radioBtn.getText().toString(), bookPrice), addFreeCallBack);
			break;
		default:
			break;
		}
	}
	
	private void showDialog() {
		builder = new AlertDialog.Builder(this);
		builder.create();
		builder.setTitle("选择图片");
		// The item index arrives as which: 0 is camera, 1 is gallery and 2 only dismisses.
		builder.setItems(new String[] { "拍照", "图库", "取消" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// 拍照
						case 0:
							doTakePhoto();
							break;
						// 图库
						case 1:
							doPickPhotoFromGallery();
							break;
						case 2:
							dialog.dismiss();
							break;
						}
					}
				});
		builder.create().show();
	}
	
	protected void doTakePhoto() {
		try {
			// 保存路径
			if (SDCardUtil.checkSDCard()) {
				// mkdirs makes sure the folder exists before the camera is told to write the new
				// file there.
				UIHelper.PHOTO_DIR.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
						UIHelper.getPhotoFileName());
				pppPath = mCurrentPhotoFile.getPath();
				// The camera path is stored in App so onActivityResult can read it after the
				// camera returns, with or without an SD card.
				App.put("camera", pppPath);
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
						UIHelper.getPhotoFileName());
				App.put("camera", mCurrentPhotoFile.getPath());
			}
			Intent intent = UIHelper.getTakePickIntent(mCurrentPhotoFile);
			// 3023 is the request code that onActivityResult handles as the camera branch.
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}
	
	private String pppPath;
	/**
	 * The gallery result is read from the returned Uri in onActivityResult, not from
	 * mCurrentPhotoFile.
	 */
	protected void doPickPhotoFromGallery() {
		try {
			if (SDCardUtil.checkSDCard()) {
				UIHelper.PHOTO_DIR.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
						UIHelper.getPhotoFileName());
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
						UIHelper.getPhotoFileName());
			}
			Intent intent = UIHelper.getPhotoPickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK, such as a cancelled pick, are ignored with no change to
		// the view.
		if (resultCode == Activity.RESULT_OK) {
		if (requestCode == 3021) {//相册
				ContentResolver cr = getContentResolver();
				// Resolves a file path from the returned Uri through the content resolver; an
				// empty path shows a toast and keeps the current bitmap.
				String path = ImageUtils.getUriString(data.getData(), cr);
                if(StringUtils.isEmpty(path)){
                	Toast.makeText(FirstCreateFreeActivity.this, "找不到此图片" , Toast.LENGTH_SHORT).show();
                }else{
                	if (mBitmap != null) {
						mBitmap.recycle();
					}
                	mBitmap = ImageUtils.parseBitmap(path, mWidth);
                	// A null result is treated as the image being too large to decode. The old
                	// bitmap is already recycled by this point, so it is taken off the view.
                	if(mBitmap == null){
                		Toast.makeText(FirstCreateFreeActivity.this, "图片过大，易导致内存溢出，请慎重选择" , Toast.LENGTH_SHORT).show();
                		headImg2.setImageBitmap(null);
                	}else{
						headImg2.setImageBitmap(mBitmap);
						headImg.setVisibility(View.GONE);
						// Uploads the same bitmap as Base64 under the coach card's phone, and
						// signCallBack handles the reply.
						NetWorkUtils.getInstance().work(NetInterface.getInstance().updatePhoto(FirstCreateFreeActivity.this, BitmapUtil.bitmapToBase64(mBitmap), coachCard.getPhone()), signCallBack);
                	}
                }
			}else if (requestCode == 3023) {//相机
				
                // The camera branch reads the path that doTakePhoto stored in App rather than
                // mCurrentPhotoFile.
                if(StringUtils.isEmpty((String) App.get("camera"))){
                	Toast.makeText(FirstCreateFreeActivity.this, "找不到此图片" , Toast.LENGTH_SHORT).show();
                }else{
                	if (mBitmap != null) {
                		mBitmap.recycle();
                	}
                	mBitmap = ImageUtils.parseBitmap((String) App.get("camera"), mWidth);
                	if(mBitmap == null){
                		Toast.makeText(FirstCreateFreeActivity.this, "图片过大，易导致内存溢出，请慎重选择" , Toast.LENGTH_SHORT).show();
                		headImg2.setImageBitmap(null);
                	}else{
						headImg2.setImageBitmap(mBitmap);
						headImg.setVisibility(View.GONE);
						NetWorkUtils.getInstance().work(NetInterface.getInstance().updatePhoto(FirstCreateFreeActivity.this, BitmapUtil.bitmapToBase64(mBitmap), coachCard.getPhone()), signCallBack);
                	}
                }
			}
		}
	}
	
	private String tel;
	
	/**
	 * Created while the activity is built, so it uses the main thread's looper and can update
	 * timeTxt directly.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10010:
				String y = msg.getData().getString("youxiaoqi");
				if ("一星期".equals(y)) {
					youxiaoqi = "1w";
					timeTxt.setText("一星期");
				}else if ("一个月".equals(y)) {
					youxiaoqi = "1m";
					timeTxt.setText("一个月");
				}else if ("三个月".equals(y)) {
					youxiaoqi = "3m";
					timeTxt.setText("三个月");
				}else if ("六个月".equals(y)) {
					youxiaoqi = "6m";
					timeTxt.setText("六个月");
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * The save button is enabled again on any reply, so a failed save can be retried.
	 */
	private NetWorkCallBack<BaseResult> addFreeCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// The button is enabled again before the result is parsed, whatever the reply holds.
			saveBtn.setEnabled(true);
			int msg = JsonUtils.parseMsg(json);
			// Only 1 counts as success and closes the screen; any other value leaves the form open
			// with no message.
			if (msg == 1) {
				toast("创建红包成功");
				finish();
			}
		}
	};
	
	private NetWorkCallBack<BaseResult> signCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// A reply of 1 only shows a toast; other values change nothing on screen.
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1) {
				toast("提交成功");
			}
		}
	};
}
