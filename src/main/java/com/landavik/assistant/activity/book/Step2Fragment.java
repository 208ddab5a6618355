/*
 * Runs a wheel picker for the second template step, with three fixed text labels. The fragment
 * inflates its layout in onCreateView. In onActivityCreated it builds the wheel and adapter first
 * and fills the data second, because filling the data goes through the adapter. After each fling
 * the list is rebuilt with the flag on the entry under the wheel's selection only, and it is given
 * back to the adapter.
 */
package com.landavik.assistant.activity.book;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavik.assistant.R;
import com.landavik.assistant.model.TextInfo;
import com.landavik.assistant.view.TosGallery;
import com.landavik.assistant.view.WheelView;

import java.util.ArrayList;

/**
 * 创建模版第二步
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class Step2Fragment extends Fragment {

	// Stored only when the one-argument constructor is used; otherwise it keeps the default 0.
	private int position;

	WheelView wheel = null;

	// Choices shown by the wheel; list position and wheel position are the same index.
	ArrayList<TextInfo> numData = new ArrayList<TextInfo>();

	public Step2Fragment() {
		super();
	}

	public Step2Fragment(int position) {
		super();
		this.position = position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_create_muban_step2,
				container, false);

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// initView comes first since initData reaches the adapter through wheel.getAdapter().
		initView();
		initData();

	}

	private void initView() {
		wheel = (WheelView) getView().findViewById(R.id.wheel);
		wheel.setOnEndFlingListener(mListener);
		wheel.setSoundEffectsEnabled(true);
		wheel.setAdapter(new WheelTextAdapter(getActivity()));
	}

	// 滚动结束调用
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			// For example, stopping on position 2 of three entries yields flags false, false, true
			// after the loop below.
			int pos = v.getSelectedItemPosition();
			TextInfo info = numData.get(pos);
			ArrayList<TextInfo> list = new ArrayList<TextInfo>();
			// numData is copied before clearing so the labels survive the rebuild.
			list.addAll(numData);
			numData.clear();
			for (int i = 0; i < list.size(); i++) {
				// Indexes are reset to list positions, which keeps mIndex usable for the next
				// comparison.
				numData.add(new TextInfo(i, list.get(i).mText, i == info.mIndex));
				
			}			
			((WheelTextAdapter) wheel.getAdapter()).setData(numData);
		}
	};

	@SuppressLint("NewApi")
	@TargetApi(14)
	private void initData() {		
		// Starts with the first label flagged as selected.
		numData.add(new TextInfo( 0,"B1",true));
		numData.add(new TextInfo( 1,"C1",false));
		numData.add(new TextInfo( 2,"C2",false));
		((WheelTextAdapter) wheel.getAdapter()).setData(numData);
	}
}
