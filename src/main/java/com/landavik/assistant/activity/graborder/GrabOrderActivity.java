/*
 * Hosts the order-grabbing screen. Two title-bar tabs swap a new-orders fragment and a grab-record
 * fragment inside R.id.child_fragment. A menu icon opens a popup whose items launch other
 * activities. switchContent keeps fromFragment pointing at the visible fragment: in one
 * transaction it hides that fragment and adds or shows the target. Setup adds a grab-record
 * fragment first, then clicks the left tab in code so the new-orders fragment is created and
 * shown. Fragments call setLeft and setRight to put counts into the tab labels, and getRight
 * parses the right label back into its number.
 */
package com.landavik.assistant.activity.graborder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landavik.assistant.R;

/**
 * 抢单界面
 *
 */
public class GrabOrderActivity extends Activity {
	private static final String TAG = "GrabOrderActivity";

	private TitleBarView title_bar;
	private ImageView iv_return;
	private RelativeLayout rela;
	private ImageView moreclick;
	private FragmentManager manager;
	private NewsOrderFragment newsFragment;
	private AlreadyOrderFragment callFragment;
	/**
	 * The fragment now shown in R.id.child_fragment; switchContent hides it before showing the
	 * next one, so it must be set before the first switch.
	 */
	private Fragment fromFragment;
	/**
	 * Created on the first menu click and reused afterwards; OnClickLintener dismisses it after
	 * launching an activity.
	 */
	private PopWinGrabOrder popWinEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_graborder);
		initeview();
	}

	@SuppressLint("NewApi")
	private void initeview() {
		title_bar = (TitleBarView) findViewById(R.id.title_bar);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		rela = (RelativeLayout) findViewById(R.id.rela);
		moreclick = (ImageView) findViewById(R.id.moreclick);
		moreclick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup and its focus listener are built only once, so repeated clicks reuse
				// the same window and listener.
				if (popWinEdit == null) {
					OnClickLintener mlintener = new OnClickLintener();
					popWinEdit = new PopWinGrabOrder(GrabOrderActivity.this, mlintener, 350, 600);

					popWinEdit.getContentView().setOnFocusChangeListener(new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Losing focus dismisses the popup, so it closes when the user moves
							// elsewhere.
							if (!hasFocus) {
								popWinEdit.dismiss();
							}
						}
					});
				}
				popWinEdit.setFocusable(true);// 使其聚集
				popWinEdit.setBackgroundDrawable(new BitmapDrawable());// 设置要显示的View背景样式
				popWinEdit.setOutsideTouchable(true);// 设置为true使其在框以外的点击其他地方退出
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int width1 = popWinEdit.getWidth();
				// The x offset puts the popup's right edge 20 pixels in from the screen edge, e.g.
				// screen width 1080 and popup width 350 give 710; the -30 y offset pulls it up
				// over rela.
				popWinEdit.showAsDropDown(rela, width - width1 - 20, -30);
			}
		});

		manager = getFragmentManager();
		callFragment = new AlreadyOrderFragment();
		manager.beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
				.add(R.id.child_fragment, callFragment).commit();
		// The first fragment is recorded so that the first switchContent call has something to
		// hide.
		fromFragment = callFragment;
		title_bar.getTitleLeft().setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Selecting a tab disables it and enables the other one, so only the unselected
				// tab acts on a click.
				if (title_bar.getTitleLeft().isEnabled()) {
					title_bar.getTitleLeft().setEnabled(false);
					title_bar.getTitleRight().setEnabled(true);
					if (newsFragment == null) {
						newsFragment = new NewsOrderFragment();
					}
					switchContent(newsFragment);
				}
			}
		});

		title_bar.getTitleRight().setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (title_bar.getTitleRight().isEnabled()) {
					title_bar.getTitleLeft().setEnabled(true);
					title_bar.getTitleRight().setEnabled(false);
					// A new instance is made on each switch back, so it is never added yet and
					// switchContent takes its add branch; earlier instances stay hidden in the
					// container.
					callFragment = new AlreadyOrderFragment();
					switchContent(callFragment);
				}
			}
		});

		// Clicks the left tab in code so that, if the tab starts enabled, the new-orders fragment
		// is created and shown over the grab-record fragment at startup.
		title_bar.getTitleLeft().performClick();
		iv_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	public void setLeft(int size) {
		title_bar.setTitleLeft("新订单（" + size + "）");
	}

	public void setRight(int size) {
		title_bar.setTitleRight("抢单记录（" + size + "）");
	}

	/**
	 * Strips the five-character prefix 抢单记录（ and the closing ）, e.g. "抢单记录（12）" gives 12; a label
	 * not in setRight's format makes substring or parseInt throw.
	 */
	public int getRight() {
		String right = title_bar.getTitleRight().getText().toString();
		return Integer.parseInt(right.substring(5, right.length() - 1));
	}

	@SuppressLint("NewApi")
	public void switchContent(Fragment to) {
		if (fromFragment != to) {
			FragmentTransaction transaction = manager.beginTransaction()
					.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
			// A fragment that is already added is only shown again, so it is never added to the
			// container twice.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(fromFragment).add(R.id.child_fragment, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(fromFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			fromFragment = to;
		}
	}

	/**
	 * Shared listener for the popup's menu items: each listed view id starts its activity and then
	 * dismisses the popup; any other id does nothing.
	 */
	class OnClickLintener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_myevaluate:
				Intent intent = new Intent(GrabOrderActivity.this, MyEvaluationActivity.class);
				startActivity(intent);
				popWinEdit.dismiss();
				break;
			case R.id.tv_setmeal:
				Intent intent2 = new Intent(GrabOrderActivity.this, MySetMealActivity.class);
				startActivity(intent2);
				popWinEdit.dismiss();
				break;
			case R.id.tv_myAccount:
				Intent intent3 = new Intent(GrabOrderActivity.this, MyAccountActivity.class);
				startActivity(intent3);
				popWinEdit.dismiss();
				break;
			case R.id.tv_study:
				Intent intent4 = new Intent(GrabOrderActivity.this, TryStudyActivity.class);
				startActivity(intent4);
				popWinEdit.dismiss();
				break;
			case R.id.tv_historyorder:
				Intent intent5 = new Intent(GrabOrderActivity.this, MyHistoryOrderActivity.class);
				startActivity(intent5);
				popWinEdit.dismiss();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases newsFragment's binding to this activity before destruction; this relies on
		// newsFragment having been created, as the startup tab click does.
		newsFragment.unBind(this);
		super.onDestroy();
	}
}
