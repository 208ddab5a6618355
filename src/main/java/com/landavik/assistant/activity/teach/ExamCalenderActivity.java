package com.landavik.assistant.activity.teach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 考试日历: 一个月的日期格子(有考试的日子标出场数)和当月考试列表.
 * 点日期: 没有考试就去添加, 一场直接看详情, 多场先弹出选择.
 */
public class ExamCalenderActivity extends BaseActivity implements View.OnClickListener, SingleChoicePopWindow.OnDismissLineater {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private Calendar month = Calendar.getInstance();
	private TextView tv_month;
	private GridView gv_calendar;
	private ExamlistAdapter adapter;
	private ArrayList<ExamStudentInfo> examList = new ArrayList<ExamStudentInfo>();
	private int firstDay;

	private NetWorkCallBack<BaseResult> examcallback = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			examList = JsonUtils.parseExam(json);
			adapter.setData(examList);
			showDays();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examcalender);
		getTitleBar().setTitle("考试日历");
		TextView add = (TextView) getTitleBar().findViewById(R.id.titlebar_right_text);
		add.setText("添加");
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(this);
		tv_month = (TextView) findViewById(R.id.tv_month);
		findViewById(R.id.tv_lastmonth).setOnClickListener(this);
		findViewById(R.id.tv_nextmonth).setOnClickListener(this);
		gv_calendar = (GridView) findViewById(R.id.gv_calendar);
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int day = position - WEEK.length - firstDay + 1;
				if (day >= 1) {
					chooseDay(view, dateOf(day));
				}
			}
		});
		ListView lv_exam = (ListView) findViewById(R.id.lv_exam);
		adapter = new ExamlistAdapter(this);
		lv_exam.setAdapter(adapter);
		lv_exam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDetail(examList.get(position), position);
			}
		});
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadMonth();
	}

	private void loadMonth() {
		tv_month.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		examList = new ArrayList<ExamStudentInfo>();
		adapter.setData(examList);
		showDays();
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance().getallexamlist(this, new SystemUtil(this).showOpenID(),
				String.valueOf(month.get(Calendar.YEAR)), String.valueOf(month.get(Calendar.MONTH) + 1)), examcallback);
	}

	private void showDays() {
		firstDay = month.get(Calendar.DAY_OF_WEEK) - 1;
		ArrayList<String> cells = new ArrayList<String>();
		for (String w : WEEK) {
			cells.add(w);
		}
		for (int i = 0; i < firstDay; i++) {
			cells.add("");
		}
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			int count = examsOn(dateOf(day)).size();
			cells.add(count == 0 ? String.valueOf(day) : day + "\n" + count + "场");
		}
		gv_calendar.setAdapter(new ArrayAdapter<String>(this, R.layout.calendar_day_item, cells));
	}

	private String dateOf(int day) {
		return String.format("%04d-%02d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
	}

	private ArrayList<ExamStudentInfo> examsOn(String date) {
		ArrayList<ExamStudentInfo> exams = new ArrayList<ExamStudentInfo>();
		for (ExamStudentInfo info : examList) {
			if (date.equals(info.getDate())) {
				exams.add(info);
			}
		}
		return exams;
	}

	private void chooseDay(View anchor, String date) {
		ArrayList<ExamStudentInfo> exams = examsOn(date);
		if (exams.size() == 0) {
			Intent intent = new Intent(this, AddExamActivity.class);
			intent.putExtra("time", date);
			startActivity(intent);
		} else if (exams.size() == 1) {
			openDetail(exams.get(0), examList.indexOf(exams.get(0)));
		} else {
			SingleChoicePopWindow pop = new SingleChoicePopWindow(this, anchor, exams);
			pop.setOnDismissLineater(this);
			pop.show();
		}
	}

	private void openDetail(ExamStudentInfo info, int position) {
		Intent intent = new Intent(this, ExamDetailInformation.class);
		intent.putExtra("examstudentinfo", info);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	@Override
	public void dismissClick() {
		// 列表在 onResume 里重新加载, 这里无需处理
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_right_text:
			Intent intent = new Intent(this, AddExamActivity.class);
			intent.putExtra("time", "");
			startActivity(intent);
			break;
		case R.id.tv_lastmonth:
			month.add(Calendar.MONTH, -1);
			loadMonth();
			break;
		case R.id.tv_nextmonth:
			month.add(Calendar.MONTH, 1);
			loadMonth();
			break;
		}
	}
}
