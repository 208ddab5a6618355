/*
 * Hosts the three-page review flow in a MyViewPager, with a tab label for each page and an
 * underline image that follows the scroll. The saved step and openID are read first. The pager
 * then opens on the page the step points to, and that tab is enlarged and made fully opaque. Tab
 * clicks go to a page only when the step allows it and otherwise show a toast. next() moves
 * forward one page and saves the new step; reaching the third page also switches the cached
 * Step3Fragment to checking.
 */
package com.landavik.assistant.activity.order;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.MyViewPager;

/**
 *
 * 类说明:递交个人信息展示
 */
public class SubmitInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private MyViewPager pager;
	private ImageView tabLine;
	private TextView step1Txt, step2Txt, step3Txt;
	private final static int pagerNum = 3;
	/**
	 * Static, so shared by every instance; it is a third of the screen width, e.g. 1080 pixels
	 * gives 360.
	 */
	private static int tabWidth;
	private int index = 0;
	private DisplayMetrics dm = new DisplayMetrics();
	private String step;
	private String openID;
	private FragmentAdapter fragmentAdapter;
	// 定义一个数组用来保存Fragment相关对象
	private Fragment[] fragmentList = new Fragment[pagerNum];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_info);
		// initData must run first because initView branches on step.
		initData();
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("审核信息");
		// 显示器尺寸信息对象
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / pagerNum;
		pager = (MyViewPager) findViewById(R.id.pager);
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		pager.setAdapter(fragmentAdapter);
		pager.setOnPageChangeListener(new PageListener());
		// A limit of 3 keeps all three pages alive once the pager lays out, so fragmentList[2]
		// holds a fragment with views when next() calls updateStep on it.
		pager.setOffscreenPageLimit(3);
		pager.setCurrentItem(index);
		tabLine = (ImageView) findViewById(R.id.tabLine);
		step1Txt = (TextView) findViewById(R.id.step1);
		step2Txt = (TextView) findViewById(R.id.step2);
		step3Txt = (TextView) findViewById(R.id.step3);
		step1Txt.setOnClickListener(this);
		step2Txt.setOnClickListener(this);
		step3Txt.setOnClickListener(this);
		// All tabs are dimmed (size 14, alpha 100) before the tab for the current step is
		// highlighted.
		initTxt();
		if ("step1".equals(step)) {
			step1Txt.setTextSize(16);
			step1Txt.setTextColor(Color.argb(255, 210, 19, 32));
			index = 0;
			pager.setCurrentItem(index);
		} else if ("step2".equals(step)) {
			step2Txt.setTextSize(16);
			step2Txt.setTextColor(Color.argb(255, 210, 19, 32));
			index = 1;
			pager.setCurrentItem(index);
		} else if ("checking".equals(step) || "ok".equals(step) || step.contains("no")) {
			if ("checking".equals(step)) {
				step3Txt.setText("审核中");
			}else if ("ok".equals(step)) {
				step3Txt.setText("审核通过");
			}else if(step.contains("no")){
				step3Txt.setText("审核未通过");
			}
			step3Txt.setTextSize(16);
			step3Txt.setTextColor(Color.argb(255, 210, 19, 32));
			index = 2;
			pager.setCurrentItem(index);
		}
	}

	// 读取openID和当前审核步骤
	private void initData() {
		openID = new SystemUtil(this).showOpenID();
		step = new SystemUtil(this).showStep();
	}

	private void initTxt() {
		step1Txt.setTextSize(14);
		step2Txt.setTextSize(14);
		step3Txt.setTextSize(14);
		step1Txt.setTextColor(Color.argb(100, 210, 19, 32));
		step2Txt.setTextColor(Color.argb(100, 210, 19, 32));
		step3Txt.setTextColor(Color.argb(100, 210, 19, 32));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.step1:
			// Personal info stays editable during either filling step or after a rejection; for
			// checking and ok a toast explains why it is not.
			if ("step1".equals(step) || "step2".equals(step) || step.contains("no")) {
				index = 0;
				pager.setCurrentItem(0);
			} else if ("checking".equals(step)) {
				toast("您的资料正在审核中，暂时不能修改");
			} else if ("ok".equals(step)) {
				toast("您的资料已经审核通过啦");
			}
			break;
		case R.id.step2:
			// Page two needs step one done, so it is reachable only at step2 or after a rejection.
			if ("step2".equals(step) || step.contains("no")) {
				index = 1;
				pager.setCurrentItem(1);
			} else if ("step1".equals(step)) {
				toast("请先填写您的个人信息");
			}else if ("checking".equals(step)) {
				toast("您的资料正在审核中，暂时不能修改");
			} else if ("ok".equals(step)) {
				toast("您的资料已经审核通过啦");
			}
			break;
		case R.id.step3:
			// The result page opens only once the data has been submitted.
			if (step.contains("no") || "checking".equals(step) || "ok".equals(step)) {
				index = 2;
				pager.setCurrentItem(2);
			} else if ("step1".equals(step) || "step2".equals(step)) {
				toast("请先填写资料");
			}
			break;
		}
	}

	public class FragmentAdapter extends FragmentPagerAdapter {

		// 绑定fragmentManager
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		// 返回在页卡视图中指定位置的数据
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			// 如果数组中存在fragment的引用，则直接返回即可
			if (fragmentList[position] != null) {
				fragment = fragmentList[position];
			} else {
				// 创建Fragment对象,fragmentList与viewPager大小必须一致,否则报错
				if (position == 0) {
					fragment = new Step1Fragment(openID);
				} else if (position == 1) {
					fragment = new Step2Fragment(openID);
				} else if (position == 2) {
					fragment = new Step3Fragment(step);
				}

				// 并将新创建的Fragment对象放入到数组中保存
				fragmentList[position] = fragment;
			}

			return fragment;
		}

		// The fragments the system restores after a recreation come back here without getItem,
		// so the cache is filled from here too.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return fragmentList[position] = (Fragment) super.instantiateItem(container, position);
		}

		// 返回页卡的数量
		@Override
		public int getCount() {
			return pagerNum;
		}
	}

	public class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Offset = tabWidth * page + tabWidth / 2 + tabWidth * arg1, where arg1 is the scroll
			// fraction; with tabWidth 360, page 0 scrolled halfway gives 180 + 180 = 360.
			Matrix matrix = new Matrix();
			switch (arg0) {
			case 0:
				matrix.setTranslate(tabWidth / 2, 0);
				break;
			case 1:
				matrix.setTranslate(tabWidth + tabWidth / 2, 0);
				break;
			case 2:
				matrix.setTranslate(tabWidth * 2 + tabWidth / 2, 0);
				break;
			}
			matrix.postTranslate(tabWidth * arg1, 0);
			tabLine.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Resets all tabs, then highlights the tab for the selected page, and keeps index in
			// line with swipes.
			initTxt();
			index = arg0;
			switch (arg0) {
			case 0:
				step1Txt.setTextSize(16);
				step1Txt.setTextColor(Color.argb(255, 210, 19, 32));
				break;
			case 1:
				step2Txt.setTextSize(16);
				step2Txt.setTextColor(Color.argb(255, 210, 19, 32));
				break;
			case 2:
				step3Txt.setTextSize(16);
				step3Txt.setTextColor(Color.argb(255, 210, 19, 32));
				break;
			}

		}

	}

	public void next() {
		// Advances from the current page; the page change also fires onPageSelected, which
		// restyles the tabs.
		index = index + 1;
		pager.setCurrentItem(index);
		if (index == 2) {
			// Reaching the result page means the data was submitted, so the step is saved as
			// checking, and the cached Step3Fragment and the tab label are updated without a
			// reload.
			step = "checking";
			new SystemUtil(this).saveStep(step);
			Step3Fragment step3Fragment = (Step3Fragment) fragmentList[2];
			step3Fragment.updateStep(step);
			step3Txt.setText("审核中");
		}
		if (index == 1) {
			step = "step2";
			new SystemUtil(this).saveStep(step);
		}
	}
}
