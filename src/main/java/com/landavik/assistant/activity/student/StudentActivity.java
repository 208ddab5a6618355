/*
 * Shows students in six paged tabs, each backed by a ConsultFragment, under a strip of tab labels,
 * counts and a sliding indicator line. The views and the pager are set up in onStart whenever a
 * connection is available, and index is used to restore the highlighted tab. Selecting a page
 * recolors the labels and records index, while scrolling moves the indicator. The sort popup posts
 * messages to hanlder, which forwards them to the current tab's fragment. setNum and update are
 * public entry points for refreshing a tab count or rebuilding the pager.
 */
package com.landavik.assistant.activity.student;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

public class StudentActivity extends BaseActivity implements View.OnClickListener {

	private ImageView addStudentImg, paixuImg;
	private FrameLayout searchFrame;
	private PaixuPopWin paixuPop;
	private TextView zixun, keyi, keer, kesan, kesi, zanting;
	private TextView zixunnum, keyinum, keernum, kesannum, kesinum, zantingnum;
	private ImageView tabLine;
	private ViewPager pager;
	/**
	 * One sixth of the screen width in pixels, shared by every instance because it is static; it
	 * is used both to crop the indicator bitmap and to step the indicator between tabs.
	 */
	private static int tabWidth;
	private FragmentAdapter fragmentAdapter;
	/**
	 * One cached fragment per tab, filled by getItem or by hanlder's tag lookup; its six slots
	 * match getCount and the six tab views.
	 */
	private ConsultFragment[] fragment = new ConsultFragment[6];
	public boolean timeFlag = true;
	private int pageCount, pageCurrent = 1;
	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * The selected page, updated in onPageSelected; initView reselects and re-highlights this page
	 * when onStart runs again.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setup runs only when isConnect reports a connection, and it repeats on every start, so
		// listeners and the pager adapter are created anew each time.
		if (isConnect(StudentActivity.this)) {
			initData();
			initView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initData() {
	}

	private void initView() {
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a display 1080 pixels wide gives a tabWidth of 180.
		tabWidth = dm.widthPixels / 6;
		addStudentImg = (ImageView) findViewById(R.id.student_tianjia);
		addStudentImg.setOnClickListener(this);
		paixuImg = (ImageView) findViewById(R.id.student_paixu);
		paixuImg.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		pager.setAdapter(fragmentAdapter);
		pager.setOnPageChangeListener(new PageListener());
		// A limit of 6 is more than the five other pages, so every tab's fragment stays alive
		// while swiping.
		pager.setOffscreenPageLimit(6);
		pager.setCurrentItem(index);

		tabLine = (ImageView) findViewById(R.id.tabLine);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_line);
		Bitmap b;
		// The indicator is the left part of tab_line, at most 214 pixels wide: 180 pixels when
		// tabWidth is 180, but 214 when tabWidth is 240.
		if (tabWidth < 214)
			b = Bitmap.createBitmap(bitmap, 0, 0, tabWidth, bitmap.getHeight());
		else {
			b = Bitmap.createBitmap(bitmap, 0, 0, 214, bitmap.getHeight());
		}
		tabLine.setImageBitmap(b);
		zixun = (TextView) findViewById(R.id.student_zixun);
		keyi = (TextView) findViewById(R.id.student_subject1);
		keer = (TextView) findViewById(R.id.student_subject2);
		kesan = (TextView) findViewById(R.id.student_subject3);
		kesi = (TextView) findViewById(R.id.student_subject4);
		zanting = (TextView) findViewById(R.id.student_stop);

		zixunnum = (TextView) findViewById(R.id.student_zixun_num);
		keyinum = (TextView) findViewById(R.id.student_subject1_num);
		keernum = (TextView) findViewById(R.id.student_subject2_num);
		kesannum = (TextView) findViewById(R.id.student_subject3_num);
		kesinum = (TextView) findViewById(R.id.student_subject4_num);
		zantingnum = (TextView) findViewById(R.id.student_stop_num);

		searchFrame = (FrameLayout) findViewById(R.id.search_frame);

		zixun.setOnClickListener(this);
		keyi.setOnClickListener(this);
		keer.setOnClickListener(this);
		kesan.setOnClickListener(this);
		kesi.setOnClickListener(this);
		zanting.setOnClickListener(this);

		zixunnum.setOnClickListener(this);
		keyinum.setOnClickListener(this);
		keernum.setOnClickListener(this);
		kesannum.setOnClickListener(this);
		kesinum.setOnClickListener(this);
		zantingnum.setOnClickListener(this);

		searchFrame.setOnClickListener(this);

		// initTxt turns all labels gray first, then only the current tab's label and count turn
		// red (210, 19, 32).
		initTxt();
		switch (index) {
		case 0:
			zixun.setTextColor(Color.rgb(210, 19, 32));
			zixunnum.setTextColor(Color.rgb(210, 19, 32));
			break;
		case 1:
			keyi.setTextColor(Color.rgb(210, 19, 32));
			keyinum.setTextColor(Color.rgb(210, 19, 32));
			break;
		case 2:
			keer.setTextColor(Color.rgb(210, 19, 32));
			keernum.setTextColor(Color.rgb(210, 19, 32));
			break;
		case 3:
			kesan.setTextColor(Color.rgb(210, 19, 32));
			kesannum.setTextColor(Color.rgb(210, 19, 32));
			break;
		case 4:
			kesi.setTextColor(Color.rgb(210, 19, 32));
			kesinum.setTextColor(Color.rgb(210, 19, 32));
			break;
		case 5:
			zanting.setTextColor(Color.rgb(210, 19, 32));
			zantingnum.setTextColor(Color.rgb(210, 19, 32));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_tianjia:
			openActivity(HandAddActivity.class);
			break;
		case R.id.student_paixu:
			// The popup is built once with hanlder as its message target, and later clicks reuse
			// it.
			if (paixuPop == null) {
				paixuPop = new PaixuPopWin(StudentActivity.this, hanlder, 280,
						300);
				paixuPop.getContentView().setOnFocusChangeListener(
						new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (!hasFocus) {
									paixuPop.dismiss();
								}
							}
						});
			}
			paixuPop.setFocusable(true);
			// Being focusable, with a background drawable and outside touch enabled, lets touches
			// outside the popup close it; the focus listener also dismisses it when its content
			// loses focus.
			paixuPop.setBackgroundDrawable(new BitmapDrawable());
			paixuPop.setOutsideTouchable(true);
			paixuPop.showAsDropDown(paixuImg, -100, 20);
			break;
		case R.id.search_frame:
			openActivity(SearchActivity.class);
			break;
		case R.id.student_zixun:
		case R.id.student_zixun_num:
			pager.setCurrentItem(0);
			break;
		case R.id.student_subject1:
		case R.id.student_subject1_num:
			pager.setCurrentItem(1);
			break;
		case R.id.student_subject2:
		case R.id.student_subject2_num:
			pager.setCurrentItem(2);
			break;
		case R.id.student_subject3:
		case R.id.student_subject3_num:
			pager.setCurrentItem(3);
			break;
		case R.id.student_subject4:
		case R.id.student_subject4_num:
			pager.setCurrentItem(4);
			break;
		case R.id.student_stop:
		case R.id.student_stop_num:
			pager.setCurrentItem(5);
			break;
		}

	}

	/**
	 * Messages from the sort popup: 10010 calls newPaixu and 10011 calls letterPaixu on the
	 * current tab's fragment, passing that tab's index.
	 */
	final Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Fragments the system restores never pass through getItem, so they are found by the
			// tag the pager gave them.
			if (fragment[index] == null) {
				fragment[index] = (ConsultFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
			}
			switch (message.what) {
			case 10010:
				fragment[index].newPaixu(index);
				break;
			case 10011:
				fragment[index].letterPaixu(index);
				break;

			}
		}
	};

	/**
	 * which uses the same 0–5 order as the tabs; any other value changes nothing.
	 */
	public void setNum(int which, int num) {
		switch (which) {
		case 0:
			zixunnum.setText("" + num);
			break;
		case 1:
			keyinum.setText("" + num);
			break;
		case 2:
			keernum.setText("" + num);
			break;
		case 3:
			kesannum.setText("" + num);
			break;
		case 4:
			kesinum.setText("" + num);
			break;
		case 5:
			zantingnum.setText("" + num);
			break;
		}
	}

	private void initTxt() {
		zixun.setTextColor(Color.rgb(51, 51, 51));
		keyi.setTextColor(Color.rgb(51, 51, 51));
		keer.setTextColor(Color.rgb(51, 51, 51));
		kesan.setTextColor(Color.rgb(51, 51, 51));
		kesi.setTextColor(Color.rgb(51, 51, 51));
		zanting.setTextColor(Color.rgb(51, 51, 51));
		zixunnum.setTextColor(Color.rgb(151, 151, 151));
		keyinum.setTextColor(Color.rgb(151, 151, 151));
		keernum.setTextColor(Color.rgb(151, 151, 151));
		kesannum.setTextColor(Color.rgb(151, 151, 151));
		kesinum.setTextColor(Color.rgb(151, 151, 151));
		zantingnum.setTextColor(Color.rgb(151, 151, 151));
	}

	/**
	 * Replaces the adapter and page listener in the same way as initView, then moves the pager to
	 * the given page.
	 */
	public void update(int index) {
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		pager.setAdapter(fragmentAdapter);
		pager.setOnPageChangeListener(new PageListener());
		pager.setOffscreenPageLimit(6);
		pager.setCurrentItem(index);
		
	}

	public class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the cached fragment for a position, or creates and caches one, so hanlder and
		 * the pager work on the same instance.
		 */
		@Override
		public Fragment getItem(int position) {
			ConsultFragment consultFragment;
			if (fragment[position] != null) {
				consultFragment = fragment[position];
			} else {
				consultFragment = new ConsultFragment(position);
				fragment[position] = consultFragment;
			}
			return consultFragment;
		}

		@Override
		public int getCount() {
			return 6;
		}
	}

	public class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Places the indicator at the left edge of page arg0, then adds the scrolled fraction
			// of a tab: with tabWidth 180, page 2 scrolled halfway (arg1 0.5) gives 360 + 90 = 450
			// pixels.
			Matrix matrix = new Matrix();
			switch (arg0) {
			case 0:
				matrix.setTranslate(0, 0);
				break;
			case 1:
				matrix.setTranslate(tabWidth, 0);
				break;
			case 2:
				matrix.setTranslate(tabWidth * 2, 0);
				break;
			case 3:
				matrix.setTranslate(tabWidth * 3, 0);
				break;
			case 4:
				matrix.setTranslate(tabWidth * 4, 0);
				break;
			case 5:
				matrix.setTranslate(tabWidth * 5, 0);
				break;
			}
			float t = tabWidth * arg1;
			matrix.postTranslate(t, 0);
			tabLine.setImageMatrix(matrix);

		}

		@Override
		public void onPageSelected(int arg0) {
			// Every label is reset before the new page's pair is colored, so only one tab is
			// highlighted.
			initTxt();
			index = arg0;
			switch (arg0) {
			case 0:
				zixun.setTextColor(Color.rgb(210, 19, 32));
				zixunnum.setTextColor(Color.rgb(210, 19, 32));
				break;
			case 1:
				keyi.setTextColor(Color.rgb(210, 19, 32));
				keyinum.setTextColor(Color.rgb(210, 19, 32));
				break;
			case 2:
				keer.setTextColor(Color.rgb(210, 19, 32));
				keernum.setTextColor(Color.rgb(210, 19, 32));
				break;
			case 3:
				kesan.setTextColor(Color.rgb(210, 19, 32));
				kesannum.setTextColor(Color.rgb(210, 19, 32));
				break;
			case 4:
				kesi.setTextColor(Color.rgb(210, 19, 32));
				kesinum.setTextColor(Color.rgb(210, 19, 32));
				break;
			case 5:
				zanting.setTextColor(Color.rgb(210, 19, 32));
				zantingnum.setTextColor(Color.rgb(210, 19, 32));
				break;

			}

		}
	}

}
