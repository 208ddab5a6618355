/*
 * Shows the third template step as a grid of time slots and lets the user add more. initData
 * builds four fixed one-hour slots. initView binds the add button and gives the slot list to
 * DateGridAdapter. A tap on the add button opens CreateDatePopMenu with the handler h. When h
 * receives a new CoachDate, it appends it to the same list and notifies the adapter.
 */
package com.landavik.assistant.activity.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.CoachDate;
import com.landavik.assistant.view.MyGridView;

import java.util.ArrayList;

/**
 * 第三步
 */
@SuppressLint({"ValidFragment","NewApi"})
public class Step3Fragment extends Fragment implements View.OnClickListener{
	// Filled only by the one-argument constructor and left at 0 otherwise.
	private int position;
	private TextView addDateTxt; 
	private MyGridView gridView;
	private DateGridAdapter adapter;
	// Slot list created in initData; initView passes it to the adapter, and the handler appends to
	// it.
	private ArrayList<CoachDate> coachDataList;
	
	public Step3Fragment(){
		super();
	}
	public Step3Fragment(int position){
		super();
		this.position=position;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view=inflater.inflate(R.layout.fragment_create_muban_step3, container, false);
	
		return view;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// initData runs before initView here, since the adapter needs coachDataList to exist when
		// it is built.
		initData();
		initView();
		
	}
	private void initView() {
		addDateTxt=(TextView) getView().findViewById(R.id.add_data);
		addDateTxt.setOnClickListener(this);
		gridView=(MyGridView) getView().findViewById(R.id.grid_view);
		adapter=new DateGridAdapter(getActivity(), coachDataList);
		gridView.setAdapter(adapter);
	}
	private void initData() {
		coachDataList=new ArrayList<CoachDate>();
		// The seed slots get ids 0 to 3, one hour each.
		CoachDate coachData1=new CoachDate(0,"08:00-09:00");
		CoachDate coachData2=new CoachDate(1,"09:00-10:00");
		CoachDate coachData3=new CoachDate(2,"10:00-11:00");
		CoachDate coachData4=new CoachDate(3,"11:00-12:00");
		coachDataList.add(coachData1);
		coachDataList.add(coachData2);
		coachDataList.add(coachData3);
		coachDataList.add(coachData4);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_data:
			// The popup gets the handler h, which is the path by which a chosen time comes back
			// here; it is shown against addDateTxt.
			CreateDatePopMenu pop=new CreateDatePopMenu(getActivity(), h);
			pop.show(addDateTxt);
			break;

		default:
			break;
		}
	}
	
	// Created with no looper argument, so it binds to the looper of the thread that builds the
	// fragment, and messages are handled on that thread.
	private Handler h=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 10010 carries a CoachDate under the key "coach_date"; any other code is
			// ignored.
			case 10010://添加时间后
				CoachDate coachDate=(CoachDate) msg.getData().getSerializable("coach_date");
				coachDataList.add(coachDate);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
