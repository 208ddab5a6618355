/*
 * Lets the user choose how light voices are played for a navigation: none, random, or a
 * hand-picked subset of eight voice rows filled from the Navigation passed in. initData reads the
 * mode, the entry path and the voice list from the launching intent. initView wires every row and
 * the title-bar save text to the single onClick handler, which records the mode in which and
 * toggles voices in chooseLightList. Saving either opens the add-navigation screen with the choice
 * or hands it back to the caller as an activity result, depending on into.
 */
package com.landavik.assistant.activity.teach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.model.VoiceInfo;

import java.util.ArrayList;

/**
 * 灯光语音设置页
 */
public class AddLightActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The three mode rows, plus allLightLinear, the container holding the eight voice rows, which
	 * is visible only in manual mode.
	 */
	private LinearLayout noLinear, randomLinear, handLinear, allLightLinear,
			lightLinear1, lightLinear2, lightLinear3, lightLinear4,
			lightLinear5, lightLinear6, lightLinear7, lightLinear8;// 无/随机/手动指定/语音1-8
	private ImageView noImg, randomImg, handImg, lightImg1, lightImg2,
			lightImg3, lightImg4, lightImg5, lightImg6, lightImg7, lightImg8;// 无/随机/手动指定/语音1-8

	private int which = 0;// 选择的第几项 0:无 1:随机 2:手动指定
	private int into;// 进入的时机 0:添加导航 1:修改导航
	/**
	 * Voices offered for picking; voice row k reads index k-1, so the list must hold at least
	 * eight entries before every row can be tapped without an IndexOutOfBoundsException.
	 */
	private ArrayList<VoiceInfo> lightList = new ArrayList<VoiceInfo>();
	/**
	 * Starts empty on every launch, so manual mode needs at least one voice tapped on this visit
	 * before saving succeeds.
	 */
	private ArrayList<VoiceInfo> chooseLightList = new ArrayList<VoiceInfo>();// 选择的灯光语音列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_add_light);
		initData();
		initView();
	}

	/**
	 * Finds every view and registers this activity as the click listener for the save text, the
	 * three mode rows and the eight voice rows, so all taps meet in onClick.
	 */
	private void initView() {
		getTitleBar().setTitle("灯光语音设置");
		// The save text belongs to the title bar, so it is looked up through getTitleBar() rather
		// than the activity layout; its id is what onClick matches for saving.
		TextView saveTxt = (TextView) getTitleBar().findViewById(
				R.id.titlebar_right_text);
		saveTxt.setText("保存");
		saveTxt.setVisibility(View.VISIBLE);
		saveTxt.setOnClickListener(this);

		noLinear = (LinearLayout) findViewById(R.id.add_light_no_linear);
		randomLinear = (LinearLayout) findViewById(R.id.add_light_random_linear);
		handLinear = (LinearLayout) findViewById(R.id.add_light_hand_linear);

		noImg = (ImageView) findViewById(R.id.add_light_no_img);
		randomImg = (ImageView) findViewById(R.id.add_light_random_img);
		handImg = (ImageView) findViewById(R.id.add_light_hand_img);

		noLinear.setOnClickListener(this);
		randomLinear.setOnClickListener(this);
		handLinear.setOnClickListener(this);

		allLightLinear = (LinearLayout) findViewById(R.id.light_linear);

		lightLinear1 = (LinearLayout) findViewById(R.id.choose_light_linear1);
		lightLinear2 = (LinearLayout) findViewById(R.id.choose_light_linear2);
		lightLinear3 = (LinearLayout) findViewById(R.id.choose_light_linear3);
		lightLinear4 = (LinearLayout) findViewById(R.id.choose_light_linear4);
		lightLinear5 = (LinearLayout) findViewById(R.id.choose_light_linear5);
		lightLinear6 = (LinearLayout) findViewById(R.id.choose_light_linear6);
		lightLinear7 = (LinearLayout) findViewById(R.id.choose_light_linear7);
		lightLinear8 = (LinearLayout) findViewById(R.id.choose_light_linear8);

		lightImg1 = (ImageView) findViewById(R.id.choose_light_img1);
		lightImg2 = (ImageView) findViewById(R.id.choose_light_img2);
		lightImg3 = (ImageView) findViewById(R.id.choose_light_img3);
		lightImg4 = (ImageView) findViewById(R.id.choose_light_img4);
		lightImg5 = (ImageView) findViewById(R.id.choose_light_img5);
		lightImg6 = (ImageView) findViewById(R.id.choose_light_img6);
		lightImg7 = (ImageView) findViewById(R.id.choose_light_img7);
		lightImg8 = (ImageView) findViewById(R.id.choose_light_img8);

		lightLinear1.setOnClickListener(this);
		lightLinear2.setOnClickListener(this);
		lightLinear3.setOnClickListener(this);
		lightLinear4.setOnClickListener(this);
		lightLinear5.setOnClickListener(this);
		lightLinear6.setOnClickListener(this);
		lightLinear7.setOnClickListener(this);
		lightLinear8.setOnClickListener(this);
	}

	/**
	 * The launching intent must carry a Navigation under the key "novigation"; if the extras or
	 * that entry are null, this throws. Missing "which" or "into" default to 0.
	 */
	private void initData() {
		which = getIntent().getIntExtra("which", 0);
		into = getIntent().getIntExtra("into", 0);
		Navigation n = (Navigation) getIntent().getExtras().getSerializable(
				"novigation");
		lightList = n.getVoiceInfoList();
	}

	@Override
	public void onClick(View v) {
		// Branches on the id of the tapped view: mode rows, voice rows, or the save text.
		switch (v.getId()) {
		case R.id.add_light_no_linear:// 无
			// Each mode tap sets which, gives the chosen icon to that row and the default icon to
			// the other two; hiding the voice rows leaves chooseLightList as it was.
			which = 0;
			noImg.setImageResource(R.drawable.add_light_choose);
			randomImg.setImageResource(R.drawable.add_light_default);
			handImg.setImageResource(R.drawable.add_light_default);
			allLightLinear.setVisibility(View.GONE);
			break;
		case R.id.add_light_random_linear:// 随机
			which = 1;
			randomImg.setImageResource(R.drawable.add_light_choose);
			noImg.setImageResource(R.drawable.add_light_default);
			handImg.setImageResource(R.drawable.add_light_default);
			allLightLinear.setVisibility(View.GONE);
			break;
		case R.id.add_light_hand_linear:// 手动指定
			which = 2;
			handImg.setImageResource(R.drawable.add_light_choose);
			randomImg.setImageResource(R.drawable.add_light_default);
			noImg.setImageResource(R.drawable.add_light_default);
			allLightLinear.setVisibility(View.VISIBLE);
			break;
		case R.id.choose_light_linear1:// 语音1
			// Tapping a row toggles its voice: a first tap on row 3 adds lightList.get(2) and
			// shows the chosen icon, a second tap removes it; add runs only when contains is
			// false, so no duplicates build up. contains and remove compare with VoiceInfo.equals.
			VoiceInfo voiceInfo = lightList.get(0);
			if (chooseLightList.contains(voiceInfo)) {
				lightImg1.setImageResource(R.drawable.choose_light_default);
				chooseLightList.remove(voiceInfo);
			} else {
				lightImg1.setImageResource(R.drawable.choose_light_choose);
				chooseLightList.add(voiceInfo);
			}
			break;
		case R.id.choose_light_linear2:// 语音2
			voiceInfo = lightList.get(1);
			if (chooseLightList.contains(voiceInfo)) {
				lightImg2.setImageResource(R.drawable.choose_light_default);
				chooseLightList.remove(voiceInfo);
			} else {
				lightImg2.setImageResource(R.drawable.choose_light_choose);
				chooseLightList.add(voiceInfo);
			}
			break;
		case R.id.choose_light_linear3:// 语音3
			voiceInfo = lightList.get(2);
			if (chooseLightList.contains(voiceInfo)) {
				lightImg3.setImageResource(R.drawable.choose_light_default);
				chooseLightList.remove(voiceInfo);
			} else {
				lightImg3.setImageResource(R.drawable.choose_light_choose);
				chooseLightList.add(voiceInfo);
			}
			break;
		case R.id.choose_light_linear4:// 语音4
			voiceInfo = lightList.get(3);
			if (chooseLightList.contains(voiceInfo)) {
				lightImg4.setImageResource(R.drawable.choose_light_default);
				chooseLightList.remove(voiceInfo);
			} else {
				lightImg4.setImageResource(R.drawable.choose_light_choose);
				chooseLightList.add(voiceInfo);
			}
			break;
		case R.id.choose_light_linear5:// 语音5
			voiceInfo = lightList.get(4);
			if (chooseLightList.contains(voiceInfo)) {
				lightImg5.setImageResource(R.drawable.choose_light_default);
				chooseLightList.remove(voiceInfo);
			} else {
				lightImg5.setImageResource(R.drawable.choose_light_choose);
				chooseLightList.add(voiceInfo);
			}
			break;
		case R.id.choose_light_linear6:// 语音6
			voiceInfo = lightList.get(5);
			if (chooseLightList.contains(voiceInfo)) {
				lightImg6.setImageResource(R.drawable.choose_light_default);
				chooseLightList.remove(voiceInfo);
			} else {
				lightImg6.setImageResource(R.drawable.choose_light_choose);
				chooseLightList.add(voiceInfo);
			}
			break;
		case R.id.choose_light_linear7:// 语音7
			voiceInfo = lightList.get(6);
			if (chooseLightList.contains(voiceInfo)) {
				lightImg7.setImageResource(R.drawable.choose_light_default);
				chooseLightList.remove(voiceInfo);
			} else {
				lightImg7.setImageResource(R.drawable.choose_light_choose);
				chooseLightList.add(voiceInfo);
			}
			break;
		case R.id.choose_light_linear8:// 语音8
			voiceInfo = lightList.get(7);
			if (chooseLightList.contains(voiceInfo)) {
				lightImg8.setImageResource(R.drawable.choose_light_default);
				chooseLightList.remove(voiceInfo);
			} else {
				lightImg8.setImageResource(R.drawable.choose_light_choose);
				chooseLightList.add(voiceInfo);
			}
			break;
		case R.id.titlebar_right_text:
			Bundle bundle = new Bundle();// 保存
			bundle.putInt("which", which);
			// Adding a navigation: for modes 0 and 1 only "which" goes in the bundle; for mode 2 a
			// new Navigation wrapping chooseLightList is added under "novigation".
			if (into == 0) {
				if (which == 2) {
					// With nothing picked, the toast shows and break leaves the switch before any
					// navigation, so the user stays on this page.
					if (chooseLightList.size() == 0) {
						toast("您还没有选择语音");
						break;
					}
					bundle.putInt("which", which);
					Navigation n = new Navigation();
					n.setVoiceInfoList(chooseLightList);
					bundle.putSerializable("novigation", n);// 手动指定
				}
				openActivityAndFinish(AddNavigationActivity.class, bundle);
			} else if (into == 1) {// 修改导航语音设置
				Intent intent = new Intent(this, EditNavigationActivity.class);

				if (which == 2) {
					// Same empty-selection rule as the add path; breaking here skips setResult and
					// finish.
					if (chooseLightList.size() == 0) {
						toast("您还没有选择语音");
						break;
					}
					Navigation n = new Navigation();
					n.setVoiceInfoList(chooseLightList);
					intent.putExtra("novigation", n);
				}

				// Added after the manual-mode check, so a result is set only once the selection
				// rule is met.
				intent.putExtra("which", which);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
