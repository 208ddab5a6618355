/*
 * Runs a wheel picker for the first step of template creation, with three fixed text choices.
 * onCreateView inflates the layout. onActivityCreated then calls initView and afterwards initData,
 * because initData sends its list through the adapter that initView sets on the wheel. When a
 * fling stops, the listener rebuilds numData so that only the item at the wheel's selected
 * position is flagged, and passes the list back to the adapter.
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
 * 创建模版第一步
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class Step1Fragment extends Fragment {

	// Set only by the one-argument constructor; it stays 0 when the platform recreates the
	// fragment with the no-argument one.
	private int position;

	WheelView wheel = null;

	// Holds the choices handed to the adapter; index i here matches wheel position i.
	ArrayList<TextInfo> numData = new ArrayList<TextInfo>();

	public Step1Fragment() {
		super();
	}

	public Step1Fragment(int position) {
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
		view = inflater.inflate(R.layout.fragment_create_muban_step1,
				container, false);

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The order matters: initData casts wheel.getAdapter(), so the wheel and its adapter must
		// exist first.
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
			// Example: with three entries and the wheel stopped at position 1, info is entry 1,
			// and the rebuild gives flags false, true, false.
			int pos = v.getSelectedItemPosition();
			TextInfo info = numData.get(pos);
			ArrayList<TextInfo> list = new ArrayList<TextInfo>();
			// A copy is needed because numData is cleared next and refilled from it.
			list.addAll(numData);
			numData.clear();
			for (int i = 0; i < list.size(); i++) {
				// Each entry is renumbered to i, so mIndex stays equal to its list position for
				// the next fling's comparison.
				numData.add(new TextInfo(i, list.get(i).mText, i == info.mIndex));
				
			}			
			((WheelTextAdapter) wheel.getAdapter()).setData(numData);
		}
	};

	@SuppressLint("NewApi")
	@TargetApi(14)
	private void initData() {

		// Only the first entry starts out flagged as selected.
		numData.add(new TextInfo( 0,"一人一车",true));
		numData.add(new TextInfo( 1,"两人一车",false));
		numData.add(new TextInfo( 2,"三人一车",false));
		

		((WheelTextAdapter) wheel.getAdapter()).setData(numData);
	}
}
