/*
 * Collects a new student's details in a form, lets the user pick licence class, current stage,
 * enrolment date and exam entries from dialogs, and submits everything in one network request. The
 * picker dialogs write their choice straight into TextViews, and the submit handler later reads
 * those TextViews back, so the visible text is the form state. All three single-choice dialogs
 * share one field, which each show method rebuilds before showing it. The server reply arrives in
 * addstudentcallback, which closes the screen only on success.
 */
package com.landavik.assistant.activity.student;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.datepicker.DatePickDialog;

/**
 * 手动添加学生信息
 */
public class HandAddActivity extends Activity implements OnClickListener {

	private ImageView iv_return;

	private RelativeLayout rl_add;
	private ImageView iv_moregone;
	private ImageView iv_moreup;
	private LinearLayout ll_more;
	/**
	 * True while the extra-details panel is hidden; each tap on rl_add flips this flag and the
	 * panel's visibility together.
	 */
	private boolean isFirst = true;

	private TextView baomingtime;
	/**
	 * Month shown to the user, one more than the month the picker passes; the enrolment-date
	 * picker and the exam-date picker both overwrite it.
	 */
	int showMonth;
	private LinearLayout carstyle;
	private LinearLayout jieduan;

	private TextView carinfo, stageinfo;
	/**
	 * Last stage picked in the current-stage dialog; submission reads stageinfo's text rather than
	 * this field.
	 */
	private String singlestage;

	private Button addexam;
	private MyListView listview;
	private MyExamAddAdapter adapter;
	/**
	 * Exam entries in the order added; an entry joins the list only after both its stage and its
	 * date are chosen, and on submit the list becomes the exam JSON.
	 */
	private List<ExamBean> mexamlist = new ArrayList<ExamBean>();
	private static final int COUNT = 6;
	private boolean[] booleans;

	/**
	 * Shared by the licence-class, current-stage and exam-stage dialogs; each show method builds a
	 * new instance here before showing it, so an OK listener reads the selection of the dialog
	 * that is open.
	 */
	private SingleChoiceDialog mSingleChoiceDialog;

	private List<String> mSingleDataList;
	private List<String> mSingleStageList;

	private EditText name, tell, entrycost, alreadycost, comment, identity,
			coursethreetime, coursetwotime, tellnumber;

	private TextView addStudentTxt; // 添加学员.

	/**
	 * Exam being built across the stage dialog and the date picker that follows it; a new one is
	 * created on every stage OK.
	 */
	private ExamBean exam;

