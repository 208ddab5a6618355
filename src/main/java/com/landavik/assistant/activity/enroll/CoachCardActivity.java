/*
 * Shows a coach's card, taken from the serializable "coach_card" intent extra. initData has to run
 * before initView, because initView reads the card for every widget. The screen shows the head
 * image and banner, name, phone and school, car and place photo grids, class styles with consult
 * buttons, teaching range, introduction and special tags. The consult area opens StudentActivity
 * with which=1. The edit area opens EditCoachCardActivity with the card and closes this screen.
 * The share area opens a share board at the bottom. One handler is passed to the image adapters,
 * the class style adapter and the share board. Its message 10000 rebuilds both photo grids from
 * the card.
 */
package com.landavik.assistant.activity.enroll;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.StudentActivity;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.model.Pic;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.CustomNetWorkImageView;
import com.landavik.assistant.view.CyZoomInImagePopupWindow;
import com.landavik.assistant.view.MyGridView;
import com.landavik.assistant.view.MyListView;

import java.util.ArrayList;

/**
 * 显示教练名片界面
 */
public class CoachCardActivity extends BaseActivity implements View.OnClickListener {
	// 头像
	private CustomNetWorkImageView headImg;
	// banner
	private CustomNetWorkImageView bannerImg;
	// 教练姓名
	private TextView nameTxt;
	// 教练电话
	private TextView phoneTxt;
	// 班型列表
	private MyListView listView;
	// 所属驾校
	private TextView schoolTxt;
	// 展示车辆照片
	private MyGridView carGridView;
	// 展示场地照片
	private MyGridView placeGridView;
	/**
	 * Created only when the card has a class style list; it runs in consult mode (which 0).
	 */
	private ClassStyleAdapter classStyleAdapter;
	private SpeicalAdapter specialAdapter;
	// 教学范围
	private TextView placeTxt;
	// 实展训练拓展范围
	private TextView fanweiTxt;
	// 个人介绍
	private TextView infoTxt;
	// 个人特色
	private GridView gridView;
	private EasyImageAdapter imageAdapter;
	private EasyImageAdapter imageAdapter2;
	private ArrayList<Pic> photoList = new ArrayList<Pic>();
	private ArrayList<Pic> placePhotoList = new ArrayList<Pic>();
	private CustomNetWorkImageView carImg;
	private CustomNetWorkImageView placeImg;
	private CoachCard coachCard;
	private LinearLayout zixunLinear;
	private CustomNetWorkImageView placeImg2;
	private ImageView zixunImg;
	private ImageView editImg;
	private LinearLayout editLinear;
	private LinearLayout shareLinear;

