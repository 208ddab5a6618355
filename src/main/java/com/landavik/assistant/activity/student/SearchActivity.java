/*
 * Searches students as the user types and lets subject or top actions be applied to the results.
 * Every text change sends a search request, and its response replaces studentList and rebuilds the
 * list adapter. Tapping a row opens that student's detail screen. The adapter is given mHandler
 * and reports row actions as messages 10011–10016, which the handler turns into passSubject or top
 * requests. xid and changeSubject are stored before each request so coldCallBack can update the
 * matching student once the server reports success.
 */
package com.landavik.assistant.activity.student;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.StudentManager;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced as a whole by each search response; the click listener and coldCallBack read this
	 * field, so they see the same list the adapter was built from.
	 */
	private ArrayList<StudentManager> studentList;
	private StudentManagerAdapter studentAdapter;
	private CustomListView listView;
	private ArrayList<StudentManager> delete1List;
	private EditText editEdt;
	private Button submitBtn;
	/**
	 * Set by mHandler just before a request and read back in coldCallBack: "1"–"5" is the new
	 * subject, and null means the action does not change the subject. A message arriving before an
	 * earlier response overwrites this and xid, so the callback uses the newest values.
	 */
	private String changeSubject = "";
	private int xid;
	private SystemUtil su;
	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initData();
		initView();
	}

	private void initView() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		listView = (CustomListView) findViewById(R.id.list);
		editEdt = (EditText) findViewById(R.id.search_edit);
		submitBtn = (Button) findViewById(R.id.search_submit);
		submitBtn.setOnClickListener(this);
		editEdt.addTextChangedListener(watcher);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				Bundle bundle = new Bundle();
				// List positions are shifted down by one before indexing studentList, so the row
				// reported at position 1 is studentList item 0.
				bundle.putSerializable("student", studentList.get(index-1));
				bundle.putInt("position",index-1);
				openActivity(StudentDetailActivity.class, bundle);
			}
		});
	}

	private void initData() {
		delete1List = new ArrayList<StudentManager>();
		studentList = new ArrayList<StudentManager>();
		su = new SystemUtil(SearchActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_submit:
			// The submit button only closes the screen; searching is driven by the text watcher.
			finish();
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Codes 10011–10015 each send passSubject with the subject 1–5 that matches the code's
			// last digit; for example, 10013 sends 3 and records "3" for the local update.
			case 10011:
				changeSubject = "1";
				// The sender must put the student's id as an Integer under "studentManager"; a
				// missing value or one of another type throws here.
				xid = (Integer) msg.getData().get("studentManager");
				new NetWorkUtils().getInstance().work(
						new NetInterface().getInstance().passSubject(
								SearchActivity.this, xid + "", 1),
						coldCallBack);

				break;

			case 10012:
				changeSubject = "2";
				xid = (Integer) msg.getData().get("studentManager");
				new NetWorkUtils().getInstance().work(
						new NetInterface().getInstance().passSubject(
								SearchActivity.this, xid + "", 2),
						coldCallBack);
				break;

			case 10013:
				changeSubject = "3";
				xid = (Integer) msg.getData().get("studentManager");
				new NetWorkUtils().getInstance().work(
						new NetInterface().getInstance().passSubject(
								SearchActivity.this, xid + "", 3),
						coldCallBack);
				break;

			case 10014:
				changeSubject = "4";
				xid = (Integer) msg.getData().get("studentManager");
				new NetWorkUtils().getInstance().work(
						new NetInterface().getInstance().passSubject(
								SearchActivity.this, xid + "", 4),
						coldCallBack);
				break;


			case 10015:
				changeSubject = "5";
				xid = (Integer) msg.getData().get("studentManager");
				new NetWorkUtils().getInstance().work(
						new NetInterface().getInstance().passSubject(
								SearchActivity.this, xid + "", 5),
						coldCallBack);
				break;


			case 10016:
				// A top request leaves the subject unchanged, so changeSubject is null and
				// coldCallBack skips the local edit.
				changeSubject = null;
				xid = (Integer) msg.getData().get("studentManager");
				new NetWorkUtils().getInstance()
						.work(new NetInterface().getInstance().top(
								SearchActivity.this, xid + ""), coldCallBack);
				break;

			default:
				break;

			}
		}

	};
	private NetWorkCallBack<BaseResult> searchStudentCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			paging(json);
		}
	};
	private NetWorkCallBack<BaseResult> coldCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			// Only a parsed result of 1 counts as success; the new subject is then written to
			// every entry whose id equals xid.
			if (JsonUtils.parseMsg(json) == 1) {
				toast("操作成功");
				for (StudentManager student : studentList) {
					if (xid == student.getId() && changeSubject != null) {
						student.setSubject(changeSubject);
					}
				}
			} else {
				return;
			}
		}
	};
	private NetWorkCallBack<BaseResult> pushCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
		}
	};
	TextWatcher watcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each change, including clearing the box, sends a new search with the full current
			// text and the openID from SystemUtil; responses arrive through searchStudentCallBack.
			temp = s;
			new NetWorkUtils().getInstance().work(
					new NetInterface().getInstance().searchStudent(
							SearchActivity.this, su.showOpenID(),
							s.toString()), searchStudentCallBack);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	private void paging(String json) {
		// A fresh adapter is built over the new list instead of updating the old one, so the view
		// and studentList refer to the same list.
		studentList = JsonUtils.parseStudentManagerList(json);
		initListView5();
	}

	private String createStr() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < delete1List.size() - 1; i++) {
			sb.append(delete1List.get(i).getId()).append(",");
		}
		sb.append(delete1List.get(delete1List.size() - 1).getId());
		return sb.toString();
	}

	private void initListView5() {
		studentAdapter = new StudentManagerAdapter(SearchActivity.this,
				studentList, mHandler, screenWidth, true, screenWidth);
		listView.setAdapter(studentAdapter);
		 
	}
}
