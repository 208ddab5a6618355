/*
 * Lists the voice entries fetched for the current openid and lets the user open, add or delete
 * them. onStart re-runs initData and initView, so each return to the screen starts with a new
 * empty list and a new request. Each reply is appended to navigationList through paging, which
 * sets up a fresh adapter. The adapter reports row taps to mHandler with code 10010, and the
 * title-bar text decides whether such a tap opens the entry or deletes it.
 */
package com.landavik.assistant.activity.teach;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Navigation;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;

import java.util.ArrayList;

public class Subject3VoiceListActivity extends BaseActivity implements View.OnClickListener{
	private Button addVoiceBtn;
	private TextView delTxt;
	private CustomListView listView;
	private ArrayList<Navigation> navigationList;
	private VoiceAdapter navigationAdapter;
	/**
	 * Paging counter used by load-more; case 0 of loadData resets it to 1.
	 */
	private int pageCurrent = 1;
	private int pageCount;
	private int position;
	String openID;
	private Navigation navigation;
	/**
	 * Message code the load thread posts when no page is left; it shares mHandler with the
	 * adapter's code 10010.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject3_voice_list);
	}
	/**
	 * Both calls run on every start, so coming back from the add or play screens reloads the list.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initData();
		initView();
	}
	private void initView(){
		getTitleBar().setTitle("科三语音自动播报");
		delTxt=(TextView)getTitleBar().findViewById(R.id.titlebar_right_text);
		delTxt.setVisibility(View.VISIBLE);
		delTxt.setOnClickListener(this);
		delTxt.setText("删除");
		listView = (CustomListView) findViewById(R.id.list);
		// Pull-to-refresh is switched off; only the load-more footer is used.
		listView.onRefreshComplete();
		listView.setCanRefresh(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The click position is shifted by one to index navigationList, so position 1
				// opens entry 0. The handler below uses the adapter's position as it stands.
				bundle.putString("name", navigationList.get(position - 1).getName());
				bundle.putInt("vid", navigationList.get(position - 1).getId());
				bundle.putSerializable("novigation", navigation);
				openActivity(PlayNavigationActivity.class,bundle);
			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {
				loadData(1);
			}
		});
		addVoiceBtn = (Button) findViewById(R.id.add_voice);
		addVoiceBtn.setOnClickListener(this);
	}
	
	// 初始化数据
	private void initData() {
		navigationList=new ArrayList<Navigation>();
		openID = new SystemUtil(this).showOpenID();
		// The starting Intent must carry a "novigation" extra; it is passed on to every screen
		// opened from here.
		navigation =(Navigation)getIntent().getExtras().getSerializable("novigation");
		NetWorkUtils.getInstance().work(
				NetInterface.getInstance().getNovigationList(this,openID),
				navigationCallBack);
	}
	/**
	 * A new adapter is created on each reply, so the list shows all entries gathered so far.
	 */
	private void initListView() {
		navigationAdapter = new VoiceAdapter(this,navigationList,false,mHandler);
		listView.setAdapter(navigationAdapter);
	}
	private void paging(String json) {
		ArrayList<Navigation> firstList = JsonUtils.parseNavigationList(json);
		navigationList.addAll(firstList);
		initListView();
	}
	/**
	 * Runs on a background thread; type 0 reloads from the start, and type 1 asks for the next
	 * page.
	 */
	public void loadData(final int type) {
		new Thread() {
			@Override
			public void run() {
				switch (type) {
				case 0:
					pageCurrent=1;
					initData();
					break;
				case 1:
						// The counter goes up before the check, so with pageCurrent 1 and
						// pageCount 3 the request is for page 2. Once it passes pageCount, the
						// finish message removes the footer.
						pageCurrent++;
					if (pageCurrent <= pageCount) {
						NetWorkUtils.getInstance().work(
								   NetInterface.getInstance().getNovigationList(Subject3VoiceListActivity.this,openID),
									navigationCallBack);
					} else {
						Message message = mHandler.obtainMessage(LOAD_DATA_FINISH);
						mHandler.sendMessage(message);
					}
					break;
				}
			}
		}.start();
	}
	/**
	 * Created on the main thread when the activity is built, so handleMessage runs there and can
	 * touch views posted from the load thread.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				listView.onLoadMoreCompleteAndRemoveFooter();
				break;
			// In normal mode a row tap opens the play screen; in delete mode it sends the delete
			// and drops the row at once.
			case 10010:
				position = msg.getData().getInt("position");
				if("删除".equals(delTxt.getText().toString())){
					Bundle bundle = new Bundle();
					bundle.putString("name", navigationList.get(position).getName());
					bundle.putInt("vid", navigationList.get(position).getId());
					bundle.putSerializable("novigation", navigation);
					openActivity(PlayNavigationActivity.class,bundle);
				}else{
					NetWorkUtils.getInstance().work(
							   NetInterface.getInstance().delNovigationList(Subject3VoiceListActivity.this,navigationList.get(position).getId()),
							   delCallBack);
					// The row is removed before the server replies, and the id was read just
					// before the removal.
					navigationList.remove(position);
					navigationAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	// 网络请求的回调
		private NetWorkCallBack<BaseResult> navigationCallBack = new NetWorkCallBack<BaseResult>() {
			public void onComplete(String json) {
				paging(json);
			};
		};
		private NetWorkCallBack<BaseResult> delCallBack = new NetWorkCallBack<BaseResult>() {
			public void onComplete(String json) {
				// Only a reply parsed as 1 shows a toast; any other reply leaves the already
				// removed row gone.
				if(JsonUtils.parseMsg(json) == 1){
					toast("删除成功");
				}
				
			};
		};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_voice:
			Bundle bundle =new Bundle();
			bundle.putSerializable("novigation", navigation);
			// Returning from this screen triggers onStart, which reloads the list with any new
			// entry.
			openActivity(AddLightActivity.class, bundle);
			break;
		case R.id.titlebar_right_text:
			// The title text holds the mode: "删除" means normal mode, so a click enters delete
			// mode, and "取消" switches back. Before the first list reply there is no adapter and
			// nothing to delete, so the mode stays.
			if(navigationAdapter == null){
				break;
			}
			if("删除".equals(delTxt.getText().toString())){
				navigationAdapter.showDel();
				navigationAdapter.notifyDataSetChanged();
				delTxt.setText("取消");
			}else{
				navigationAdapter.disDel();
				navigationAdapter.notifyDataSetChanged();
				delTxt.setText("删除");
			}
			break;
		}
	}
}