	// 网络请求回调
	private NetWorkCallBack<BaseResult> addstudentcallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String result) {

			// parsestudent reduces the response to a status code string. Only "1" counts as
			// success and closes the screen; "0" to "4" show the same failure toast, and any other
			// value, null included, changes nothing.
			String s = JsonUtils.parsestudent(result);

			if ("1".equals(s)) {
				Toast.makeText(HandAddActivity.this, "添加学员成功", Toast.LENGTH_LONG)
						.show();
				finish();
			} else if ("0".equals(s)) {
				Toast.makeText(HandAddActivity.this, "添加学员失败", Toast.LENGTH_LONG)
						.show();
			} else if ("2".equals(s)) {
				Toast.makeText(HandAddActivity.this, "添加学员失败", Toast.LENGTH_LONG)
						.show();
			} else if ("3".equals(s)) {
				Toast.makeText(HandAddActivity.this, "添加学员失败", Toast.LENGTH_LONG)
						.show();
			} else if ("4".equals(s)) {
				Toast.makeText(HandAddActivity.this, "添加学员失败", Toast.LENGTH_LONG)
						.show();
			}

		}
	};

	/**
	 * initview must run before the listeners are attached because it fills the view fields they
	 * are set on; the back button closes the screen without saving anything.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hand_activity);

		initview();
		adapter = new MyExamAddAdapter(this);
		initData();

		rl_add.setOnClickListener(this);
		iv_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		baomingtime.setOnClickListener(this);
		carstyle.setOnClickListener(this);
		jieduan.setOnClickListener(this);
		addexam.setOnClickListener(this);

	}

	private void initview() {
		iv_return = (ImageView) findViewById(R.id.hand_return);
		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		iv_moregone = (ImageView) findViewById(R.id.iv_moregone);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		iv_moreup = (ImageView) findViewById(R.id.iv_moreup);
		baomingtime = (TextView) findViewById(R.id.baomingtime);
		carstyle = (LinearLayout) findViewById(R.id.carstyle);
		carinfo = (TextView) findViewById(R.id.carinfo);
		jieduan = (LinearLayout) findViewById(R.id.jieduan);
		stageinfo = (TextView) findViewById(R.id.stageinfo);
		addexam = (Button) findViewById(R.id.addexam);
		listview = (MyListView) findViewById(R.id.addlist);
		name = (EditText) findViewById(R.id.name);
		tell = (EditText) findViewById(R.id.tell);
		entrycost = (EditText) findViewById(R.id.entrycost);
		alreadycost = (EditText) findViewById(R.id.alreadycost);
		comment = (EditText) findViewById(R.id.comment);
		identity = (EditText) findViewById(R.id.identity);
		coursethreetime = (EditText) findViewById(R.id.coursethreetime);
		coursetwotime = (EditText) findViewById(R.id.coursetwotime);
		tellnumber = (EditText) findViewById(R.id.tellnumber);
		addStudentTxt = (TextView) findViewById(R.id.student_add);
		addStudentTxt.setOnClickListener(this);

	}

	/**
	 * The dialogs return an index into these lists, so their order decides what each pick means,
	 * e.g. index 2 in the stage list is 科目三.
	 */
	private void initData() {
		mSingleDataList = new ArrayList<String>();
		booleans = new boolean[30];
		mSingleDataList.add("C1");
		mSingleDataList.add("C2");
		mSingleDataList.add("B1");
		mSingleDataList.add("B2");
		mSingleDataList.add("A1");
		mSingleDataList.add("A2");
		mSingleStageList = new ArrayList<String>();
		mSingleStageList.add("科目一");
		mSingleStageList.add("科目二");
		mSingleStageList.add("科目三");
		mSingleStageList.add("科目四");
		mSingleStageList.add("毕业");
	}

	// 单选对话框 修改学员阶段
	private void initDialogjieduan(boolean[] booleans) {
		mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleStageList);
		mSingleChoiceDialog.setTitle("阶段");

		// 监听选中的位置
		mSingleChoiceDialog
				.setOnOKButtonListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The picked index maps straight into mSingleStageList, so the dialog must
						// be built from that same list.
						int selItem = mSingleChoiceDialog.getSelectItem();

						singlestage = mSingleStageList.get(selItem);
						stageinfo.setText(singlestage);

					}
				});
	}

	// 单选对话框 添加考试的阶段
	private void initDialogjieduanadd(boolean[] booleans) {
		mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleStageList);
		mSingleChoiceDialog.setTitle("阶段");

		// 监听选中的位置
		mSingleChoiceDialog
				.setOnOKButtonListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A fresh ExamBean for each OK keeps earlier list entries from being
						// changed by later picks.
						exam = new ExamBean();
						int selItem = mSingleChoiceDialog.getSelectItem();

						String info = mSingleStageList.get(selItem);
						exam.setCourse(info);
						DatePickDialog datePickDialog = new DatePickDialog(
								HandAddActivity.this, new DatePickDialog.IgetDate() {

									@Override
									public void getDate(int year,
											int month, int day) {
										// The picker's month is shifted by one, so 0 becomes 1;
										// the date is stored without zero padding, e.g. year-1-5.
										showMonth = month + 1;
										exam.setTime(year + "-" + showMonth
												+ "-" + day);

										// Because the add happens inside the date callback, an
										// exam whose date is never chosen never reaches the list;
										// the adapter is given the whole list again and
										// re-attached so the new row shows.
										mexamlist.add(exam);
										adapter.setData(mexamlist);
										listview.setAdapter(adapter);

									}
								}, "选择日期", "确定", "取消");
						datePickDialog.show();

					}
				});
	}

	// 单选对话框 修改学员车型
	private void initDialog(boolean[] booleans) {
		mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleDataList);
		mSingleChoiceDialog.setTitle("车型");

		// 监听选中的位置
		mSingleChoiceDialog
				.setOnOKButtonListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int selItem = mSingleChoiceDialog.getSelectItem();

						String carinfostyle = mSingleDataList.get(selItem);
						carinfo.setText(carinfostyle);

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the extra-details panel and swaps the down and up arrows to match isFirst.
		case R.id.rl_add:// 更多按钮

			if (isFirst) {
				ll_more.setVisibility(View.VISIBLE);
				iv_moregone.setVisibility(View.GONE);
				iv_moreup.setVisibility(View.VISIBLE);
				isFirst = false;
			} else {
				ll_more.setVisibility(View.GONE);
				iv_moregone.setVisibility(View.VISIBLE);
				iv_moreup.setVisibility(View.GONE);
				isFirst = true;
			}
			break;
		case R.id.baomingtime:// 入学日期

			DatePickDialog datePickDialog = new DatePickDialog(this,
					new DatePickDialog.IgetDate() {

						@Override
						public void getDate(int year, int month, int day) {
							// Same one-based month shift as the exam picker; the text set here is
							// sent as the enrolment date unchanged.
							showMonth = month + 1;

							baomingtime.setText(year + "-" + showMonth + "-"
									+ day);

						}
					}, "选择日期", "确定", "取消");
			datePickDialog.show();

			break;

		case R.id.carstyle:// 车型
			showSingleChoiceDialog();
			break;

		case R.id.jieduan:// 目前阶段

			showSingleChoiceStageDialog();

			break;

		case R.id.addexam:// 添加考试科目
			showSingleChoiceStageaddDialog();

			break;

		case R.id.student_add:// 添加学员
			// Stays empty when no exams were added, so the request then carries an empty string
			// rather than an empty JSON array.
			String examdata = "";
			if (mexamlist.size() != 0) {

				StringBuffer examjsondata = new StringBuffer();
				examjsondata.append("[");
				// Every entry but the last is written with a trailing comma and the last one
				// closes the array, so two exams give [{...},{...}] with no stray comma.
				for (int i = 0; i < mexamlist.size() - 1; i++) {
					examjsondata.append("{").append("\"kemu\":\"")
							.append(mexamlist.get(i).getCourse()).append("\",")
							.append("\"time\":\"")
							.append(mexamlist.get(i).getTime()).append("\"}")
							.append(",");

				}
				examjsondata
						.append("{")
						.append("\"kemu\":\"")
						.append(mexamlist.get(mexamlist.size() - 1).getCourse())
						.append("\",")
						.append("\"time\":\"")
						.append(mexamlist.get(mexamlist.size() - 1).getTime())
						.append("\"}").append("]");
				examdata = examjsondata.toString();
			}
			// Checks run in order and stop at the first failure: name, phone, then licence class
			// and stage, whose TextViews still showing the placeholders 车型 and 科目 mean nothing was
			// picked, then the ID number, which may be empty or exactly 15 or 18 characters long.
			if ("".equals(name.getText().toString())) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();

			} else if ("".equals(tell.getText().toString())) {
				Toast.makeText(this, "电话不能为空", Toast.LENGTH_LONG).show();
			} else if ("车型".equals(carinfo.getText().toString())) {
				Toast.makeText(this, "车型不能为空", Toast.LENGTH_LONG).show();
			} else if ("科目".equals(stageinfo.getText().toString())) {
				Toast.makeText(this, "阶段不能为空", Toast.LENGTH_LONG).show();
			} else if (identity.getText().toString().length() == 0
					|| identity.getText().toString().length() == 15
					|| identity.getText().toString().length() == 18) {
				// The fee comparison applies only when both amounts are filled in; if either is
				// empty the request goes out without it.
				if (!"".equals(alreadycost.getText().toString())
						&& !"".equals(entrycost.getText().toString())) {
					// The fees are compared as numbers, so a decimal or a large amount is read as
					// it stands; non-numeric text makes parseDouble throw.
					if (Double.parseDouble(alreadycost.getText().toString()) > Double
							.parseDouble(entrycost.getText().toString())) {
						Toast.makeText(this, "已收款不能大于报名费用",
								Toast.LENGTH_LONG).show();
					} else {
						update(examdata);

					}
				} else {
					update(examdata);

				}
			} else if (identity.getText().toString().length() != 15
					&& identity.getText().toString().length() != 18) {

				Toast.makeText(this, "身份证号码不正确", Toast.LENGTH_LONG).show();
			} else {
				update(examdata);

				break;
			}
			break;
		}

	}

	// 提交添加学员请求
	private void update(String examdata) {
		// Sends every field as the raw text on screen, together with the value su.showOpenID()
		// returns; the reply is handled by addstudentcallback.
		SystemUtil su = new SystemUtil(HandAddActivity.this);
		NetWorkUtils netWorkUtils = new NetWorkUtils().getInstance();
		// The stage is sent as its number from stageString2Ing, so 科目二 goes out as "2".
		netWorkUtils.work(new NetInterface().getInstance().addstudentinfo(
				HandAddActivity.this, su.showOpenID(), name.getText()
						.toString(), tell.getText().toString(),
				baomingtime.getText().toString(), entrycost.getText()
						.toString(), alreadycost.getText().toString(), carinfo
						.getText().toString(),
				stageString2Ing(stageinfo.getText().toString()) + "", comment
						.getText().toString(), identity.getText().toString(),
				examdata, coursetwotime.getText().toString(), coursethreetime
						.getText().toString(), tellnumber.getText().toString()),
				addstudentcallback);
	}

	// 修改学员车型弹出信息
	public void showSingleChoiceDialog() {
		// 显示单选对话框
		initDialog(booleans);

		// initDialog must run first because it creates the dialog instance this call shows.
		mSingleChoiceDialog.show();
	}

	// 添加考试科目弹出信息
	public void showSingleChoiceStageaddDialog() {
		// 显示单选对话框

		initDialogjieduanadd(booleans);
		mSingleChoiceDialog.show();
	}

	// 修改目前学员阶段弹出信息
	public void showSingleChoiceStageDialog() {
		// 显示单选对话框
		initDialogjieduan(booleans);
		mSingleChoiceDialog.show();
	}

	// 考试科目阶段 int---string
	@SuppressWarnings("unused")
	private String stageInt2String(int stage) {
		// Maps stage numbers 1 to 5 to their labels; any other number yields an empty string.
		String stageStr = "";
		switch (stage) {
		case 1:
			stageStr = "科目一";
			break;
		case 2:
			stageStr = "科目二";
			break;
		case 3:
			stageStr = "科目三";
			break;
		case 4:
			stageStr = "科目四";
			break;
		case 5:
			stageStr = "毕业";
			break;
		}
		return stageStr;
	}

	// 考试科目阶段 string---int
	private int stageString2Ing(String stageStr) {
		// Inverse of stageInt2String; a label outside the five known ones, such as the 科目
		// placeholder, yields 0.
		int stage = 0;
		if ("科目一".equals(stageStr)) {
			stage = 1;
		} else if ("科目二".equals(stageStr)) {
			stage = 2;
		} else if ("科目三".equals(stageStr)) {
			stage = 3;
		} else if ("科目四".equals(stageStr)) {
			stage = 4;
		} else if ("毕业".equals(stageStr)) {
			stage = 5;
		}
		return stage;
	}

}