	/**
	 * On 10000, both picture lists are read again from the card and fresh adapters are set, so the
	 * grids show the card's current lists.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				photoList = coachCard.getCarPicList();
				imageAdapter = new EasyImageAdapter(CoachCardActivity.this,
						photoList, handler, false);
				carGridView.setAdapter(imageAdapter);

				placePhotoList = coachCard.getPlacePicList();
				imageAdapter2 = new EasyImageAdapter(CoachCardActivity.this,
						placePhotoList, handler, false);
				placeGridView.setAdapter(imageAdapter2);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_card_show);
		// Order matters: initView dereferences coachCard, which initData sets.
		initData();
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("微信名片");
		headImg = (CustomNetWorkImageView) findViewById(R.id.coach_head_img);
		// A null head URL leaves the image view as the layout defines it.
		if (coachCard.getHeadPic() != null) {
			headImg.setRoundedImageUrl(coachCard.getHeadPic(),
					InitVolley.getInstance().getImageLoader());
		}
		bannerImg = (CustomNetWorkImageView) findViewById(R.id.coach_head_banner);
		// The bundled banner is shown when no banner URL is given or before the remote one loads.
		bannerImg.setDefaultImage(R.drawable.coach_card_banner);
		if (coachCard.getBanner() != null) {
			bannerImg.setImageUrl(coachCard.getBanner(),
					InitVolley.getInstance().getImageLoader());
		}
		nameTxt = (TextView) findViewById(R.id.coach_card_name);
		phoneTxt = (TextView) findViewById(R.id.coach_card_phone);
		schoolTxt = (TextView) findViewById(R.id.coach_card_school);
		nameTxt.setText(coachCard.getName());
		phoneTxt.setText(coachCard.getPhone());
		schoolTxt.setText(coachCard.getSchool());

		photoList = coachCard.getCarPicList();
		carGridView = (MyGridView) findViewById(R.id.car_myGridView);
		imageAdapter = new EasyImageAdapter(this, photoList, handler, false);
		carGridView.setAdapter(imageAdapter);

		placePhotoList = coachCard.getPlacePicList();
		placeGridView = (MyGridView) findViewById(R.id.place_myGridView);
		imageAdapter2 = new EasyImageAdapter(this, placePhotoList, handler,
				false);
		placeGridView.setAdapter(imageAdapter2);

		listView = (MyListView) findViewById(R.id.list);
		// With no class styles the list keeps no adapter and stays empty.
		if (coachCard.getClassStyleList() != null) {
			classStyleAdapter = new ClassStyleAdapter(handler, this,
					coachCard.getClassStyleList(), 0);
			listView.setAdapter(classStyleAdapter);
		}

		placeTxt = (TextView) findViewById(R.id.coach_card_student_place);
		placeTxt.setText(coachCard.getStudentPlace());
		fanweiTxt = (TextView) findViewById(R.id.coach_card_fanwei);
		fanweiTxt.setText(coachCard.getFanwei());
		infoTxt = (TextView) findViewById(R.id.coach_card_info);
		infoTxt.setText(coachCard.getInfo());
		gridView = (GridView) findViewById(R.id.myGridView);
		// Tags are joined by "_". Empty pieces are dropped, so "a__b_" gives the tags a and b;
		// String.split already drops the trailing empty piece.
		String special = coachCard.getSpecial();
		if (special != null) {
			String[] split = special.split("_");
			ArrayList<String> specialList = new ArrayList<String>();
			for (int i = 0; i < split.length; i++) {
				if (!"".equals(split[i])) {
					specialList.add(split[i]);
				}
			}
			specialAdapter = new SpeicalAdapter(CoachCardActivity.this,
					specialList);
			gridView.setAdapter(specialAdapter);
		}
		zixunLinear = (LinearLayout) findViewById(R.id.zixun_linear);
		zixunLinear.setOnClickListener(this);
		editLinear = (LinearLayout) findViewById(R.id.edit_linear);
		editLinear.setOnClickListener(this);
		shareLinear = (LinearLayout) findViewById(R.id.share_linear);
		shareLinear.setOnClickListener(this);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Precondition: the intent must carry extras holding a CoachCard under "coach_card". With
		// no extras at all, bundle is null and this line throws.
		coachCard = (CoachCard) bundle.getSerializable("coach_card");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coach_card_car:
			CyZoomInImagePopupWindow imagePopupWindow = new CyZoomInImagePopupWindow(
					this);
			// Each picture case enlarges the tapped view by 8 on both axes in a popup.
			imagePopupWindow.zoomIn(v, 8.0F, 8.0F);
			break;
		case R.id.coach_card_place_1:
			CyZoomInImagePopupWindow placeImagePopupWindow = new CyZoomInImagePopupWindow(
					this);
			placeImagePopupWindow.zoomIn(v, 8.0F, 8.0F);
			break;
		case R.id.coach_card_place_2:
			CyZoomInImagePopupWindow placeImagePopupWindow2 = new CyZoomInImagePopupWindow(
					this);
			placeImagePopupWindow2.zoomIn(v, 8.0F, 8.0F);
			break;
		case R.id.zixun_linear:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("which", 1);
			// which=1 tells StudentActivity how to open.
			openActivity(StudentActivity.class, bundle2);
			break;
		case R.id.edit_linear:
			Bundle bundle = new Bundle();
			bundle.putSerializable("coach_card", coachCard);
			openActivity(EditCoachCardActivity.class, bundle);
			// Closing this screen means returning from the editor does not land back on this copy
			// of the card.
			finish();
			break;
		case R.id.share_linear:
			postShare();
			break;
		}
	}

	private void postShare() {
		CustomShareBoard shareBoard = new CustomShareBoard(this, coachCard,
				handler);
		// The board is anchored to the window's decor view and docked at the bottom with no
		// offset.
		shareBoard.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

}
