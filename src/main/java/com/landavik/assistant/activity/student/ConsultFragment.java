/*
 * Shows one tab of a student roster, chosen by position: 0 is the trial list (studentZixunList)
 * and 1 to 5 are the subject and graduated lists, each fetched ten rows per page. onViewCreated
 * runs initData, which resets the counters and lists and sends the first request, then initView,
 * which binds the shared R.id.list to the field for this position. Each reply reaches a
 * NetWorkCallBack that hands the JSON to the matching paging method, which derives the page count,
 * appends rows and builds or refreshes the adapter. Scrolling to the end calls loadData for the
 * next page in the current sort order, while newPaixu and letterPaixu restart from page one. Row
 * actions arrive as messages on mHandler and become enrol, subject-change, delete or pin requests
 * whose callbacks ask the hosting StudentActivity to reload this position.
 */
package com.landavik.assistant.activity.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.landavik.assistant.App;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.mine.SharePopWindow;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.model.CoachCard;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.model.Share;
import com.landavik.assistant.model.StudentManager;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;
import com.landavik.assistant.view.CustomProgressDialog;

import java.util.ArrayList;

/**
 * The host must be a StudentActivity, because the replies cast getActivity() to it to report
 * counts and request reloads. initView binds only the list view for the current position, so the
 * paging method of any other position would find its list view null.
 */
@SuppressLint({ "ValidFragment", "CutPasteId" })
public class ConsultFragment extends Fragment implements MyStudentItemAdapter.Callback, MyStudentItemAdapter.Moreback, View.OnClickListener {

    // Built anew by every click(); the back-key listener dismisses it and sets it to null.
    private PopupWindow pop;
	// Tab index 0 to 5 that selects which list, counters, subject string, adapter and list view
	// this instance uses; onCreateView reads it back from the arguments so a re-created fragment
	// keeps it.
	private int position;
	private OnCountsListener listener;

	
	// Empty-state panel: paging1 to paging5 show it when their first page is empty and hide it
	// otherwise, while paging hides it when its first page has rows and otherwise leaves it as it
	// is.
	private LinearLayout noStudentLinear;
	private Button noStudentBtn;

	// 分享布局
	private LinearLayout shareCardLinear;
	// shareCardLinear is made visible when the share-status reply reports 1; its button opens
	// SharePopWindow with studentShare.
	private Button shareCardBtn;
	
	// 生成学员分享卡
	private LinearLayout createCardLinear;
	// createCardLinear is made visible when the share-status reply reports 2; its button fetches
	// the coach card and then opens the web page.
	private Button createCardBtn;
	
	// 试听学员
	private ArrayList<StudentManager> studentZixunList;
	private CustomListView listView;
	// pageCount is the total row count divided by ten and rounded up, set from the first page's
	// reply; pageCurrent is the 1-based page most recently requested. The other five lists keep
	// the same pair with suffix 1 to 4 and S.
	private int pageCount;
	private int pageCurrent = 1;

	// 科目1学员
	private ArrayList<StudentManager> studentSubject1List;
	private CustomListView listView2;
	private int pageCount1;
	private int pageCurrent1 = 1;
	
	// 科目2学员
	private ArrayList<StudentManager> studentSubject2List;
	private CustomListView listView3;
	private int pageCount2;
	private int pageCurrent2 = 1;
	
	// 科目3学员
	private ArrayList<StudentManager> studentSubject3List;
	private CustomListView listView4;
	private int pageCount3;
	private int pageCurrent3 = 1;
	
	// 科目4学员
	private ArrayList<StudentManager> studentSubject4List;
	private CustomListView listView5;
	private int pageCount4;
	private int pageCurrent4 = 1;
	
	// 结业学员
	private ArrayList<StudentManager> studentStopList;
	private CustomListView listView6;
	private int pageCountS;
	private int pageCurrentS = 1;

	// Screen width in pixels, measured in onCreateView and passed twice to each
	// StudentManagerAdapter.
	private int screenWidth;
	
	// Sort order that loadData uses for positions 1 to 5: 0 is getStudentList, 1 is
	// newPaixuStudentList and 2 is letterPaixuStudentList. initData resets it to 0, and newPaixu
	// and letterPaixu set it to 1 and 2.
	private int paixuStyle = 0;
	
	// Read from SystemUtil in initData and sent with every list and action request; it is also
	// placed in the web page path that coachInfoCallBack opens.
	private String openID;
	private CustomProgressDialog progressDialog = null;
	// One adapter per position: studentAdapter serves position 0 and studentAdapter2 to
	// studentAdapter6 serve positions 1 to 5. Each is created by the matching initListView method
	// when a first-page reply arrives.
	private StudentManagerAdapter studentAdapter;
	private StudentManagerAdapter studentAdapter2;
	private StudentManagerAdapter studentAdapter3;
	private StudentManagerAdapter studentAdapter4;
	private StudentManagerAdapter studentAdapter5;
	private StudentManagerAdapter studentAdapter6;
	// Posted to mHandler by loadData when it sends no request: for position 0 once past the last
	// page, and for positions 1 to 5 when paixuStyle is none of 0, 1 or 2. mHandler's switch has
	// no case for this value, so the message falls to its default branch.
	private static final int LOAD_DATA_FINISH = 101;
	
