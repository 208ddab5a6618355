/*
 * Edits an existing exam: it shows the date, subject and site from the launching intent, and lets
 * the user change the date with a calendar, pick the subject from four names and add students
 * chosen in AddStudentListActivity. On save, an unchanged date and subject send the edited site
 * and student list as an update of the same exam record (kidupdate). If either changed, save
 * instead asks the server for exams on the new date. The reply is passed through the handler to
 * initupdatedata, which merges the students into that day's exam of the same subject or creates a
 * new exam, and deletes the original record only once that succeeds. Student lists are sent as
 * hand-built JSON arrays of xid, name, dianhua and beizhu, and isclick blocks repeated saves until
 * an add or update reply fails.
 */
package com.landavik.assistant.activity.teach;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.ActionTitlebar;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.MyListView;
import com.landavik.assistant.activity.student.SingleChoiceDialog;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.ByDateInfo;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class EditAddExamActivity extends BaseActivity implements
		View.OnClickListener {
	
	private TextView course, datebtn;
	/**
	 * time and coursestring keep the date and subject the exam had when the screen opened, and
	 * save compares them with the current texts to choose between updating in place and moving the
	 * exam; kidupdate is the id of the exam being edited, used both for that update and for the
	 * later delete.
	 */
	private String time, courseNum, json, kemu, kid, kaoshiriqi,
			changdi, kidupdate, json1, json2;
	private RelativeLayout examcalendar, rl, examcourse;
	private SingleChoiceDialog mSingleChoiceDialog;
	private List<String> mSingleStageList;
	private EditText et_examfield;
	private Dialog dialog;
	private SimpleDateFormat sfTime;
	private SimpleDateFormat sfDate;
	private ToDoItem toDoItem;
	private boolean isfirst = true;
	/**
	 * list is the working student list shown by the adapter and sent on save; it stays null until
	 * onCreate assigns it from the extras or a fresh empty list.
	 */
	private ArrayList<StudentInfoExam> list,morereturnList = new ArrayList<StudentInfoExam>();
	private static final int COUNT = 6;
	private MyEditExamAdapter adapter;
	private MyListView lv_exam;
	private ArrayList<StudentInfoExam> returnlist = new ArrayList<StudentInfoExam>();
	private int positionnew = 0;
	private boolean[] booleans;
	/**
	 * Set to false when save starts so the title-bar button does nothing while a request is in
	 * flight; the add and update callbacks set it back to true on failure.
	 */
	private boolean isclick = true;
	/**
	 * arrayList receives the parsed date-query reply, and arrayList1 is the copy that
	 * initupdatedata reads once the handler delivers it.
	 */
	private ArrayList<ByDateInfo> arrayList,arrayList1=new ArrayList<ByDateInfo>();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:// 删除学生

				int position = msg.arg1;
				if (list.size() != 0) {
					list.remove(position);
					adapter.setDate(list);
				}
				break;
			case 2://获取考试
				arrayList1 = (ArrayList<ByDateInfo>)msg.obj;
				initupdatedata();
				break;
			}
		};
	};
	private String field,coursestring;
	private SystemUtil su;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addexam);
		initeview();
		su = new SystemUtil(this);
		//显示传过来的日期和科目
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// getString with a default yields "" when the key is absent; kid on the next line has no
		// default and can be null.
		time=bundle.getString("time", "");
		kidupdate=bundle.getString("kid");
		coursestring=bundle.getString("course","");
		field=bundle.getString("field", "");
		et_examfield.setText(field);
		// The list of students already on this exam. The adapter is filled only when the list was
		// passed; without one the exam starts with no students.
		list = bundle.getParcelableArrayList("list");
		if(list!=null){
			adapter.setDate(list);
		}else{
			list = new ArrayList<StudentInfoExam>();
		}
		sfDate = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		initData();
		
		
		if(time!=""){
			datebtn.setText(time);
		}
		if(coursestring!=""){
			course.setText(coursestring);
		}
		//选择日期、课程
		examcalendar.setOnClickListener(this);
		examcourse.setOnClickListener(this);
		rl.setOnClickListener(this);

	}

	/**
	 * The subject names are added in order, so the name at index n matches the courseNum string
	 * n+1 that save and initupdatedata derive from the chosen text.
	 */
	private void initData() {
		booleans = new boolean[30];
		mSingleStageList = new ArrayList<String>();
		mSingleStageList.add("科目一");
		mSingleStageList.add("科目二");
		mSingleStageList.add("科目三");
		mSingleStageList.add("科目四");
	}

	/**
	 * Wires the title-bar save text to onClick and finds the form views. It also binds the adapter
	 * with this activity's handler, so deletions made in a list row come back as message 1.
	 */
	private void initeview() {
		ActionTitlebar titleBar = getTitleBar();
		titleBar.setTitle("编辑学员");
		TextView saveTxt = (TextView) titleBar
				.findViewById(R.id.titlebar_right_text);
		saveTxt.setText("保存");
		saveTxt.setVisibility(View.VISIBLE);
		saveTxt.setOnClickListener(this);
		examcalendar = (RelativeLayout) findViewById(R.id.examcalendar);
		examcourse = (RelativeLayout) findViewById(R.id.examcourse);
		datebtn = (TextView) findViewById(R.id.datebtn);
		course = (TextView) findViewById(R.id.course);
		et_examfield = (EditText) findViewById(R.id.et_examfield);
		lv_exam = (MyListView) findViewById(R.id.lv_exam);
		rl = (RelativeLayout) findViewById(R.id.addexam);
		toDoItem = new ToDoItem("");
		Date now = new Date();
		toDoItem.setCreateDate(now);
		toDoItem.setTime(now);
		if(time!=""){
			datebtn.setText(time);
		}
		if(coursestring!=""){
			course.setText(coursestring);
		}
		if(field!=""){
			et_examfield.setText(field);
		}
		adapter = new MyEditExamAdapter(EditAddExamActivity.this, handler);
		lv_exam.setAdapter(adapter);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.examcalendar:
			// 日历选择器
			DialogFragment calendarFragment = new CalendarFragment() {
				@SuppressLint("NewApi")
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					super.onDateSet(view, year, monthOfYear, dayOfMonth);

					toDoItem.setTime(year, monthOfYear, dayOfMonth);
					Date date = toDoItem.getTime();
					datebtn.setText(sfDate.format(date));
				}
			};
			calendarFragment.show(getFragmentManager(), "calendarPcker");
			break;
		case R.id.examcourse:
			showSingleChoiceStageDialog();
			break;
		case R.id.addexam:
			// The student picker receives the subject, so picking students is refused until one is
			// chosen.
			if ("".equals(course.getText())) {
				Toast.makeText(EditAddExamActivity.this, "请选择科目", Toast.LENGTH_SHORT).show();
				return;
			}
			// The current list goes along so the picker knows who is already on the exam; its
			// answer comes back in onActivityResult with request code 1.
			Intent intent2 = new Intent(this, AddStudentListActivity.class);
			intent2.putExtra("course", course.getText());
			intent2.putParcelableArrayListExtra("morereturnList",
					list);

			startActivityForResult(intent2, 1);
			break;
		case R.id.titlebar_right_text:
			if(isclick){
				save();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses one of two paths. With the same date and subject it updates the exam in place and
	 * updateexam returns to the calendar. Otherwise it starts an asynchronous date query whose
	 * result continues in initupdatedata.
	 */
	private void save() {
		isclick=false;
		//网络上传
		if(time.equals(datebtn.getText().toString())&&coursestring.equals(course.getText().toString())){
			//同一天同一科目更改备注、学员信息
			if("科目一".equals(course.getText())){
				courseNum="1";
			}else if("科目二".equals(course.getText())){
				courseNum="2";
			}else if("科目三".equals(course.getText())){
				courseNum="3";
			}else if("科目四".equals(course.getText())){
				courseNum="4";
			}
			// When list is empty, the empty array is sent.
			json="[]";
			// Every student but the last is followed by a comma, and the last one closes the
			// array, so two students give [{...},{...}].
			if(list.size()!=0){
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				for (int i = 0; i < list.size() - 1; i++) {
					sb.append("{").append("\"xid\":").append("\"")
							.append(list.get(i).getXid()).append("\",")
							.append("\"name\":").append("\"")
							.append(list.get(i).getName()).append("\",")
							.append("\"dianhua\":").append("\"")
							.append(list.get(i).getDianhua()).append("\",")
							.append("\"beizhu\":").append("\"")
							.append(list.get(i).getBeizhu()).append("\"}")
							.append(",");
				}
				sb.append("{").append("\"xid\":").append("\"")
						.append(list.get(list.size() - 1).getXid()).append("\",")
						.append("\"name\":").append("\"")
						.append(list.get(list.size() - 1).getName()).append("\",")
						.append("\"dianhua\":").append("\"")
						.append(list.get(list.size() - 1).getDianhua()).append("\",")
						.append("\"beizhu\":").append("\"")
						.append(list.get(list.size() - 1).getBeizhu()).append("\"}")
						.append("]");
				json = sb.toString();
			}
			// time equals the shown date on this path, so the update keeps the exam's date while
			// sending the edited site and students.
			NetWorkUtils.getInstance().work(MineNetInterface.getInstance().updateKaoshiinfo(kidupdate, time, courseNum, et_examfield.getText().toString(), json), updateexam);
		
		}else{
			//日期或科目有变化，先根据日期查询已有考试
			initdata();
			if(isupdate){
				if(list.size()!=0){
					StringBuffer sb = new StringBuffer();
					sb.append("[");
					for (int i = 0; i < list.size() - 1; i++) {
						sb.append("{").append("\"xid\":").append("\"")
								.append(list.get(i).getXid()).append("\",")
								.append("\"name\":").append("\"")
								.append(list.get(i).getName()).append("\",")
								.append("\"dianhua\":").append("\"")
								.append(list.get(i).getDianhua()).append("\",")
								.append("\"beizhu\":").append("\"")
								.append(list.get(i).getBeizhu()).append("\"}")
								.append(",");
					}
					sb.append("{").append("\"xid\":").append("\"")
							.append(list.get(list.size() - 1).getXid()).append("\",")
							.append("\"name\":").append("\"")
							.append(list.get(list.size() - 1).getName()).append("\",")
							.append("\"dianhua\":").append("\"")
							.append(list.get(list.size() - 1).getDianhua()).append("\",")
							.append("\"beizhu\":").append("\"")
							.append(list.get(list.size() - 1).getBeizhu()).append("\"}")
							.append("]");
					json2 = sb.toString();
				}
				NetWorkUtils.getInstance().work(MineNetInterface.getInstance().addKaoshi(su.showOpenID(),datebtn.getText().toString(), courseNum, et_examfield.getText().toString(), json2), updateexam1);
				NetWorkUtils.getInstance().work(MineNetInterface.getInstance().delKaoshiinfo(EditAddExamActivity.this,kidupdate), delexam);
			}
		}
		
	}
	/**
	 * 根据日期获取考试
	 */
	private void initdata() {
		// Queries the exams of the current account on the date now shown, which is the target date
		// of the move.
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance().getKaoshiByDate(su.showOpenID(), datebtn.getText().toString()), KaoshiByDatecallback);
	}

	/**
	 * 显示单选科目对话框
	 */
	private void showSingleChoiceStageDialog() {
		// A new dialog is built on every open, so the OK listener always refers to the dialog
		// being shown.
		initDialog(booleans);
		mSingleChoiceDialog.show();
	}

	private void initDialog(boolean[] Booleans) {
		mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleStageList);
		mSingleChoiceDialog.setTitle("车型");

		mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getSelectItem is used as an index into mSingleStageList, so the dialog's items
				// must stay in the same order as that list.
				int pos = mSingleChoiceDialog.getSelectItem();
				String singleStage = mSingleStageList.get(pos);
				course.setText(singleStage);

			}
		});
	}
	/**
	 * 考试更新回调，成功后返回考试日历
	 */
	private NetWorkCallBack<BaseResult> updateexam = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// parsestudent pulls the status from the reply; only "1" counts as success, and
			// anything else re-enables saving.
			String	msg = JsonUtils.parsestudent(json);
			if ("1".equals(msg)) {
				Toast.makeText(EditAddExamActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(EditAddExamActivity.this,ExamCalenderActivity.class);
				startActivity(intent);
				finish();
			}else{
				isclick=true;
				Toast.makeText(EditAddExamActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
			
			
		}

	};
	/**
	 * 考试更新回调，只提示结果
	 */
	private NetWorkCallBack<BaseResult> updateexam1 = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// Reports the outcome only; unlike updateexam it neither opens the calendar nor
			// finishes.
			String	msg = JsonUtils.parsestudent(json);
			if ("1".equals(msg)) {
				Toast.makeText(EditAddExamActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
			
			}else{
				isclick=true;
				Toast.makeText(EditAddExamActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
			
			
		}

	};
	/**
	 * 删除原纪录回调
	 */
	private NetWorkCallBack<BaseResult> delexam= new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// Reached after a successful add or merge. A reply other than "1" leaves the screen
			// open and saving still disabled.
			String	msg = JsonUtils.parsestudent(json);
			if ("1".equals(msg)) {
				Intent intent=new Intent(EditAddExamActivity.this,ExamCalenderActivity.class);
				startActivity(intent);
				finish();
			}
			
			
		}

	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted to ask whether to save; returning true consumes the key so the
		// activity is not closed before the user answers.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View view = LayoutInflater.from(EditAddExamActivity.this).inflate(R.layout.dialog_item_save, null);
			final AlertDialog dialog = new AlertDialog.Builder(
					EditAddExamActivity.this).create();
			dialog.show();
			// The custom layout is set after show(), since showing the AlertDialog installs its
			// own content into the window first.
			dialog.getWindow().setContentView(view);
			Button btn_no=(Button)view.findViewById(R.id.dialog_no);
			btn_no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The "no" button discards the edits and leaves without saving.
					dialog.dismiss();
					finish();
				}
			});
			Button btn_ok=(Button)view.findViewById(R.id.dialog_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//调用保存方法
					save();
					dialog.dismiss();
				}
			});
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picker result with code 2 for request 1 carries a student list; other results
		// leave list as it is.
		if (resultCode == 2) {
			switch (requestCode) {
			case 1:
				returnlist = data.getExtras().getParcelableArrayList("list");
				boolean isSelect = true;
				if(returnlist!=null){
					if (returnlist.size() != 0) {
						// Each returned student is appended only if no student in list has the
						// same xid. For example, list A,B plus returned B,C gives A,B,C. An empty
						// list adds all returned students, because the inner loop never runs and
						// isSelect stays true.
						for (int i = 0; i < returnlist.size(); i++) {
							for (int j = 0; j < list.size(); j++) {
								if (returnlist.get(i).getXid()
										.equals(list.get(j).getXid())
										) {
									isSelect = false;
									break;
								} else {
									isSelect = true;
								}
							}
							if (isSelect) {
								list.add(returnlist.get(i));
							}
							isSelect = true;
						}
					}
				}
				
				// The adapter is refreshed even when nothing was returned.
				adapter.setDate(list);

				break;
			default:
				break;
			}
		}
	}
	/**
	 * 根据日期获取考试回调
	 */
	private NetWorkCallBack<BaseResult> KaoshiByDatecallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {

			// The parsed list is handed to the handler as message 2 rather than processed here, so
			// initupdatedata runs on the main thread.
			arrayList = JsonUtils.parseByDate(json);
				
				Message msg=Message.obtain();
				msg.what=2;
				msg.obj=arrayList;
				handler.sendMessage(msg);
			

		}

	};
	private boolean isupdate;
	/**
	 * 并入当天同科目的已有考试，没有考试时新增，再删除原纪录
	 */
	private void initupdatedata() {
		// Subject number for the current text, as in save; it is compared with each exam's kemu
		// from the date query.
		if("科目一".equals(course.getText())){
			courseNum="1";
		}else if("科目二".equals(course.getText())){
			courseNum="2";
		}else if("科目三".equals(course.getText())){
			courseNum="3";
		}else if("科目四".equals(course.getText())){
			courseNum="4";
		}
		if(arrayList1.size()!=0){
			//集合不为零，跟同一科目比价
			int i;
			// Looks for the first exam on the target date with the same subject number.
			for(i=0;i<arrayList1.size();i++){
				ByDateInfo b=arrayList1.get(i);
				kemu=b.getKemu();
				if(courseNum.equals(kemu)){
					//有记录，添加在原来基础上
					kid=b.getKid();
					kaoshiriqi=b.getKaoshiriqi();
					changdi=b.getChangdi();
					// The merged array lists that exam's existing students first, each followed by
					// a comma, and then the edited list. For example, existing X with edited Y,Z
					// gives [{X},{Y},{Z}].
					ArrayList<StudentInfoExam> listbefore = b.getInfolist();
					StringBuffer sb1=new StringBuffer();
					sb1.append("[");
					for(int j=0;j<listbefore.size();j++){
						sb1.append("{").append("\"xid\":").append("\"")
						.append(listbefore.get(j).getXid()).append("\",")
						.append("\"name\":").append("\"")
						.append(listbefore.get(j).getName()).append("\",")
						.append("\"dianhua\":").append("\"")
						.append(listbefore.get(j).getDianhua()).append("\",")
						.append("\"beizhu\":").append("\"")
						.append(listbefore.get(j).getBeizhu()).append("\"}")
						.append(",");
					}
					if(list.size()!=0){
						for (int k = 0; k < list.size()-1; k++) {
							sb1.append("{").append("\"xid\":").append("\"")
									.append(list.get(k).getXid()).append("\",")
									.append("\"name\":").append("\"")
									.append(list.get(k).getName()).append("\",")
									.append("\"dianhua\":").append("\"")
									.append(list.get(k).getDianhua()).append("\",")
									.append("\"beizhu\":").append("\"")
									.append(list.get(k).getBeizhu()).append("\"}")
									.append(",");
						}
						sb1.append("{").append("\"xid\":").append("\"")
								.append(list.get(list.size() - 1).getXid()).append("\",")
								.append("\"name\":").append("\"")
								.append(list.get(list.size() - 1).getName()).append("\",")
								.append("\"dianhua\":").append("\"")
								.append(list.get(list.size() - 1).getDianhua()).append("\",")
								.append("\"beizhu\":").append("\"")
								.append(list.get(list.size() - 1).getBeizhu()).append("\"}")
								.append("]");
					}else{
						//去掉末尾逗号并闭合数组
						if(sb1.length()>1){
							// A length of 1 means only "[" was written, so there is no comma to
							// drop and the result is "[]".
							sb1.setLength(sb1.length()-1);
						}
						sb1.append("]");
					}
					// The update keeps the found exam's own id, date, subject and site, so the
					// site typed on this screen is not sent on this path.
					json1 = sb1.toString();
					//调用接口，更新源纪录信息; 成功后才删除原纪录
					NetWorkUtils.getInstance().work(MineNetInterface.getInstance().updateKaoshiinfo(kid, kaoshiriqi, kemu, changdi, json1), addexamcallback);
					// break stops at the first matching exam, which leaves i below the list size.
					break;
					
				}
			}
			// i ends equal to the size only when no exam of the same subject was found.
			if(i==arrayList1.size()){
				arrayList1.clear();// 当天没有同科目考试: 同没有考试时一样新增并删除原纪录
				// With arrayList1 now empty, this call takes the size-zero branch and creates a
				// new exam instead of merging.
				initupdatedata();
			}
		}else if(arrayList1.size()==0){
			json="[]";
			if(list.size()!=0){
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				for (int i = 0; i < list.size() - 1; i++) {
					sb.append("{").append("\"xid\":").append("\"")
							.append(list.get(i).getXid()).append("\",")
							.append("\"name\":").append("\"")
							.append(list.get(i).getName()).append("\",")
							.append("\"dianhua\":").append("\"")
							.append(list.get(i).getDianhua()).append("\",")
							.append("\"beizhu\":").append("\"")
							.append(list.get(i).getBeizhu()).append("\"}")
							.append(",");
				}
				sb.append("{").append("\"xid\":").append("\"")
						.append(list.get(list.size() - 1).getXid()).append("\",")
						.append("\"name\":").append("\"")
						.append(list.get(list.size() - 1).getName()).append("\",")
						.append("\"dianhua\":").append("\"")
						.append(list.get(list.size() - 1).getDianhua()).append("\",")
						.append("\"beizhu\":").append("\"")
						.append(list.get(list.size() - 1).getBeizhu()).append("\"}")
						.append("]");
				json = sb.toString();
			}
			// Creates the exam under the current account on the shown date; addexamcallback then
			// deletes the original record, completing the move.
			NetWorkUtils.getInstance().work(MineNetInterface.getInstance().addKaoshi(su.showOpenID(),datebtn.getText().toString(), courseNum, et_examfield.getText().toString(), json), addexamcallback);
		}
		
		
	}

	/**
	 * 添加(或并入)考试回调，成功后才删除原纪录
	 */
	private NetWorkCallBack<BaseResult> addexamcallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			String msg = JsonUtils.parsestudent(json);
			if ("1".equals(msg)) {
				Toast.makeText(EditAddExamActivity.this, "添加成功", Toast.LENGTH_LONG).show();
				// The original exam is deleted only after the add or merge succeeds, so a failed
				// add leaves it on the server.
				NetWorkUtils.getInstance().work(MineNetInterface.getInstance().delKaoshiinfo(EditAddExamActivity.this,kidupdate), delexam);
			}else{
				isclick=true;
				Toast.makeText(EditAddExamActivity.this, "添加失败", Toast.LENGTH_LONG).show();
			}

		}

	};

}
