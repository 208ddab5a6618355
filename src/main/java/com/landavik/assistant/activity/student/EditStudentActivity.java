/*
 * Lets the user edit one student record, then saves it to the server. The student and a position
 * index come from the launching intent. The form is filled from that student, and pickers set car
 * style, stage, booking date and new exam entries. On save the form is validated, the exam list is
 * turned into a JSON string, and every field is sent through NetWorkUtils. Only when the reply
 * reports success are the fields copied back into the student, which is returned to the caller as
 * the activity result. initData must run before initView, because initView reads the student and
 * the exam list.
 */
package com.landavik.assistant.activity.student;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.model.StudentManager;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.datepicker.DatePickDialog;

public class EditStudentActivity extends Activity implements
		View.OnClickListener {

	private ImageView headBackImg;

	private TextView headNameTxt;

	/**
	 * Taken from the "student" extra. It is read into the form in initView and written back only
	 * inside updateCallback after a successful save.
	 */
	private StudentManager student;

	private TextView stageTxt;

	private TextView carStyleTxt;

	private TextView bookTimeTxt;

	private EditText nameEdt, phoneEdt, remarkEdt, cardEdt, bookMoneyEdt,
			hasMoneyEdt, subject2Edt, subject3Edt, beiyongPhoneEdt;

	/**
	 * Used only to choose one of seven header backgrounds, through position % 7.
	 */
	private int position;

	private Button addexam;

	private MyExamAddAdapter adapter;

	/**
	 * Starts empty and is replaced by the student's own list when that is non-null. Exams added
	 * later then go into that same list object, and the save path serializes it.
	 */
	private List<ExamBean> mexamlist = new ArrayList<ExamBean>();

	Intent intent;

	private MyListView listview;

	private RelativeLayout rl_add, carstyle, jieduan;

	private ImageView iv_moregone, iv_moreup;

	private LinearLayout ll_more;

	/**
	 * True while the extra section ll_more is hidden; each click on rl_add flips it.
	 */
	private boolean isFirst = true;

	/**
	 * Sized COUNT * 5 = 30 and passed to the dialog-building methods, whose code shown here never
	 * reads it.
	 */
	private boolean[] booleans;

	private static final int COUNT = 6;

	/**
	 * One-based month from the most recent date pick, shared by both date pickers.
	 */
	int showMonth;

	private List<String> mSingleDataList;

	private List<String> mSingleStageList;

	/**
	 * One field shared by all three pickers. Each show method rebuilds it first, so the OK
	 * listener always reads the selection of the dialog that is on screen.
	 */
	private SingleChoiceDialog mSingleChoiceDialog;

	/**
	 * Exam entry under construction: the stage OK button sets its course, and the date callback
	 * sets its time and appends it. If the date dialog is never confirmed, the entry is not added.
	 */
	private ExamBean exam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editstudent);
		initData();
		initView();

	}

	private void initData() {
		intent = getIntent();
		// The launching intent must carry extras with a serializable "student"; the cast assumes a
		// StudentManager.
		student = (StudentManager) intent.getExtras().getSerializable("student");
		position = intent.getExtras().getInt("position");
		if (student.getExamList() != null) {
			// The reference is kept rather than copied, so later additions also change the
			// student's list.
			mexamlist = student.getExamList();

		}
		mSingleDataList = new ArrayList<String>();
		booleans = new boolean[COUNT * 5];
		// Car style options; the dialog's selected index indexes straight into this list.
		mSingleDataList.add("C1");
		mSingleDataList.add("C2");
		mSingleDataList.add("B1");
		mSingleDataList.add("B2");
		mSingleDataList.add("A1");
		mSingleDataList.add("A2");

		mSingleStageList = new ArrayList<String>();
		// Index order matches stage codes 1 to 5 used by stageInt2String and stageString2Ing, so
		// index = code - 1.
		mSingleStageList.add("科目一");
		mSingleStageList.add("科目二");
		mSingleStageList.add("科目三");
		mSingleStageList.add("科目四");
		mSingleStageList.add("毕业");
	}

	/**
	 * Builds the stage picker. OK writes the chosen label into stageTxt, and on save
	 * stageString2Ing turns that label back into a code.
	 */
	private void initDialogjieduan(boolean[] booleans) {

		mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleStageList);
		mSingleChoiceDialog.setTitle("阶段");
		mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int selItem = mSingleChoiceDialog.getSelectItem();
				String singlestage = mSingleStageList.get(selItem);
				stageTxt.setText(singlestage);
			}
		});
	}

	/**
	 * Builds the car style picker; OK writes the chosen option into carStyleTxt.
	 */
	private void initDialog(boolean[] booleans) {
		mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleDataList);
		mSingleChoiceDialog.setTitle("车型");
		mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int selItem = mSingleChoiceDialog.getSelectItem();
				String carinfostyle = mSingleDataList.get(selItem);
				carStyleTxt.setText(carinfostyle);
			}
		});
	}

	private void initView() {
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		((TextView) titlebar.findViewById(R.id.titlebar_tv)).setText("修改学员资料");
		TextView saveTxt = (TextView) titlebar
				.findViewById(R.id.titlebar_right_text);
		saveTxt.setText("保存");
		saveTxt.setVisibility(View.VISIBLE);
		saveTxt.setOnClickListener(this);
		titlebar.findViewById(R.id.titlebar_back).setOnClickListener(this);

		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		iv_moregone = (ImageView) findViewById(R.id.iv_moregone);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		iv_moreup = (ImageView) findViewById(R.id.iv_moreup);
		carstyle = (RelativeLayout) findViewById(R.id.carstyle);
		jieduan = (RelativeLayout) findViewById(R.id.jieduan);
		stageTxt = (TextView) findViewById(R.id.edit_stage);
		bookTimeTxt = (TextView) findViewById(R.id.edit_booktime);
		carStyleTxt = (TextView) findViewById(R.id.edit_carstyle);
		rl_add.setOnClickListener(this);
		carstyle.setOnClickListener(this);
		jieduan.setOnClickListener(this);
		bookTimeTxt.setOnClickListener(this);
		carStyleTxt.setOnClickListener(this);
		stageTxt.setOnClickListener(this);

		headBackImg = (ImageView) findViewById(R.id.detail_img);
		headNameTxt = (TextView) findViewById(R.id.detail_txt);
		remarkEdt = (EditText) findViewById(R.id.edit_remark);
		cardEdt = (EditText) findViewById(R.id.edit_card);
		// A non-negative position gives 0 to 6, e.g. position 9 → 2 → head_back3. A negative
		// position gives a negative remainder, no case matches, and the image keeps its layout
		// default.
		switch (position % 7) {
		case 0:
			headBackImg.setImageResource(R.drawable.head_back1);
			break;
		case 1:
			headBackImg.setImageResource(R.drawable.head_back2);
			break;
		case 2:
			headBackImg.setImageResource(R.drawable.head_back3);
			break;
		case 3:
			headBackImg.setImageResource(R.drawable.head_back4);
			break;
		case 4:
			headBackImg.setImageResource(R.drawable.head_back5);
			break;
		case 5:
			headBackImg.setImageResource(R.drawable.head_back6);
			break;
		case 6:
			headBackImg.setImageResource(R.drawable.head_back7);
			break;
		}

		// The header shows only the last two characters of the name, e.g. a five-character name
		// shows its fourth and fifth; names of two or fewer characters are shown whole.
		if (student.getName().length() > 2) {
			headNameTxt.setText(student.getName().substring(
					student.getName().length() - 2, student.getName().length()));
		} else {
			headNameTxt.setText(student.getName());
		}

		nameEdt = (EditText) findViewById(R.id.edit_name);
		phoneEdt = (EditText) findViewById(R.id.edit_phone);
		bookMoneyEdt = (EditText) findViewById(R.id.edit_bookmoney);
		hasMoneyEdt = (EditText) findViewById(R.id.edit_hasmoney);
		subject2Edt = (EditText) findViewById(R.id.edit_subject2);
		subject3Edt = (EditText) findViewById(R.id.edit_subject3);
		beiyongPhoneEdt = (EditText) findViewById(R.id.edit_beiyong_phone);

		// Empty values are skipped, so those views keep whatever text the layout gives them.
		if (!"".equals(student.getName())) {
			nameEdt.setText(student.getName());
		}
		if (!"".equals(student.getPhone())) {
			phoneEdt.setText(student.getPhone());
		}
		if (!"".equals(student.getBookTime())) {
			bookTimeTxt.setText(student.getBookTime());
		}
		if (!"".equals(student.getBookMoney())) {
			bookMoneyEdt.setText(student.getBookMoney());
		}
		if (!"".equals(student.getHasMoney())) {
			hasMoneyEdt.setText(student.getHasMoney());
		}
		if (!"".equals(student.getCarStyle())) {
			carStyleTxt.setText(student.getCarStyle());
		}
		if (!"".equals(student.getSubject())) {
			// The subject is stored as a numeric string; non-numeric text makes parseInt throw,
			// and a code outside 1 to 5 shows an empty label.
			stageTxt.setText(stageInt2String(Integer.parseInt(student
					.getSubject())));
		}
		if (!"".equals(student.getRemark())) {
			remarkEdt.setText(student.getRemark());
		}
		if (!"".equals(student.getCard())) {
			cardEdt.setText(student.getCard());
		}
		if (!"".equals(student.getSubject2())) {
			subject2Edt.setText(student.getSubject2());
		}
		if (!"".equals(student.getSubject3())) {
			subject3Edt.setText(student.getSubject3());
		}
		if (!"".equals(student.getBeiyongPhone())) {
			beiyongPhoneEdt.setText(student.getBeiyongPhone());
		}

		addexam = (Button) findViewById(R.id.addexam);
		addexam.setOnClickListener(this);

		listview = (MyListView) findViewById(R.id.addlist);
		adapter = new MyExamAddAdapter(this);
		// The adapter is attached only when exams exist; otherwise it is first attached when an
		// exam is added in initDialogjieduanadd.
		if (mexamlist != null && mexamlist.size() != 0) {
			adapter.setData(mexamlist);
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carstyle:
		case R.id.edit_carstyle:
			showSingleChoiceDialog();
			break;
		case R.id.jieduan:
		case R.id.edit_stage:
			showSingleChoiceStageDialog();
			break;
		case R.id.rl_add:
			// Toggles the extra section: the first click shows ll_more and swaps the arrow icons,
			// the next hides it again.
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

		case R.id.addexam:
			showSingleChoiceStageaddDialog();
			break;

		case R.id.edit_booktime:

			// Picks the booking date; the result is written into bookTimeTxt as year-month-day
			// text.
			DatePickDialog dialog = new DatePickDialog(this,
					new DatePickDialog.IgetDate() {

						@Override
						public void getDate(int year, int month, int day) {
							// The picker's month is incremented before display, so a pick reported
							// as year 2020, month 0, day 5 shows as "2020-1-5".
							showMonth = ++month;
							bookTimeTxt.setText(year + "-" + showMonth + "-"
									+ day);
						}
					}, "选择日期", "确定", "取消");
			dialog.show();
			break;

		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_right_text:
			
			// Stays empty when there are no exams, and is sent that way.
			String json = "";

			// Builds a JSON array by hand. The loop writes every exam but the last, each followed
			// by a comma, and the last one closes the array. For example, two exams give
			// [{"kemu":"c1","time":"t1"},{"kemu":"c2","time":"t2"}].
			if (mexamlist != null && mexamlist.size() != 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("[");

				for (int i = 0; i < mexamlist.size() - 1; i++) {

					sb.append("{").append("\"kemu\":")
							.append("\"" + mexamlist.get(i).getCourse() + "\",")
							.append("\"time\":")
							.append("\"" + mexamlist.get(i).getTime() + "\"}")
							.append(",");
				}
				sb.append("{")
						.append("\"kemu\":")
						.append("\""
								+ mexamlist.get(mexamlist.size() - 1)
										.getCourse() + "\",")
						.append("\"time\":")
						.append("\""
								+ mexamlist.get(mexamlist.size() - 1).getTime()
								+ "\"}").append("]");
				json = sb.toString();
			}
			// A blank ID card is accepted; otherwise its length must be 15 or 18.
			int length = cardEdt.getText().toString().length();
			// Checks run in order: the first failure shows a toast and stops, and update runs only
			// when every check passes. Car style and stage are rejected while their text still
			// equals the fixed placeholder strings.
			if ("".equals(nameEdt.getText().toString())) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			} else if ("".equals(phoneEdt.getText().toString())) {
				Toast.makeText(this, "电话不能为空", Toast.LENGTH_LONG).show();
			} else if ("车型".equals(carStyleTxt.getText().toString())) {
				Toast.makeText(this, "车型不能为空", Toast.LENGTH_LONG).show();
			} else if ("科目".equals(stageTxt.getText().toString())) {
				Toast.makeText(this, "阶段不能为空", Toast.LENGTH_LONG).show();
			} else if (!"".equals(hasMoneyEdt.getText().toString())
					&& !"".equals(bookMoneyEdt.getText().toString())
					&& Double.parseDouble(hasMoneyEdt.getText().toString()) > Double
							.parseDouble(bookMoneyEdt.getText().toString())) {
				Toast.makeText(this, "已收款不能大于报名费用", Toast.LENGTH_LONG).show();
			} else if (length != 0 && length != 15 && length != 18) {
				Toast.makeText(this, "身份证号码不正确", Toast.LENGTH_LONG).show();
			} else {
				update(json);
			}
			break;
		}
	}

	/**
	 * Sends every form field with the student's id. The stage is sent as a code, e.g. the second
	 * stage label → "2", and unmatched text → "0". The reply arrives in updateCallback.
	 */
	private void update(String json) {

		new NetWorkUtils().getInstance().work(
				new NetInterface().getInstance().updateStudent(student.getId(),
						nameEdt.getText().toString(),
						phoneEdt.getText().toString(),
						bookTimeTxt.getText().toString(),
						bookMoneyEdt.getText().toString(),
						hasMoneyEdt.getText().toString(),
						carStyleTxt.getText().toString(),
						stageString2Ing(stageTxt.getText().toString()) + "",
						remarkEdt.getText().toString(),
						cardEdt.getText().toString(),
						json,
						subject2Edt.getText().toString(),
						subject3Edt.getText().toString(),
						beiyongPhoneEdt.getText().toString()
						), updateCallback);
	}

	private NetWorkCallBack<BaseResult> updateCallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// A parsed msg of 1 means success. Any other value shows the failure toast and leaves
			// the form as it is, so the user can retry.
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1) {
				Toast.makeText(EditStudentActivity.this, "修改学员信息成功",
						Toast.LENGTH_LONG).show();
				// The local student copy is updated only after the server accepts, then returned
				// under "return_student" with RESULT_OK.
				student.setBookMoney(bookMoneyEdt.getText().toString());
				student.setCard(cardEdt.getText().toString());
				student.setRemark(remarkEdt.getText().toString());
				student.setSubject(stageString2Ing(stageTxt.getText().toString())+"");
				student.setName(nameEdt.getText().toString());
				student.setPhone(phoneEdt.getText().toString());
				student.setBookTime(bookTimeTxt.getText().toString());
				student.setCarStyle(carStyleTxt.getText().toString());
				student.setSubject2(subject2Edt.getText().toString());
				student.setSubject3(subject3Edt.getText().toString());
				student.setHasMoney(hasMoneyEdt.getText().toString());
				student.setBeiyongPhone(beiyongPhoneEdt.getText().toString());
				student.setExamList((ArrayList<ExamBean>) mexamlist);
				Intent intent = new Intent(EditStudentActivity.this,
						StudentDetailActivity.class);
				Bundle bundle = new Bundle();
				// The caller reads the updated student from the "return_student" key.
				bundle.putSerializable("return_student", student);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				EditStudentActivity.this.finish();
			} else {
				Toast.makeText(EditStudentActivity.this, "修改学员信息失败",
						Toast.LENGTH_LONG).show();
			}

		}
	};

	/**
	 * Opens the two-step picker for a new exam entry, stage first and then date.
	 */
	public void showSingleChoiceStageaddDialog() {
		initDialogjieduanadd(booleans);
		mSingleChoiceDialog.show();
	}

	/**
	 * The date dialog opens only after a stage is confirmed, and the entry is appended only when a
	 * date is chosen.
	 */
	private void initDialogjieduanadd(boolean[] booleans) {

		mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleStageList);
		mSingleChoiceDialog.setTitle("阶段");
		mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A fresh ExamBean for each OK, so entries already in the list are not
				// overwritten.
				exam = new ExamBean();
				int selItem = mSingleChoiceDialog.getSelectItem();
				String singlestage = mSingleStageList.get(selItem);
				exam.setCourse(singlestage);
				new DatePickDialog(EditStudentActivity.this, new DatePickDialog.IgetDate() {

					@Override
					public void getDate(int year, int month, int day) {
						showMonth = ++month;
						exam.setTime(year + "-" + showMonth + "-" + day);
						mexamlist.add(exam);
						// Setting the adapter each time also covers the case where it was never
						// attached because the list started empty.
						adapter.setData(mexamlist);
						listview.setAdapter(adapter);
					}
				}, "选择日期", "确定", "取消").show();
			}
		});

	}

	/**
	 * Rebuilds the car style picker and shows it.
	 */
	public void showSingleChoiceDialog() {
		initDialog(booleans);
		mSingleChoiceDialog.show();
	}

	/**
	 * Rebuilds the stage picker and shows it.
	 */
	public void showSingleChoiceStageDialog() {
		initDialogjieduan(booleans);
		mSingleChoiceDialog.show();
	}

	/**
	 * Maps codes 1 to 5 to the stage labels; any other code gives an empty string.
	 */
	private String stageInt2String(int stage) {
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

	/**
	 * Inverse of stageInt2String: unmatched text, such as a placeholder, gives 0.
	 */
	private int stageString2Ing(String stageStr) {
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
