/*
 * Three-step template screen: a pager holds the step fragments, and the next button moves one page
 * forward and hides itself once the third page is current.
 */
package com.landavik.assistant.activity.book;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.view.MyViewPager;

/**
 * 创建模板: 依次显示三步.
 */
public class MobanListActivity extends BaseActivity implements View.OnClickListener {

	private MyViewPager pager;
	private Button nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moban_list);
		getTitleBar().setTitle("创建模板");
		pager = (MyViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Positions 0 and 1 map to the first two steps; every other position, here only 2,
				// gets Step3Fragment. Each fragment receives its own position.
				if (position == 0) {
					return new Step1Fragment(position);
				} else if (position == 1) {
					return new Step2Fragment(position);
				}
				return new Step3Fragment(position);
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		nextBtn = (Button) findViewById(R.id.moban_next);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		// Checked after the move, so pressing next on page 1 reaches page 2 and hides the button.
		if (pager.getCurrentItem() == 2) {
			nextBtn.setVisibility(View.GONE);
		}
	}
}
