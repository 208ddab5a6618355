/*
 * Lets a coach view, add and delete up to eight site photos held on the coach card stored in App
 * under "coach_card". A new photo comes from the camera or the gallery, is decoded to a third of
 * the screen width, Base64-encoded and uploaded. A delete request arrives as message 10086 on the
 * activity's handler. After either succeeds, the coach card is fetched again and only its place
 * photo list is copied back, which rebuilds the grid. Leaving by the title back button or the back
 * key returns the photo values joined by commas as the result.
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
import android.view.View.OnClickListener;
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

public class PlacePhotoActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Replaced in initData by the list from the stored coach card, and again after every
	 * successful refresh.
	 */
	private ArrayList<Pic> photoList = new ArrayList<Pic>();
	private CoachCard coachCard;
	private MyGridView gridView;
	private ImageAdapter imageAdapter;
	private TextView addTxt, cancleTxt;
	private LinearLayout noPhotoLinear;
	private Bitmap mBitmap;
	/**
	 * Target width for decoding picked photos: one third of the screen width in pixels, set in
	 * initView.
	 */
	private int mWidth;
	private DisplayMetrics dm = new DisplayMetrics();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_photo);
		// initData must run first, because initView builds the adapter from photoList and checks
		// its size for the empty view.
		initData();
		initView();
	}
	
	private void initView() {
		getTitleBar().setTitle("场地照片");
		getTitleBar().findViewById(R.id.titlebar_back).setOnClickListener(this);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels / 3;
		gridView = (MyGridView) findViewById(R.id.myGridView);
		imageAdapter = new ImageAdapter(this, photoList, handler, false);
		gridView.setAdapter(imageAdapter);
		addTxt = (TextView) findViewById(R.id.add_linear);
		addTxt.setOnClickListener(this);
		cancleTxt = (TextView) findViewById(R.id.cancle_linear);
		cancleTxt.setOnClickListener(this);
		noPhotoLinear = (LinearLayout) findViewById(R.id.no_photo_linear);
		// The placeholder is shown and made clickable only when the card has no photos; a tap on
		// it opens the same add dialog as the add button.
		if(photoList.size()==0){
			noPhotoLinear.setVisibility(View.VISIBLE);
			noPhotoLinear.setOnClickListener(this);
		}
	}
	
	private void initData() {
		coachCard = (CoachCard) App.get("coach_card");
		photoList = coachCard.getPlacePicList();
	}

	/**
	 * Passed to every ImageAdapter built here; a 10086 message carries the photo id in its data
	 * and starts the delete request for the coach's phone, with cancleTuCallBack handling the
	 * reply.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10086://删除
				int id = msg.getData().getInt("id");
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().canclePlace(PlacePhotoActivity.this, id, coachCard.getPhone()), cancleTuCallBack);
				break;
			default:
				break;
			}
		}
	};
	AlertDialog.Builder builder;
	private void showDialog() {
		builder = new AlertDialog.Builder(this);
		builder.create();
		builder.setTitle("选择图片");
		// Item order matters: index 0 starts the camera, 1 the gallery, and 2 only closes the
		// dialog.
		builder.setItems(new String[] { "拍照", "图库", "取消" },
				new DialogInterface.OnClickListener() {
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
						}
					}
				});
		builder.create().show();
	}
	
	private File mCurrentPhotoFile;
	private String pppPath;
	
	/**
	 * The camera writes to a new file in the card directory, or in the fallback directory when no
	 * card is found, and its result arrives with request code 3023.
	 */
	protected void doTakePhoto() {
		try {
			if (SDCardUtil.checkSDCard()) {
				UIHelper.PHOTO_DIR.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR, UIHelper.getPhotoFileName());
				pppPath = mCurrentPhotoFile.getPath();
				// Both branches record the camera path in "camera", which the camera result reads.
				App.put("camera", pppPath);
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,UIHelper.getPhotoFileName());
				App.put("camera", mCurrentPhotoFile.getPath());
			}
			Intent intent = UIHelper.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The file made here goes to the pick intent, but the result path is read back from the
	 * returned Uri under request code 3021.
	 */
	protected void doPickPhotoFromGallery() {
		try {
			if (SDCardUtil.checkSDCard()) {
				UIHelper.PHOTO_DIR.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR, UIHelper.getPhotoFileName());
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs();
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD, UIHelper.getPhotoFileName());
			}
			Intent intent = UIHelper.getPhotoPickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 3021) {
				ContentResolver cr = getContentResolver();
				String path = ImageUtils.getUriString(data.getData(), cr);
				if (StringUtils.isEmpty(path)) {
					Toast.makeText(PlacePhotoActivity.this, "找不到此图片",
							Toast.LENGTH_SHORT).show();
				} else {
					// The previous bitmap is recycled before the next decode, so only one decoded
					// photo is held at a time.
					if (mBitmap != null) {
						mBitmap.recycle();
					}
					mBitmap = ImageUtils.parseBitmap(path, mWidth);
					// A null decode is treated as an image too large to load, and nothing is
					// uploaded.
					if(mBitmap==null){
						Toast.makeText(PlacePhotoActivity.this, "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
					}else{
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().updatePlace(PlacePhotoActivity.this, BitmapUtil.bitmapToBase64(mBitmap), coachCard.getPhone()), tuCallBack);
					}
				}
			} else if (requestCode == 3023) {
				// The path comes from App's "camera" entry written in doTakePhoto, not from the
				// returned intent.
				if (StringUtils.isEmpty((String) App.get("camera"))) {
					Toast.makeText(PlacePhotoActivity.this, "找不到此图片",
							Toast.LENGTH_SHORT).show();
				} else {
					if (mBitmap != null) {
						mBitmap.recycle();
					}
					mBitmap = ImageUtils.parseBitmap((String) App.get("camera"),
							mWidth);
					if(mBitmap==null){
						Toast.makeText(PlacePhotoActivity.this, "图片过大，易导致内存溢出，请慎重选择", Toast.LENGTH_SHORT).show();
					}else{
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().updatePlace(PlacePhotoActivity.this, BitmapUtil.bitmapToBase64(mBitmap), coachCard.getPhone()), tuCallBack);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_photo_linear:
		case R.id.add_linear:
			// Adding is refused once the list holds 8 photos; with 7 the dialog still opens, which
			// allows an eighth.
			if(photoList.size()>=8){
				toast("您最多上传8张图片");
			}else{
				showDialog();
			}
			break;
		case R.id.cancle_linear:
			// Swaps in a new adapter with its last flag true; every other adapter in this class is
			// built with false.
			imageAdapter = new ImageAdapter(this, photoList, handler, true);
			gridView.setAdapter(imageAdapter);
			break;
		case R.id.titlebar_back://返回
			finishEdit();
			break;
		}
	}
	
	private NetWorkCallBack<BaseResult> tuCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			// Only a message value of 1 counts as success; the coach card is then fetched again so
			// the grid shows the server's list.
			if(JsonUtils.parseMsg(json)==1){
				toast("提交成功");
				Mine mine = (Mine) App.get("mine");
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().coachCard(coachCard.getPhone()), coachInfoCallBack);
			}
		}
	};
	
	private NetWorkCallBack<BaseResult> cancleTuCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			if(JsonUtils.parseMsg(json)==1){
				toast("删除成功");
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().coachCard(coachCard.getPhone()), coachInfoCallBack);
			}
		}
	};
	
	private NetWorkCallBack<BaseResult> coachInfoCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			if(JsonUtils.parseMsg(json)==1){
				CoachCard c = JsonUtils.parseCoachCard(json);
				// Only the place photo list is taken from the fetched card; the rest of the stored
				// card is kept and written back to App.
				coachCard.setPlacePicList(c.getPlacePicList());
				App.put("coach_card", coachCard);
				photoList = coachCard.getPlacePicList();
				// The placeholder is hidden and the grid gets a fresh adapter with the last flag
				// false again.
				noPhotoLinear.setVisibility(View.GONE);
				imageAdapter = new ImageAdapter(PlacePhotoActivity.this, photoList, handler, false);
				gridView.setAdapter(imageAdapter);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity before the default handling returns; other keys only
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishEdit();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Recycles the held bitmap, then returns the getPic values as one string under "url" with
	 * RESULT_OK and finishes; both back paths end here.
	 */
	private void finishEdit(){
		if(mBitmap!=null){
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
		StringBuffer sb = new StringBuffer();
		// Stops before the last item so no trailing comma is added: photos a, b and c give
		// "a,b,c", and an empty list gives an empty string.
		for(int i=0;i<photoList.size()-1;i++){
			sb.append(photoList.get(i).getPic()).append(",");
		}
		if(photoList.size()!=0){
			sb.append(photoList.get(photoList.size()-1).getPic());
		}
		Intent intent = new Intent(PlacePhotoActivity.this, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("url", sb.toString());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
