/*
 * Edits the car photos on the stored coach card. initData reads the card from App under
 * "coach_card", and the grid shows its car picture list. The add button or the empty view opens a
 * camera or gallery chooser, but only while there are fewer than 8 photos. A picked image is
 * decoded at one third of the screen width, sent as Base64 with the card's phone, and then the
 * card is fetched again. That refetch replaces the list, saves the card back into App and rebuilds
 * the grid. Removal requests come into the handler as message 10086 and follow the same refetch
 * path. Leaving through back or the title-bar back returns the comma-joined picture addresses as
 * the result.
 */
package com.landavik.assistant.activity.enroll;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.model.Pic;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.BitmapUtil;
import com.landavik.assistant.util.ImageUtils;
import com.landavik.assistant.util.SDCardUtil;
import com.landavik.assistant.util.StringUtils;
import com.landavik.assistant.util.UIHelper;
import com.landavik.assistant.view.MyGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * 车型照片编辑页面
 */
public class CarPhotoActivity extends BaseActivity implements
		View.OnClickListener {
	AlertDialog.Builder builder;
	private LinearLayout noPhotoLinear;
	private TextView cancleTxt;
	private TextView addTxt;
	private MyGridView gridView;
	private ImageAdapter imageAdapter;
	private CoachCard coachCard;
	/**
	 * Starts empty, but initData replaces it with the card's car picture list, and
	 * coachInfoCallBack replaces it again after each server change.
	 */
	private ArrayList<Pic> photoList = new ArrayList<Pic>();
	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * One third of the screen width in pixels, used as the decode width; a 1080-pixel-wide screen
	 * gives 360.
	 */
	private int mWidth;
	/**
	 * Set only on the SD-card branch of doTakePhoto; the camera result reads its path from App
	 * instead.
	 */
	private String pppPath;
	private java.io.File mCurrentPhotoFile; // 照相机拍照得到的图片
	/**
	 * Last decoded upload image; it is recycled before each new decode and in finishEdit, so at
	 * most one is held.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_photo);
		// initData must run first because initView reads photoList's size and hands photoList to
		// the adapter.
		initData();
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("车型照片");
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		getTitleBar().findViewById(R.id.titlebar_back).setOnClickListener(this);
		mWidth = dm.widthPixels / 3;

		gridView = (MyGridView) findViewById(R.id.myGridView);
		// The last flag is false here and true after the cancel tap; the handler lets the grid
		// post 10086 messages back.
		imageAdapter = new ImageAdapter(this, photoList, handler, false);
		gridView.setAdapter(imageAdapter);

		addTxt = (TextView) findViewById(R.id.add_linear);
		addTxt.setOnClickListener(this);
		cancleTxt=(TextView) findViewById(R.id.cancle_linear);
		cancleTxt.setOnClickListener(this);
		
		noPhotoLinear = (LinearLayout) findViewById(R.id.no_photo_linear);
		// The empty view is shown and made clickable only when there are no photos; its tap opens
		// the same chooser as the add button.
		if (photoList.size() == 0) {
			noPhotoLinear.setVisibility(View.VISIBLE);
			noPhotoLinear.setOnClickListener(this);
		}

	}

	private void initData() {
		coachCard = (CoachCard) App.get("coach_card");
		photoList = coachCard.getCarPicList();
	}

	/**
	 * 显示选择图片 dialog
	 */
	private void showDialog() {
		builder = new AlertDialog.Builder(this);
		builder.create();
		builder.setTitle("选择图片");
		// Item positions 0, 1 and 2 match the camera, gallery and dismiss cases below.
		final String[] listston = new String[] { "拍照", "图库", "取消" };
		builder.setItems(listston, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					doTakePhoto();
					break;
				case 1:
					doPickPhotoFromGallery();
					break;
				case 2:
					dialog.dismiss();
					break;
				default:
					break;
				}

			}
		});
		builder.create().show();
	}

	protected void doTakePhoto() {
		try {

			// The target file goes into PHOTO_DIR when an SD card is present and into
			// PHOTO_DIR_NO_CARD otherwise; mkdirs creates the folder if it is missing.
			if (SDCardUtil.checkSDCard()) {
				UIHelper.PHOTO_DIR.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
						UIHelper.getPhotoFileName());
				pppPath = mCurrentPhotoFile.getPath();
				// The camera path is kept in App under "camera" so onActivityResult can find it,
				// with or without an SD card.
				App.put("camera", pppPath);
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
						UIHelper.getPhotoFileName());
				App.put("camera", mCurrentPhotoFile.getPath());
			}

			Intent intent = UIHelper.getTakePickIntent(mCurrentPhotoFile);
			// Request code 3023 marks camera results in onActivityResult.
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}

	protected void doPickPhotoFromGallery() {
		try {
			// 先判断是否SD卡存在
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
			// Request code 3021 marks gallery results; the image path is later taken from the
			// returned Uri, not from mCurrentPhotoFile.
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick ends here and the list stays unchanged.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == 3021) {// 选择图片库的返回
			ContentResolver cr = this.getContentResolver();
			// Turns the picked Uri into a file path through the content resolver; an empty path
			// stops with a toast.
			final String path = ImageUtils.getUriString(data.getData(), cr);
			if (StringUtils.isEmpty(path)) {
				Toast.makeText(CarPhotoActivity.this, "找不到此图片",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mBitmap != null) {
				// The previous bitmap is freed before the new decode to limit memory use.
				mBitmap.recycle();
			}

			mBitmap = ImageUtils.parseBitmap(path, mWidth);
			// A null decode stops the upload and shows a size warning.
			if (mBitmap == null) {
				Toast.makeText(CarPhotoActivity.this, "图片过大，易导致内存溢出，请慎重选择",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The image goes up as a Base64 string with the card's phone; tuCallBack handles the
			// reply.
			NetWorkUtils.getInstance().work(
					NetInterface.getInstance().updateCar(this,
							BitmapUtil.bitmapToBase64(mBitmap),coachCard.getPhone()), tuCallBack);

		} else if (requestCode == 3023) { // 照相机程序返回的
			// The camera path is read from App because the camera writes to the file named in
			// doTakePhoto, not to the returned intent.
			if (StringUtils.isEmpty((String) App.get("camera"))) {
				Toast.makeText(CarPhotoActivity.this, "找不到此图片",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (mBitmap != null) {
				mBitmap.recycle();
			}

			mBitmap = ImageUtils.parseBitmap((String) App.get("camera"), mWidth);
			if (mBitmap == null) {
				Toast.makeText(CarPhotoActivity.this, "图片过大，易导致内存溢出，请慎重选择",
						Toast.LENGTH_SHORT).show();
				return;
			}
			NetWorkUtils.getInstance().work(
					NetInterface.getInstance().updateCar(this,
							BitmapUtil.bitmapToBase64(mBitmap),coachCard.getPhone()), tuCallBack);
		}
	}

	/**
	 * Shared with every ImageAdapter built here; message 10086 carries a picture id under "id" and
	 * sends a cancleCar request for it, answered by cancleTuCallBack.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10086:
				int id = msg.getData().getInt("id");
				NetWorkUtils.getInstance().work(
						NetInterface.getInstance().cancleCar(CarPhotoActivity.this,id, coachCard.getPhone()), cancleTuCallBack);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 图片添加回调
	 */
	private NetWorkCallBack<BaseResult> tuCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			// A code of 1 means success; any other code is dropped with no message.
			int msgCode = JsonUtils.parseMsg(json);
			if (msgCode == 1) { // 调用成功
				toast("提交成功");
				// After an upload the card is fetched again so the grid follows the server's list.
				NetWorkUtils.getInstance().work(
						NetInterface.getInstance().coachCard(coachCard.getPhone()), coachInfoCallBack);
			}
		}
	};

	/**
	 * 图片删除回调
	 */
	private NetWorkCallBack<BaseResult> cancleTuCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msgCode = JsonUtils.parseMsg(json);
			if (msgCode == 1) { // 调用成功
				toast("删除成功");
				Mine mine=(Mine) App.get("mine");
				NetWorkUtils.getInstance().work(
						NetInterface.getInstance().coachCard(coachCard.getPhone()), coachInfoCallBack);
			}
		}
	};
	
	
	/**
	 * 获取教练卡片回调
	 */
	private NetWorkCallBack<BaseResult> coachInfoCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msgCode = JsonUtils.parseMsg(json);
			if (msgCode == 1) { // 调用成功				
				// Only the car picture list is copied into the stored card, which is then put back
				// into App for other screens.
				CoachCard c=JsonUtils.parseCoachCard(json);
				coachCard.setCarPicList(c.getCarPicList());
				App.put("coach_card", coachCard);
				photoList=coachCard.getCarPicList();
				noPhotoLinear.setVisibility(View.GONE);
				// A fresh adapter with the flag false, as in initView, returns the grid to its
				// starting mode after a removal.
				imageAdapter = new ImageAdapter(CarPhotoActivity.this, photoList, handler,false);
				gridView.setAdapter(imageAdapter);
			}
		}
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_photo_linear:
		case R.id.add_linear:
			// With 8 or more photos the chooser is not offered.
			if(photoList.size()>=8){
				toast("您最多上传8张图片");
			}else {
				showDialog();

			}
			break;
		case R.id.cancle_linear:
			// Rebuilds the adapter over the same list with the flag set to true, which changes how
			// the grid items behave.
			imageAdapter = new ImageAdapter(CarPhotoActivity.this, photoList, handler,true);
			gridView.setAdapter(imageAdapter);
			break;
		case R.id.titlebar_back:
			finishEdit();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the edit and sets the result; other keys only get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishEdit();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishEdit() {
		// Frees the last decoded image before leaving the screen.
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}

		StringBuffer sb = new StringBuffer();
		// Joins the addresses without a trailing comma: pictures a, b and c give "a,b,c", and an
		// empty list gives an empty string.
		for (int i = 0; i < photoList.size() - 1; i++) {
			sb.append(photoList.get(i).getPic()).append(",");
		}
		if(photoList.size()!=0){			
			sb.append(photoList.get(photoList.size() - 1).getPic());
		}
		Intent intent = new Intent(CarPhotoActivity.this, WebActivity.class);
		Bundle bundle = new Bundle();
		// The joined string is returned under "url" with RESULT_OK for the caller to read.
		bundle.putSerializable("url", sb.toString());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
