/*
 * Shows the students of one course so the user can pick some, then returns the picks to the
 * caller. The course name from the extras is mapped to a number from "1" to "4", which is sent
 * with the openID to fetch the students. The callback gives the adapter the caller's earlier
 * selection and then the fetched students. Each time the selection changes, the adapter listener
 * rebuilds list, and the finish button returns it under "list" with result code 2.
 */
package com.landavik.assistant.activity.teach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class AddStudentListActivity extends Activity implements View.OnClickListener {
	
	
	private Intent intent;
	private String course;
	private String courseNum;
	/**
	 * Rebuilt on every selection change; it stays null until the adapter first reports a
	 * selection.
	 */
	private ArrayList<StudentInfoExam> list;
	private ArrayList<StudentInfoExam> morereturnlist;
	private SystemUtil su;
	private ImageView iv_return;
	private TextView tv_finish;
	private ListView lv;
	private TextView tv_top;
	private MyAddStudentListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addstudentlist);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		course = bundle.getString("course");
		// Earlier selection passed in by the caller, handed to the adapter alongside the fetched
		// students.
		morereturnlist = bundle.getParcelableArrayList("morereturnList");
		
		// Course names outside the four matched values leave courseNum null, and that null is what
		// the request then sends.
		if("科目一".equals(course)){
			courseNum = "1";
		}
		
		if("科目二".equals(course)){
			courseNum = "2";
		}
		
		if("科目三".equals(course)){
			courseNum = "3";
		}
		
		if("科目四".equals(course)){
			courseNum = "4";
		}
		Log.e("tag", "\u6dfb\u52a0courseNum\u662f\u8fd4\u56de\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002"+courseNum);
		// initedata must run after the mapping above because it sends courseNum.
		initedata();
		initeview();
		
		adapter = new MyAddStudentListAdapter(this, new MyAddStudentListAdapter.setListenr() {
			
			@Override
			public void setChooseList(ArrayList<StudentALLManager> chooseList) {
				// A fresh list per change makes the result reflect only the latest selection,
				// copying just beizhu, dianhua, name and xid.
				list = new ArrayList<StudentInfoExam>();
				if(chooseList.size()!=0){
					for(int i = 0; i < chooseList.size();i++){
						StudentInfoExam s1 = new StudentInfoExam();
						StudentALLManager studentALLManager = chooseList.get(i);
						s1.setBeizhu(studentALLManager.getBeizhu());
						s1.setDianhua(studentALLManager.getDianhua());
						s1.setName(studentALLManager.getName());
						s1.setXid(studentALLManager.getXid());
						list.add(s1);
					}
				}
			}
		}); 
		
		lv.setAdapter(adapter);
		

		iv_return.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
	}

	private void initedata() {
		su = new SystemUtil(this);
		new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getallseacherstudent(this, su.showOpenID(),courseNum), addstudentlistcallback);
	}
	
	
	private NetWorkCallBack<BaseResult> addstudentlistcallback = new NetWorkCallBack<BaseResult>() {

		private ArrayList<StudentALLManager> parseAllStudent;

		@Override
		public void onComplete(String json) {
			Log.e("tag", "\u6dfb\u52a0\u5b66\u5458\u662f\u8fd4\u56de\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002"+json);
			parseAllStudent = JsonUtils.parseStudentList(json);
				// The earlier selection is set before the student data.
				adapter.setReturnData(morereturnlist);
				adapter.setData(parseAllStudent);
		}
	};
	
	private void initeview() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		lv = (ListView) findViewById(R.id.lv);
		tv_top = (TextView) findViewById(R.id.student_tianjia);
		tv_finish = (TextView) findViewById(R.id.finish);
		tv_top.setText(course+"学员列表");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.finish:
			// Returns the selection under "list" with result code 2; if no change was ever
			// reported, the extra is null.
			Intent intent1 = new Intent();
			intent1.putParcelableArrayListExtra("list", list);
			setResult(2,intent1);
			finish();
			break;
		default:
			break;

		}
	}
	

}