	// Subject number set by mHandler before a subject change; studentCallBack2 chooses paging1 to
	// paging5 from it instead of from position. Code 10015 sets it to 5 only outside position 0.
	private int refush = 0;
	// Share state parsed by studentShareCallBack; it stays null until that reply arrives and is
	// handed to SharePopWindow when the share button is clicked.
	private Share studentShare;
	
	@Override
	public void click(View v) {
		// A new popup is inflated from popwindow_item on each call; its width is a quarter of the
		// value read into windWidth and its height is windHeigth.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_item, null);   
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int windWidth  = manager.getDefaultDisplay().getHeight();
		int windHeigth = manager.getDefaultDisplay().getWidth();
	    pop = new PopupWindow(view,windWidth/4, windHeigth);
	    // Focusable together with a background drawable and outside-touchable lets a touch outside
	    // the popup close it.
	    pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});
		// The back key closes the popup and drops the reference; returning true marks the key as
		// handled, and other keys return false so they pass on.
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean backFlag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					pop.dismiss();
					pop = null;
					backFlag = true;
				}
				return backFlag;
			}
		});
		// Shown centred on the screen, then shifted by 120 pixels on x and -150 on y.
		pop.showAtLocation(view, Gravity.CENTER, 120, -150);
	}
	
	@Override
	public void moreclick(View v) {
	}
	
	/**
	 * 打开progressDialog
	 */
	private void startProgressDialog() {
		// The dialog is created lazily and shown only if it is not already showing; both steps
		// need an attached activity.
		if (progressDialog == null && getActivity() != null)
			progressDialog = CustomProgressDialog.createDialog(getActivity());

		if (!progressDialog.isShowing() && getActivity() != null) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭progressDialog
	 */
	private void stopProgressDialog() {
		// Dismisses, cancels and forgets the dialog, so the next startProgressDialog builds a
		// fresh one; with no dialog it does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	// The system re-creates a fragment through this no-argument form; its position comes back
	// from the arguments in onCreateView.
	public ConsultFragment() {
		super();
	}

	// Stores position both in the field and in the arguments bundle, so the value survives when
	// the system rebuilds the fragment through the no-argument constructor. The six lists made
	// here are replaced again by initData once the view exists.
	public ConsultFragment(int position) {
		super();
		this.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
		studentZixunList = new ArrayList<StudentManager>();
			
		// 科目1学员
		studentSubject1List = new ArrayList<StudentManager>();
		
		// 科目2学员
		studentSubject2List = new ArrayList<StudentManager>();
			
		// 科目3学员
		studentSubject3List = new ArrayList<StudentManager>();
			
		// 科目4学员
		studentSubject4List = new ArrayList<StudentManager>();
		
		// 结业学员
		studentStopList = new ArrayList<StudentManager>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Screen width is measured here because the adapters built later in the paging methods
		// need it; position is read back from the arguments for an instance made by the
		// no-argument constructor.
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; 
		position = getArguments().getInt("position");

		return inflater.inflate(R.layout.fragment_student_manager, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initData runs first so the lists and counters are fresh before the first request goes
		// out, and initView then binds the list view fields that the paging methods dereference
		// when replies arrive.
		super.onViewCreated(view, savedInstanceState);
		initData();
		initView();
	}
	
	// Hooks the three panel buttons to onClick, then sets up the list for this position:
	// pull-to-refresh is turned off and reaching the end of the list calls loadData(1).
	private void initView() {
		
		// 没有学员页面布局
		noStudentLinear = (LinearLayout) getView().findViewById(R.id.no_student_linear);
		noStudentBtn = (Button) getView().findViewById(R.id.no_student_btn);
		noStudentBtn.setOnClickListener(this);
		
		// 生成学员分享卡
		createCardLinear = (LinearLayout) getView().findViewById(R.id.create_card_linear);
		createCardBtn = (Button) getView().findViewById(R.id.create_card_btn);
		createCardBtn.setOnClickListener(this);
		
		// 分享学员分享卡
		shareCardLinear = (LinearLayout) getView().findViewById(R.id.share_card_linear);
		shareCardBtn = (Button) getView().findViewById(R.id.share_card_btn);
		shareCardBtn.setOnClickListener(this);

		// All six cases look up the same R.id.list; only the field that holds it changes with
		// position. Case 0 sets no item-click listener.
		switch (position) {
		case 0:
			listView = (CustomListView) getView().findViewById(R.id.list);
			listView.onRefreshComplete();
			listView.setCanRefresh(false);
			listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadData(1);
				}
			});
			break;
		case 1:
			listView2 = (CustomListView) getView().findViewById(R.id.list);
			listView2.onRefreshComplete();
			listView2.setCanRefresh(false);
			
			// 增加点击事件
			listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			    // The clicked position minus one is used as the list index: clicking position 1
			    // opens element 0 of studentSubject1List, and that same index goes to
			    // StudentDetailActivity as "position".
			    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			    	Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("student", studentSubject1List.get(index - 1));
					bundle.putInt("position", index - 1);
					intent.putExtras(bundle);
					getActivity().startActivity(intent); 
			    }
			});
			
			listView2.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadData(1);
				}
			});
			break;
		case 2:
			listView3 = (CustomListView) getView().findViewById(R.id.list);
			listView3.onRefreshComplete();
			listView3.setCanRefresh(false);
			
			// 增加点击事件
			listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			    // Same as position 1, but reads from studentSubject2List.
			    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			    	Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("student", studentSubject2List.get(index - 1));
					bundle.putInt("position", index - 1);
					intent.putExtras(bundle);
					getActivity().startActivity(intent); 
			    }
			});
			
			listView3.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadData(1);
				}
			});
			break;
		case 3:
			listView4 = (CustomListView) getView().findViewById(R.id.list);
			listView4.onRefreshComplete();
			listView4.setCanRefresh(false);
			
			// 增加点击事件
			listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			    	Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("student", studentSubject3List.get(index - 1));
					bundle.putInt("position", index - 1);
					intent.putExtras(bundle);
					getActivity().startActivity(intent); 
			    }
			});
			
			listView4.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadData(1);
				}
			});
			break;
		case 4:
			listView5 = (CustomListView) getView().findViewById(R.id.list);
			listView5.onRefreshComplete();
			listView5.setCanRefresh(false);
			
			// 增加点击事件
			listView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			    	Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("student", studentSubject4List.get(index - 1));
					bundle.putInt("position", index - 1);
					intent.putExtras(bundle);
					getActivity().startActivity(intent); 
			    }
			});
			
			listView5.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadData(1);
				}
			});
			break;
		case 5:
			listView6 = (CustomListView) getView().findViewById(R.id.list);
			listView6.onRefreshComplete();
			listView6.setCanRefresh(false);
			
			// 增加点击事件
			listView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			    // Same as position 1, but reads from studentStopList, the position 5 list.
			    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			    	Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("student", studentStopList.get(index - 1));
					bundle.putInt("position", index - 1);
					intent.putExtras(bundle);
					getActivity().startActivity(intent); 
			    }
			});
			
			listView6.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadData(1);
				}
			});
			break;
		}
	}

	private void initData() {
		// Every counter goes back to page 1 and the sort order to 0, and all six lists are
		// replaced, so a re-created view never shows rows from an earlier load.
		pageCurrent = pageCurrent1 = pageCurrent2 = pageCurrent3 = pageCurrent4 = pageCurrentS = 1;
		paixuStyle = 0;
		studentZixunList = new ArrayList<StudentManager>();
		// 科目1学员
		studentSubject1List = new ArrayList<StudentManager>();
			
		// 科目2学员
		studentSubject2List = new ArrayList<StudentManager>();
					
		// 科目3学员
		studentSubject3List = new ArrayList<StudentManager>();
			
		// 科目4学员
		studentSubject4List = new ArrayList<StudentManager>();
		
		// 结业学员
		studentStopList = new ArrayList<StudentManager>();
		
		// The identifier is read before the switch because each request below sends it.
		SystemUtil su = new SystemUtil(getActivity());
        openID = su.showOpenID();
        
		// Requests the first page of ten: position 0 uses getZixun with "desc" and its own
		// callback, while positions 1 to 5 pass their number as a string to getStudentList and
		// share studentCallBack, which dispatches back by position.
		switch (position) {
		case 0:
			new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getZixun(this.getActivity(), openID, "desc", 10, pageCurrent), zixunCallBack);
			break;
		case 1:
			new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(this.getActivity(), openID, "1", 10, pageCurrent1), studentCallBack);
			break;
		case 2:
			new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(this.getActivity(), openID, "2", 10, pageCurrent2), studentCallBack);
			break;
		case 3:
			new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(this.getActivity(), openID, "3", 10, pageCurrent3), studentCallBack);
			break;
		case 4:
			new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(this.getActivity(), openID, "4", 10, pageCurrent4), studentCallBack);
			break;
		case 5:
			new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(this.getActivity(), openID, "5", 10, pageCurrentS), studentCallBack);
			break;
		}
	}

	// Callback type taking a position and its total; setOnCountsListener only stores it in
	// listener, and the counts in this file go to StudentActivity.setNum.
	public interface OnCountsListener {
		public void CountsListener(int position, int total);
	}

	public void setOnCountsListener(OnCountsListener listener) {
		this.listener = listener;
	}

	/****************** 请求数据的回调 ******************/
	// 初始化试听学员列表
	private NetWorkCallBack<BaseResult> zixunCallBack = new NetWorkCallBack<BaseResult> () {

		@Override
		public void onComplete(String json) {
			// Every position-0 reply, first page or later, goes through paging, which tells them
			// apart by pageCurrent.
			paging(json);
		}
	};
	
	// 初始化学员列表
	private NetWorkCallBack<BaseResult> studentCallBack = new NetWorkCallBack<BaseResult> () {

		@Override
		public void onComplete(String json) {
			// Picks the paging method by the field position, so this callback serves positions 1
			// to 5; a reply while position is 0 matches no case and is dropped.
			switch (position) {
			case 1:
				paging1(json);
				break;
			case 2:
				paging2(json);
				break;
			case 3:
				paging3(json);
				break;
			case 4:
				paging4(json);
				break;
			case 5:
				paging5(json);
				break;
			}
		}
	};
	
	// 初始化学员列表
		private NetWorkCallBack<BaseResult> studentCallBack2 = new NetWorkCallBack<BaseResult> () {

			@Override
			public void onComplete(String json) {
				// Picks the paging method from refush, the subject last stored by mHandler, rather
				// than from this tab's position.
				switch (refush) {
				case 1:
					paging1(json);
					break;
				case 2:
					paging2(json);
					break;
				case 3:
					paging3(json);
					break;
				case 4:
					paging4(json);
					break;
				case 5:
					paging5(json);
					break;
				}
			}
		};
	
	// 变更科目、置顶
	private NetWorkCallBack<BaseResult> coldCallBack = new NetWorkCallBack<BaseResult> () {

		@Override
		public void onComplete(String json) {
			// Success means the reply parses to 1 while the fragment is still attached; then a
			// toast is shown and the host reloads this position through StudentActivity.update.
			// Any other result shows nothing.
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1 && getActivity() != null) {
				Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_LONG).show();
				((StudentActivity) getActivity()).update(position);
			}
		}
	};
	
	// 学员分享卡状态
	private NetWorkCallBack<BaseResult> studentShareCallBack = new NetWorkCallBack<BaseResult> () {

		@Override
		public void onComplete(String json) {
			// The parsed msg decides which panel appears: 2 shows the create-card panel, 1 shows
			// the share-card panel, and other values leave both as they are. paging sends this
			// request when position 0's first page is empty.
			studentShare = JsonUtils.parseShare(json);
			
			if (studentShare.getMsg() == 2) {
				// 生成分享卡
				createCardLinear.setVisibility(View.VISIBLE);
			} else if (studentShare.getMsg() == 1) {
				// 分享卡
				shareCardLinear.setVisibility(View.VISIBLE);
			}
		}
	};
	
	// 删除试听学员
	private NetWorkCallBack<BaseResult> delZixunCallBack = new NetWorkCallBack<BaseResult> () {

		@Override
		public void onComplete(String json) {
			// Same success rule as coldCallBack: a parsed 1 with an attached activity shows a
			// toast and asks the host to reload this position.
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1 && getActivity() != null) {
				Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_LONG).show();
				((StudentActivity) getActivity()).update(position);
			}
		}
	};

	// 入学
	private NetWorkCallBack<BaseResult> addStudentCallBack = new NetWorkCallBack<BaseResult> () {

		@Override
		public void onComplete(String json) {
			// Enrolling a trial student takes two requests: once addstudentinfo succeeds the trial
			// entry is deleted by id, and delZixunCallBack then triggers the reload. xid is read
			// when the reply arrives, so it holds the id from whichever message mHandler handled
			// last.
			int msg = JsonUtils.parseMsg(json);
			if (msg == 1) {
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().delZixunStudent(getActivity(), xid), delZixunCallBack);
			}
		}
	};

	/****************** 网络请求回调结束 ******************/

	@Override
	public void onClick(View v) {
		// Each action matches both the panel id and the button id, though initView registers this
		// listener on the three buttons alone.
		switch (v.getId()) {
		case R.id.no_student_linear:
		case R.id.no_student_btn:
			Intent intent = new Intent(getActivity(), HandAddActivity.class);
			getActivity().startActivity(intent);
			break;
			
		case R.id.create_card_linear:
		case R.id.create_card_btn:
			// A card needs the "mine" object from App with a non-empty phone number; a null object
			// or empty tel shows the login toast instead of sending coachCard.
			Mine mine = (Mine) App.get("mine");
			if (mine != null && !"".equals(mine.getTel())) {
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().coachCard(mine.getTel()), coachInfoCallBack);
			} else {
				Toast.makeText(getActivity(), "您还没有登录，请先登录", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.share_card_linear:
		case R.id.share_card_btn:
			// Uses studentShare as studentShareCallBack left it; that reply makes the share panel
			// visible when its msg is 1.
			SharePopWindow share = new SharePopWindow(getActivity(), studentShare);
			share.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}
	}
	
	// 获取教练卡
	private NetWorkCallBack<BaseResult> coachInfoCallBack = new NetWorkCallBack<BaseResult> () {

		@Override
		public void onComplete(String json) {
			// On a parsed 1 with an attached activity, the coach card is stored in App under
			// "coach_card" before WebActivity starts, and the page path carries openID with type
			// self; any other reply does nothing.
			if (JsonUtils.parseMsg(json) == 1 && getActivity() != null) {
				CoachCard coachCard = JsonUtils.parseCoachCard(json);
				App.put("coach_card", coachCard);
				
				Intent createIntent = new Intent(getActivity(), WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", "http://www.coach-app.example/index.php/Share/content_app/openid/" + openID + "/type/self");
				createIntent.putExtras(bundle);
				getActivity().startActivity(createIntent);
			}
		}
	};

	// Handles position 0 replies. A first page takes its total, reports it to the host as count 0,
	// derives pageCount and builds the adapter; a later page appends rows, refreshes the adapter,
	// turns load-more off once pageCurrent reaches pageCount, and ends the load-more state.
	private void paging(String json) {
		if (pageCurrent == 1) {
			ArrayList<StudentManager> firstList = JsonUtils.parseStudentManagerBookList(json);

			int total = 0;
			// The total comes from the first row's getTotal, so an empty first page leaves it at 0
			// and asks for the share-card state instead of hiding the empty panel.
			if (firstList != null && firstList.size() > 0) {
				total = firstList.get(0).getTotal();
				noStudentLinear.setVisibility(View.GONE);
			} else {
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentShare(openID), studentShareCallBack);
			}
			
			if (getActivity() != null)
				((StudentActivity) getActivity()).setNum(0, total);

			// Pages of ten, rounded up: total 23 gives 23 / 10 + 1 = 3 pages, total 20 gives
			// exactly 2, and total 0 gives 0.
			if(total % 10 == 0) pageCount = total / 10;
			else pageCount = total / 10 + 1;

			// addAll takes the parsed list as it is, so this step relies on JsonUtils returning a
			// list rather than null.
			studentZixunList.addAll(firstList);

			this.initListView();
		} else {
			ArrayList<StudentManager> otherList = JsonUtils.parseStudentManagerBookList(json);

			studentZixunList.addAll(otherList);
			studentAdapter.notifyDataSetChanged();

			// Example: with pageCount 3, the reply for page 3 turns load-more off, so the list
			// stops asking for page 4.
			if (pageCurrent >= pageCount) {
				listView.setCanLoadMore(false);
			}

			listView.onLoadMoreComplete();
		}
	}
	
	// Id of the student named by the last row-action message; written by mHandler and read later
	// by addStudentCallBack.
	private int xid;
	
	// Receives row actions, each carrying the student id as an Integer under "studentManager" in
	// its data bundle. Codes 10011 to 10014 move a student to subject 1 to 4: on position 0 the
	// trial row with that id is enrolled through addstudentinfo, elsewhere passSubject is sent.
	// 10015 deletes a trial student on position 0 or passes subject 5 elsewhere, and 10016 pins
	// the student to the top.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 科目1
			case 10011:
				// refush is set before the request so studentCallBack2 knows the target subject,
				// and xid is kept in a field because addStudentCallBack needs it after the reply.
				refush = 1;
				xid = (Integer) msg.getData().get("studentManager");
				switch (position) {
					case 0:
						// The loop checks every row instead of stopping at the first match, so a
						// duplicated id would send one enrol request per matching row.
						for (int i = 0; i < studentZixunList.size(); i++) {
							if (studentZixunList.get(i).getId() == xid) {
								StudentManager studentManager = studentZixunList.get(i);
								new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addstudentinfo(getActivity(), openID, studentManager.getName(), studentManager.getPhone(), "1", studentManager.getRemark()), addStudentCallBack);
							}
						}
						break;
		
					default:
						// Outside position 0 the id goes as a string and the subject number as an
						// int; coldCallBack handles the reply.
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().passSubject(getActivity(), xid + "", 1), coldCallBack);
						break;
				}
				break;
				
			// 科目2
			case 10012:
				refush = 2;
				xid = (Integer) msg.getData().get("studentManager");
				switch (position) {
					case 0:
						for (int i = 0; i < studentZixunList.size(); i++) {
							if (studentZixunList.get(i).getId() == xid) {
								StudentManager studentManager = studentZixunList.get(i);
								new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addstudentinfo(getActivity(), openID, studentManager.getName(), studentManager.getPhone(), "2", studentManager.getRemark()), addStudentCallBack);
							}
						}
						break;
		
					default:
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().passSubject(getActivity(), xid + "", 2), coldCallBack);
						break;
				}
				break;

			// 科目3
			case 10013:
				refush = 3;
				xid = (Integer) msg.getData().get("studentManager");
				switch (position) {
					case 0:
						for (int i = 0; i < studentZixunList.size(); i++) {
							if (studentZixunList.get(i).getId() == xid) {
								StudentManager studentManager = studentZixunList.get(i);
								new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addstudentinfo(getActivity(), openID, studentManager.getName(), studentManager.getPhone(), "3", studentManager.getRemark()), addStudentCallBack);
							}
						}
						break;
							
					default:
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().passSubject(getActivity(), xid + "", 3), coldCallBack);
						break;
				}
				break;

			// 科目4
			case 10014:
				refush = 4;
				xid = (Integer) msg.getData().get("studentManager");
				switch (position) {
					case 0:
						for (int i = 0; i < studentZixunList.size(); i++) {
							if (studentZixunList.get(i).getId() == xid) {
								StudentManager studentManager = studentZixunList.get(i);
								new NetWorkUtils().getInstance().work(new NetInterface().getInstance().addstudentinfo(getActivity(), openID, studentManager.getName(), studentManager.getPhone(), "4", studentManager.getRemark()), addStudentCallBack);
							}
						}
						break;
								
					default:
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().passSubject(getActivity(), xid + "", 4), coldCallBack);
						break;
				}
				break;

			// 放弃(结业)
			case 10015:
				xid = (Integer) msg.getData().get("studentManager");
				switch (position) {
					case 0:
						// On position 0 the trial entry is deleted directly, without enrolling,
						// and refush keeps its previous value.
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().delZixunStudent(getActivity(), xid), delZixunCallBack);
						break;
								
					default:
						refush = 5;
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().passSubject(getActivity(), xid + "", 5), coldCallBack);
						break;
				}
				break;
											
			// 置顶
			case 10016:
				xid = (Integer) msg.getData().get("studentManager");
				// Pinning is sent the same way on every position and shares coldCallBack, so
				// success reloads this position.
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().top(getActivity(), xid + ""), coldCallBack);

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	// 初始化试听学员列表
	private void initListView() {
		// A new adapter is built on every first-page reply, so after newPaixu or letterPaixu
		// replace the list the adapter wraps the new one. Position 0 passes false as the fifth
		// argument where positions 1 to 5 pass true. When all rows fit on one page the load-more
		// footer is removed at once.
		if (getActivity() != null){
			studentAdapter = new StudentManagerAdapter(getActivity(), studentZixunList, mHandler, screenWidth, false, screenWidth);
			listView.setAdapter(studentAdapter);

			if (pageCount <= 1) {
				listView.onLoadMoreCompleteAndRemoveFooter();
			}
		}
	}

	// Same flow as paging, but the total comes from JsonUtils.parseCount and the empty panel is
	// shown again when the first page is empty. Example: total 7 gives pageCount1 of 1, so
	// initListView1 removes the footer and loadData requests no further page.
	private void paging1(String json) {
		if (pageCurrent1 == 1) {
			int total = JsonUtils.parseCount(json);
			
			if (getActivity() != null)
				((StudentActivity) getActivity()).setNum(1, total);
			
			if(total % 10 == 0) pageCount1 = total / 10;
			else pageCount1 = total / 10 + 1;
			
			ArrayList<StudentManager> firstList = JsonUtils.parseStudentManagerList(json);
			
			if (firstList != null && firstList.size() > 0)
				noStudentLinear.setVisibility(View.GONE);
			else 
				noStudentLinear.setVisibility(View.VISIBLE);
			
			studentSubject1List.addAll(firstList);
			
			this.initListView1();
		} else {
			ArrayList<StudentManager> otherList = JsonUtils.parseStudentManagerList(json);

			studentSubject1List.addAll(otherList);
			// The adapter exists only after a first-page reply has run initListView1, so a
			// later-page reply depends on that order.
			studentAdapter2.notifyDataSetChanged();

			if (pageCurrent1 >= pageCount1) {
				listView2.setCanLoadMore(false);
			}

			listView2.onLoadMoreComplete();
		}
	}
	
	private void initListView1() {
		if (getActivity() != null){
			studentAdapter2 = new StudentManagerAdapter(getActivity(), studentSubject1List, mHandler, screenWidth, true, screenWidth);
			listView2.setAdapter(studentAdapter2);

			if (pageCount1 <= 1) {
				listView2.onLoadMoreCompleteAndRemoveFooter();
			}
		}
	}

	// Same flow as paging1 for position 2, with its own counters, list, adapter and list view, and
	// the count reported as index 2.
	private void paging2(String json) {
		if (pageCurrent2 == 1) {
			int total = JsonUtils.parseCount(json);
			
			if (getActivity() != null)
				((StudentActivity) getActivity()).setNum(2, total);
			
			if(total % 10 == 0) pageCount2 = total / 10;
			else pageCount2 = total / 10 + 1;
			
			ArrayList<StudentManager> firstList = JsonUtils.parseStudentManagerList(json);
			
			if (firstList != null && firstList.size() > 0)
				noStudentLinear.setVisibility(View.GONE);
			else 
				noStudentLinear.setVisibility(View.VISIBLE);
			
			studentSubject2List.addAll(firstList);
			
			this.initListView2();
		} else {
			ArrayList<StudentManager> otherList = JsonUtils.parseStudentManagerList(json);

			studentSubject2List.addAll(otherList);
			studentAdapter3.notifyDataSetChanged();

			if (pageCurrent2 >= pageCount2) {
				listView3.setCanLoadMore(false);
			}

			listView3.onLoadMoreComplete();
		}
	}
		
	private void initListView2() {
		if (getActivity() != null){
			studentAdapter3 = new StudentManagerAdapter(getActivity(), studentSubject2List, mHandler, screenWidth, true, screenWidth);
			listView3.setAdapter(studentAdapter3);

			if (pageCount2 <= 1) {
				listView3.onLoadMoreCompleteAndRemoveFooter();
			}
		}
	}
	
	// Same flow as paging1 for position 3, reporting the count as index 3.
	private void paging3(String json) {
		if (pageCurrent3 == 1) {
			int total = JsonUtils.parseCount(json);
			
			if (getActivity() != null)
				((StudentActivity) getActivity()).setNum(3, total);
			
			if(total % 10 == 0) pageCount3 = total / 10;
			else pageCount3 = total / 10 + 1;
			
			ArrayList<StudentManager> firstList = JsonUtils.parseStudentManagerList(json);
			
			if (firstList != null && firstList.size() > 0)
				noStudentLinear.setVisibility(View.GONE);
			else 
				noStudentLinear.setVisibility(View.VISIBLE);
			
			studentSubject3List.addAll(firstList);
			
			this.initListView3();
		} else {
			ArrayList<StudentManager> otherList = JsonUtils.parseStudentManagerList(json);

			studentSubject3List.addAll(otherList);
			studentAdapter4.notifyDataSetChanged();

			if (pageCurrent3 >= pageCount3) {
				listView4.setCanLoadMore(false);
			}

			listView4.onLoadMoreComplete();
		}
	}
	
	private void initListView3() {
		if (getActivity() != null){
			studentAdapter4 = new StudentManagerAdapter(getActivity(), studentSubject3List, mHandler, screenWidth, true, screenWidth);
			listView4.setAdapter(studentAdapter4);

			if (pageCount3 <= 1) {
				listView4.onLoadMoreCompleteAndRemoveFooter();
			}
		}
	}
	
	// Same flow as paging1 for position 4, reporting the count as index 4.
	private void paging4(String json) {
		if (pageCurrent4 == 1) {
			int total = JsonUtils.parseCount(json);
			
			if (getActivity() != null)
				((StudentActivity) getActivity()).setNum(4, total);
			
			if(total % 10 == 0) pageCount4 = total / 10;
			else pageCount4 = total / 10 + 1;
			
			ArrayList<StudentManager> firstList = JsonUtils.parseStudentManagerList(json);
			
			if (firstList != null && firstList.size() > 0)
				noStudentLinear.setVisibility(View.GONE);
			else 
				noStudentLinear.setVisibility(View.VISIBLE);
			
			studentSubject4List.addAll(firstList);
			
			this.initListView4();
		} else {
			ArrayList<StudentManager> otherList = JsonUtils.parseStudentManagerList(json);

			studentSubject4List.addAll(otherList);
			studentAdapter5.notifyDataSetChanged();

			if (pageCurrent4 >= pageCount4) {
				listView5.setCanLoadMore(false);
			}

			listView5.onLoadMoreComplete();
		}
	}
	
	private void initListView4() {
		if (getActivity() != null){
			studentAdapter5 = new StudentManagerAdapter(getActivity(), studentSubject4List, mHandler, screenWidth, true, screenWidth);
			listView5.setAdapter(studentAdapter5);

			if (pageCount4 <= 1) {
				listView5.onLoadMoreCompleteAndRemoveFooter();
			}
		}
	}
	
	// Same flow as paging1 for position 5; the count is reported as index 5 and its counters carry
	// the S suffix.
	private void paging5(String json) {
		if (pageCurrentS == 1) {
			int total = JsonUtils.parseCount(json);
			
			if (getActivity() != null)
				((StudentActivity) getActivity()).setNum(5, total);
			
			if(total % 10 == 0) pageCountS = total / 10;
			else pageCountS = total / 10 + 1;
			
			ArrayList<StudentManager> firstList = JsonUtils.parseStudentManagerList(json);
			
			if (firstList != null && firstList.size() > 0)
				noStudentLinear.setVisibility(View.GONE);
			else 
				noStudentLinear.setVisibility(View.VISIBLE);
			
			studentStopList.addAll(firstList);
			
			this.initListView5();
		} else {
			ArrayList<StudentManager> otherList = JsonUtils.parseStudentManagerList(json);

			studentStopList.addAll(otherList);
			studentAdapter6.notifyDataSetChanged();

			if (pageCurrentS >= pageCountS) {
				listView6.setCanLoadMore(false);
			}

			listView6.onLoadMoreComplete();
		}
	}
	
	private void initListView5() {
		if (getActivity() != null){
			studentAdapter6 = new StudentManagerAdapter(getActivity(), studentStopList, mHandler, screenWidth, true, screenWidth);
			listView6.setAdapter(studentAdapter6);

			if (pageCountS <= 1) {
				listView6.onLoadMoreCompleteAndRemoveFooter();
			}
		}
	}

	// Each call starts a new thread. Only type 1 does anything: the current position's counter is
	// incremented first and then compared with its page count, so with pageCount1 of 3 and
	// pageCurrent1 of 3 the counter becomes 4 and nothing is requested. A next page is fetched
	// with the request that matches paixuStyle and delivered to studentCallBack, or to
	// zixunCallBack for position 0.
	public void loadData(final int type) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				switch (type) {
					case 1:
						switch (position) {
							case 0:
								// Position 0 ignores paixuStyle and always asks with "desc"; past
								// its last page it posts LOAD_DATA_FINISH.
								pageCurrent++;
								if (pageCurrent <= pageCount) {
									new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getZixun(getActivity(), openID, "desc", 10, pageCurrent), zixunCallBack);
								} else {
									Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
									mHandler.sendMessage(_Msg);
								}
								break;
									
							case 1:
								pageCurrent1++;
								// Past pageCount1 nothing is requested or posted, and pageCurrent1
								// keeps its incremented value until initData, newPaixu or
								// letterPaixu resets it.
								if (pageCurrent1 <= pageCount1) {
									if (paixuStyle == 0) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(getActivity(), openID, "1", 10, pageCurrent1), studentCallBack);
									} else if (paixuStyle == 1) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "1", 10, pageCurrent1), studentCallBack);
									} else if (paixuStyle ==2 ) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "1", 10, pageCurrent1), studentCallBack);
									} else {
										// Reached only for a sort style other than 0, 1 or 2.
										Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
										mHandler.sendMessage(_Msg);
									}
								}
								break;
									
							case 2:
								pageCurrent2++;
								if (pageCurrent2 <= pageCount2) {
									if (paixuStyle == 0) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(getActivity(), openID, "2", 10, pageCurrent2), studentCallBack);
									} else if (paixuStyle == 1) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "2", 10, pageCurrent2), studentCallBack);
									} else if (paixuStyle ==2 ) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "2", 10, pageCurrent2), studentCallBack);
									} else {
										Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
										mHandler.sendMessage(_Msg);
									}
								}
								break;
								
							case 3:
								pageCurrent3++;
								if (pageCurrent3 <= pageCount3) {
									if (paixuStyle == 0) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(getActivity(), openID, "3", 10, pageCurrent3), studentCallBack);
									} else if (paixuStyle == 1) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "3", 10, pageCurrent3), studentCallBack);
									} else if (paixuStyle ==2 ) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "3", 10, pageCurrent3), studentCallBack);
									} else {
										Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
										mHandler.sendMessage(_Msg);
									}
								}
								break;
									
							case 4:
								pageCurrent4++;
								if (pageCurrent4 <= pageCount4) {
									if (paixuStyle == 0) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(getActivity(), openID, "4", 10, pageCurrent4), studentCallBack);
									} else if (paixuStyle == 1) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "4", 10, pageCurrent4), studentCallBack);
									} else if (paixuStyle ==2 ) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "4", 10, pageCurrent4), studentCallBack);
									} else {
										Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
										mHandler.sendMessage(_Msg);
									}
								}
								break;
							
							case 5:
								pageCurrentS++;
								if (pageCurrentS <= pageCountS) {
									if (paixuStyle == 0) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getStudentList(getActivity(), openID, "5", 10, pageCurrentS), studentCallBack);
									} else if (paixuStyle == 1) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "5", 10, pageCurrentS), studentCallBack);
									} else if (paixuStyle ==2 ) {
										new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "5", 10, pageCurrentS), studentCallBack);
									} else {
										Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
										mHandler.sendMessage(_Msg);
									}
								}
								break;
							}
						break;
							
					default:
						break;
				}
			}
		};
		thread.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only the position-0 adapter is told to dismiss; the adapters for positions 1 to 5 are
		// not touched here.
		if(studentAdapter != null) studentAdapter.dismiss();
	}

	public void refrush(int position2) {

	}

	// Switches to sort style 1 and restarts the given position at page one: counters reset, an
	// empty list is installed and page 1 is requested, so the paging method's first-page branch
	// builds a new adapter over the new list. Load-more is turned back on first, since the
	// previous order may have switched it off at its last page. The argument picks the case, while
	// the reply dispatches on the field position, so the two need to match.
	public void newPaixu(int position) {
		paixuStyle = 1;
		((CustomListView) getView().findViewById(R.id.list)).setCanLoadMore(true);
		switch (position) {
			case 0:
				pageCurrent = 1;
				pageCount = 0;
				studentZixunList = new ArrayList<StudentManager>();
				// Position 0 still asks with getZixun and "desc"; only positions 1 to 5 change
				// request here.
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getZixun(this.getActivity(), openID, "desc", 10, pageCurrent), zixunCallBack);
				break;
					
			case 1:
				pageCurrent1 = 1;
				pageCount1 = 0;
				studentSubject1List = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "1", 10, pageCurrent1), studentCallBack);
				break;
					
			case 2:
				pageCurrent2 = 1;
				pageCount2 = 0;
				studentSubject2List = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "2", 10, pageCurrent2), studentCallBack);
				break;
					
			case 3:
				pageCurrent3 = 1;
				pageCount3 = 0;
				studentSubject3List = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "3", 10, pageCurrent3), studentCallBack);
				break;
					
			case 4:
				pageCurrent4 = 1;
				pageCount4 = 0;
				studentSubject4List = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "4", 10, pageCurrent4), studentCallBack);
				break;
				
			case 5:
				pageCurrentS = 1;
				pageCountS = 0;
				studentStopList = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().newPaixuStudentList(getActivity(), openID, "5", 10, pageCurrentS), studentCallBack);
				break;
			}
	}

	// Same reset as newPaixu with sort style 2 and letterPaixuStudentList; loadData keeps using
	// that request for later pages until initData or newPaixu changes paixuStyle.
	public void letterPaixu(int position) {
		paixuStyle = 2;
		((CustomListView) getView().findViewById(R.id.list)).setCanLoadMore(true);
		switch (position) {
			case 0:
				pageCurrent = 1;
				pageCount = 0;
				studentZixunList = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getZixun(this.getActivity(), openID, "desc", 10, pageCurrent), zixunCallBack);
				break;
					
			case 1:
				pageCurrent1 = 1;
				pageCount1 = 0;
				studentSubject1List = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "1", 10, pageCurrent1), studentCallBack);
				break;
					
			case 2:
				pageCurrent2 = 1;
				pageCount2 = 0;
				studentSubject2List = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "2", 10, pageCurrent2), studentCallBack);
				break;
					
			case 3:
				pageCurrent3 = 1;
				pageCount3 = 0;
				studentSubject3List = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "3", 10, pageCurrent3), studentCallBack);
				break;
					
			case 4:
				pageCurrent4 = 1;
				pageCount4 = 0;
				studentSubject4List = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "4", 10, pageCurrent4), studentCallBack);
				break;
				
			case 5:
				pageCurrentS = 1;
				pageCountS = 0;
				studentStopList = new ArrayList<StudentManager>();
				new NetWorkUtils().getInstance().work(new NetInterface().getInstance().letterPaixuStudentList(getActivity(), openID, "5", 10, pageCurrentS), studentCallBack);
				break;
			}
	}

}
