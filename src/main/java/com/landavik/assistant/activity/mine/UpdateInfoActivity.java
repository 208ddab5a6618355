/*
 * Edits the cached profile taken from the App store under "mine" and uploads a new head photo. The
 * head photo can come from the camera or the gallery. The photo path reaches onActivityResult
 * through the App key "camera". The result is decoded into mBitmap and sent right away as Base64,
 * separately from the text fields. The "完成" action sends the text fields. On success the profile
 * is fetched again, stored back under "mine", and used to set the JPush alias before the screen
 * closes.
 */
package com.landavik.assistant.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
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
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.util.UIHelper;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.io.File;
import java.util.Set;

public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read once in initData and used for the photo upload and the profile re-query; the text
	 * update reads its ID from SystemUtil again at click time.
	 */
	private String openID;
	private Mine mine;

	private CustomNetWorkImageView headImg;

	private EditText nameEdt;
	private TextView phoneTxt;
	private EditText schoolEdt;
	private EditText carEdt;
	private EditText infoEdt;

	AlertDialog.Builder builder;
	private DisplayMetrics dm = new DisplayMetrics(); // 定义一个DisplayMetrics 对象

	/**
	 * Set only in the SD-card branch of doTakePhoto; onActivityResult reads the path from the App
	 * key "camera" instead.
	 */
	private String photoPath;
	/**
	 * Holds the last decoded head image; the previous bitmap is recycled only once a new decode
	 * succeeds, so a failed decode leaves the shown image intact.
	 */
	private Bitmap mBitmap;
	private File mCurrentPhotoFile;

	/**
	 * One third of the screen width, e.g. 1080 px gives 360; passed to ImageUtils.parseBitmap as
	 * the decode size.
	 */
	private int mWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_info);
		// initData must run first because initView fills the fields from mine.
		initData();
		initView();
	}

	private void initData() {
		mine = (Mine) App.get("mine");
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 取得窗口属性
		mWidth = dm.widthPixels / 3;
		SystemUtil su = new SystemUtil(UpdateInfoActivity.this);
		openID = su.showOpenID();
	}

	private void initView() {
		// titlebar
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		TextView titleTxt = (TextView) titlebar.findViewById(R.id.titlebar_tv);
		titleTxt.setText("修改个人信息");
		TextView settingTxt = (TextView) titlebar
				.findViewById(R.id.titlebar_right_text);
		settingTxt.setText("完成");
		settingTxt.setVisibility(View.VISIBLE);
		settingTxt.setOnClickListener(this);

		headImg = (CustomNetWorkImageView) findViewById(R.id.update_info_head);
		headImg.setOnClickListener(this);

		nameEdt = (EditText) findViewById(R.id.update_info_name);
		phoneTxt = (TextView) findViewById(R.id.update_info_phone);
		schoolEdt = (EditText) findViewById(R.id.update_info_school);
		carEdt = (EditText) findViewById(R.id.update_info_car);
		infoEdt = (EditText) findViewById(R.id.update_info_info);

		// With no cached profile, every field starts empty.
		if (mine != null) {
			// The literal string "null" is treated like a missing value, so no image load or text
			// is attempted for it.
			if (mine.getPic() != null && !"null".equals(mine.getPic()))
				headImg.setRoundedImageUrl(mine.getPic(), InitVolley
						.getInstance().getImageLoader());
			nameEdt.setText("" + mine.getName());
			phoneTxt.setText("" + mine.getTel());
			schoolEdt.setText("" + mine.getSchool());
			if (mine.getCar() != null && !"null".equals(mine.getCar()))
				carEdt.setText("" + mine.getCar());
			if (mine.getJianjie() != null && !"null".equals(mine.getJianjie())) {
				infoEdt.setText("" + mine.getJianjie());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_info_head: {
			showDialog();
		}
			break;
		case R.id.titlebar_right_text: {
			SystemUtil su = new SystemUtil(UpdateInfoActivity.this);

			// Phone comes from a read-only TextView, so it is sent exactly as shown; changing it
			// is done elsewhere. The reply goes to updateInfoCallBack.
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance().updateInfo(
							UpdateInfoActivity.this, su.showOpenID(),
							nameEdt.getText().toString(),
							phoneTxt.getText().toString(),
							schoolEdt.getText().toString(),
							carEdt.getText().toString(),
							infoEdt.getText().toString()),
					updateInfoCallBack);

		}
			break;

		default:
			break;
		}
	}

	private void showDialog() {
		builder = new AlertDialog.Builder(this);
		builder.create();
		builder.setTitle("选择图片");
		builder.setItems(new String[] { "拍照", "图库", "取消" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into the item array: 0 camera, 1 gallery, 2 cancel.
						switch (which) {
						case 0: {
							doTakePhoto();
						}
							break;
						case 1: {
							doPickPhotoFromGallery();
						}
							break;
						case 2: {
							dialog.dismiss();
						}
							break;
						}
					}
				});
		builder.create().show();
	}

	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			if (SDCardUtil.checkSDCard()) {
				UIHelper.PHOTO_DIR.mkdirs();// 创建照片的存储目录
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
						UIHelper.getPhotoFileName());// 给新照的照片文件命名
				photoPath = mCurrentPhotoFile.getPath();
				// Stored in the shared App map so the camera branch of onActivityResult can find
				// the file.
				App.put("camera", photoPath);
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs();// 创建照片的存储目录
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
						UIHelper.getPhotoFileName());// 给新照的照片文件命名
				App.put("camera", mCurrentPhotoFile.getPath());
			}

			Intent intent = UIHelper.getTakePickIntent(mCurrentPhotoFile);
			// Request code 3023 routes the result to the camera branch of onActivityResult.
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从相册中取图片
	 */
	protected void doPickPhotoFromGallery() {
		try {
			// Launch picker to choose photo
			if (SDCardUtil.checkSDCard()) {
				UIHelper.PHOTO_DIR.mkdirs();// 创建照片的存储目录
				// The gallery result is read from the returned URI, not from this file.
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR,
						UIHelper.getPhotoFileName());// 给新照的照片文件命名
			} else {
				UIHelper.PHOTO_DIR_NO_CARD.mkdirs();// 创建照片的存储目录
				mCurrentPhotoFile = new File(UIHelper.PHOTO_DIR_NO_CARD,
						UIHelper.getPhotoFileName());// 给新照的照片文件命名
			}

			Intent intent = UIHelper.getPhotoPickIntent(mCurrentPhotoFile);
			// Request code 3021 routes the result to the gallery branch.
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves everything unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 3021) {
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();// 获得图片的URI
				// Resolves the content URI to a file path; an empty result shows "找不到此图片".
				String picPath = ImageUtils
						.getUriString(originalUri, resolver);// 图片路径
				if (!StringUtils.isEmpty(picPath)) {
					// A null bitmap is treated as an image too large to decode.
					Bitmap bitmap = ImageUtils.parseBitmap(picPath, mWidth);
					if (mBitmap != null && bitmap != null) {
						mBitmap.recycle();
					}

					mBitmap = bitmap;
					if (mBitmap == null) {
						Toast.makeText(this, "图片过大，易导致内存溢出，请慎重选择",
								Toast.LENGTH_SHORT).show();
					} else {
						headImg.setImageBitmap(mBitmap);
						// Uploads immediately; tuCallBack only toasts on msg 1 and does not close
						// the screen.
						new NetWorkUtils().getInstance().work(
								new NetInterface().getInstance().updatePhoto(
										UpdateInfoActivity.this,
										BitmapUtil.bitmapToBase64(mBitmap),
										openID), tuCallBack);
					}
				} else {
					Toast.makeText(this, "找不到此图片", Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 3023) {
				// The path comes from the App map, which doTakePhoto filled in both storage
				// branches.
				if (StringUtils.isEmpty(((String) App.get("camera")))) {
					Toast.makeText(this, "找不到此图片", Toast.LENGTH_SHORT).show();
				} else {
					Bitmap bitmap = ImageUtils.parseBitmap(
							((String) App.get("camera")), mWidth);
					if (mBitmap != null && bitmap != null) {
						mBitmap.recycle();
					}

					mBitmap = bitmap;

					if (mBitmap == null) {
						Toast.makeText(this, "图片过大，易导致内存溢出，请慎重选择",
								Toast.LENGTH_SHORT).show();
					} else {
						headImg.setImageBitmap(mBitmap);
						new NetWorkUtils().getInstance().work(
								new NetInterface().getInstance().updatePhoto(
										UpdateInfoActivity.this,
										BitmapUtil.bitmapToBase64(mBitmap),
										openID), tuCallBack);
					}
				}

			}
		}
	}

	private NetWorkCallBack<BaseResult> signCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1) {
				toast("提交成功");
				finish();
			}
		}
	};

	private NetWorkCallBack<BaseResult> tuCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1) {
				toast("提交成功");
			}
		}
	};

	/**
	 * Only codes 0 to 3 give feedback; any other code leaves the screen open with no message.
	 */
	private NetWorkCallBack<BaseResult> updateInfoCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msg = JsonUtils.parseMsg(json);
			switch (msg) {
			case 0: {
				toast("您提交的数据不完整");
			}
				break;
			case 1: {
				// Success does not finish yet; the profile is fetched again so the cached Mine
				// matches the server.
				new NetWorkUtils().getInstance().work(
						new NetInterface().getInstance().queryMineDetail(
								UpdateInfoActivity.this, openID),
						mineCallBack);
			}
				break;
			case 2: {
				toast("更新失败");
			}
				break;
			case 3: {
				toast("您还没有登录");
			}
				break;
			}
		}
	};

	/**
	 * Runs after the re-query and finishes regardless of how the alias call turns out. It replaces
	 * the cached "mine" with the parsed reply and shows the success toast without checking msg.
	 */
	private NetWorkCallBack<BaseResult> mineCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			toast("更新成功");
			Mine mine = JsonUtils.parseMine(json);
			App.put("mine", mine);

			// The alias is the phone number from the fresh profile. The empty callback discards
			// the JPush result code.
			JPushInterface.setAlias(UpdateInfoActivity.this, mine.getTel(),
					new TagAliasCallback() {
						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
						}
					});

			finish();
		}
	};
}
