/*
 * Shows one exam's details: it reads the exam's kid from the launching intent, requests the detail
 * from the server, and fills date, subject, field and a student list when the examdetail callback
 * returns. The parsed student list in infolist is shared by the bulk SMS button and the edit
 * button, and both do nothing until it has arrived. Deleting goes through a confirm dialog and
 * then delKaoshiinfo. On success it returns RESULT_OK with the row position to the caller and
 * closes.
 */
package com.landavik.assistant.activity.teach;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.MyListView;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamDetailInformation extends Activity implements OnClickListener{

	private TextView date;
	private TextView course;
	private LinearLayout sendsms;
	private TextView examfield;
	private TextView tvsendmoresms;
	private MyListView lv_addexam;
	private ArrayList<StudentInfoExam> infolist;
	private MyExamListDetailAdapter adapter;
	private LinearLayout edit;
	private Intent intent;
	private String kid;
	private int position;
	private Mine mine;
	/**
	 * Callback for the detail request: it parses the response with JsonUtils.parseExamDetail and
	 * writes only the fields that came back non-null, so a missing field keeps whatever the layout
	 * already shows.
	 */
	private NetWorkCallBack<BaseResult> examdetail = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String string) {
			
			ExamStudentInfo info = JsonUtils.parseExamDetail(string);
			String dates = info.getKaoshiriqi();
			String[] split = dates != null ? dates.split(" ") : null;
			
			String kemu = info.getKemu();
			String changdi = info.getChangdi();
			String xueyuanlistinfo = info.getXueyuanlistinfo();
			
			
			// Only the text before the first space is shown, so a value of the form "day time"
			// displays just the day part.
			if(dates != null){
				date.setText(split[0]);
			}
			// Subject codes "1" to "4" each set the matching subject label, and any other code
			// leaves the course text unchanged.
			if(kemu != null){
				if("1".equals(kemu)){
					course.setText("科目一");
				}
				if("2".equals(kemu)){
					course.setText("科目二");
				}
				if("3".equals(kemu)){
					course.setText("科目三");
				}
				if("4".equals(kemu)){
					course.setText("科目四");
				}
			}
			if(changdi != null){
				examfield.setText(changdi);
			}
			if(xueyuanlistinfo != null){
				// A fresh list is built for each response. If an element is malformed or lacks one
				// of the four keys, parsing stops there, the exception is printed, and the
				// students read so far are still shown.
				infolist = new ArrayList<StudentInfoExam>();
				try {
					JSONArray array = new JSONArray(xueyuanlistinfo);
					for(int i=0; i<array.length();i++){
						StudentInfoExam infos = new StudentInfoExam();
						JSONObject json = array.getJSONObject(i);
						infos.setXid(json.getString("xid"));
						infos.setName(json.getString("name"));
						infos.setDianhua(json.getString("dianhua"));
						infos.setBeizhu(json.getString("beizhu"));
						infolist.add(infos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter = new MyExamListDetailAdapter(ExamDetailInformation.this);
				lv_addexam.setAdapter(adapter);
				adapter.setDate(infolist);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_examdetailinformation);
		initeview();
		// 获取考试时间、科目、学苑、考试地点数据
		intent = getIntent();
		// The caller must put an ExamStudentInfo under "examstudentinfo", because its kid
		// identifies the exam for both the detail request and the delete request.
		ExamStudentInfo it = (ExamStudentInfo) intent.getSerializableExtra("examstudentinfo");
		kid = it.getKid();
		
		// position defaults to -1 when absent and is only sent back in the delete result.
		position = intent.getIntExtra("position",-1);
		initeData(kid);
		
		tvsendmoresms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 短信群发
				if(infolist == null){
					return;// 详情(学员列表)还没有到
				}
				// Numbers are joined with ";" and get no trailing separator. For students with
				// numbers A, B and C, the loop adds "A;B;" and the check below adds "C", giving
				// "smsto:A;B;C".
				StringBuffer sb = new StringBuffer();
				int i;
				for(i=0; i<infolist.size()-1;i++){
					StudentInfoExam in = infolist.get(i);
					sb.append(in.getDianhua());
					sb.append(";");
				}
				// With an empty list, i is 0, size()-1 is -1, and only "smsto:" is sent.
				if(i == infolist.size()-1){
					StudentInfoExam info2 = infolist.get(i);
					sb.append(info2.getDianhua());
				}
				Uri smsToUri = Uri.parse("smsto:"+sb);
				Intent intent = new Intent(Intent.ACTION_VIEW,smsToUri);
				intent.putExtra("sms_body","hhaha");
				startActivity(intent);

			}
		});
		edit.setOnClickListener(this);
	}
	
	private void initeData(String kid){
		NetWorkUtils instance = new NetWorkUtils().getInstance();
		MineNetInterface minenetinterface = new MineNetInterface().getInstance();
		// Results of this request arrive asynchronously in examdetail.
		instance.work(minenetinterface.getexamstudentdetail(this, kid), examdetail);
	}
	
	// 删除单个考试数据
	private NetWorkCallBack<BaseResult> delKaoshiinfo = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String string) {
			String delete = JsonUtils.parseDelteExam(string);
			// "2" means the delete failed and "1" means it succeeded. Any other value shows
			// nothing and keeps the screen open.
			if("2".equals(delete)){
				Toast.makeText(ExamDetailInformation.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
			if("1".equals(delete)){
				Toast.makeText(ExamDetailInformation.this, "删除成功", Toast.LENGTH_SHORT).show();
				// The launching intent is reused as the result, so the caller gets back the list
				// position it passed in and can drop that row.
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
	private void initeDeleteData(String kid){
		NetWorkUtils instance = new NetWorkUtils().getInstance();
		MineNetInterface minenetinterface = new MineNetInterface().getInstance();
		instance.work(minenetinterface.delKaoshiinfo(this, kid), delKaoshiinfo);
	}
	
	private void initeview(){
		
		ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
		
		date = (TextView) findViewById(R.id.datebtn);
		course = (TextView) findViewById(R.id.course);
		examfield = (TextView) findViewById(R.id.examfield);
		lv_addexam = (MyListView) findViewById(R.id.lv_addexam);
		tvsendmoresms = (TextView) findViewById(R.id.sendmoresms);
		edit = (LinearLayout) findViewById(R.id.editexaminfo);
		sendsms = (LinearLayout) findViewById(R.id.sendsms);
		// The sendsms layout opens the delete confirmation. Its content view is set after show(),
		// with dialog_yes sending the delete and dialog_no only dismissing.
		sendsms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(ExamDetailInformation.this).inflate(R.layout.dialog_delete, null);
				final AlertDialog dialog = new AlertDialog.Builder(ExamDetailInformation.this).create();
				dialog.show();
				dialog.getWindow().setContentView(layout);
				TextView btnCancel = (TextView) layout.findViewById(R.id.dialog_no);
				btnCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView btnOK = (TextView) layout.findViewById(R.id.dialog_yes);
				btnOK.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog closes at once, but the activity finishes only when
						// delKaoshiinfo receives "1".
						initeDeleteData(kid);
						dialog.dismiss();
					}
				});
			}
		});
		
		iv_return.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.editexaminfo:
			// Opens only once the detail with its student list has loaded, and passes the displayed
			// texts.
			if(infolist == null){
				break;
			}
			Intent intent = new Intent(this,EditAddExamActivity.class);
			Bundle bundle = new Bundle();
			// The edit screen receives the texts as displayed, so the date is the trimmed part and
			// the subject is its label rather than the numeric code.
			bundle.putString("time", date.getText().toString());
			bundle.putString("course", course.getText().toString());
			bundle.putString("field", examfield.getText().toString());
			bundle.putString("kid", kid);
			// putParcelableArrayList needs StudentInfoExam to be Parcelable.
			bundle.putParcelableArrayList("list", infolist);
			intent.putExtras(bundle);
			startActivity(intent);
		default:
			break;
		}
	}

}
