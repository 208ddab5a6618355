/*
 * Shows a paged list of Lingqu records for the item whose id arrives as the "hid" intent extra,
 * ten per page. initData clears the list and requests page pageCurrent, and the network callback
 * hands the JSON to paging. On page 1, paging works out the page count and builds the adapter; on
 * later pages it appends and refreshes. Load-more runs loadData(1) on a new thread, which either
 * requests the next page or posts LOAD_DATA_FINISH to the handler to drop the footer. pageCurrent,
 * pageCount and lingquList are shared by all these paths.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.landavik.assistant.App;
import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Lingqu;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.view.CustomListView;

import java.util.ArrayList;

public class FreeLingquActivity extends BaseActivity {

	/**
	 * Page to request next; paging treats the value 1 as a fresh first load and anything else as
	 * an appended page.
	 */
	private int pageCurrent = 1;
	/**
	 * Set only when page 1 arrives, as the ceiling of total / 10, and checked by loadData(1)
	 * before each further request.
	 */
	private int pageCount;
	private CustomListView listView;
	private Mine mine;
	private FreeLingquAdapter freeAdapter;
	private int hid;

	private static final int LOAD_DATA_FINISH = 10;

	private ArrayList<Lingqu> lingquList;

	/**
	 * Runs on the thread that created the activity; LOAD_DATA_FINISH ends load-more once pages
	 * run out.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			int what = msg.what;

			switch (what) {
			case LOAD_DATA_FINISH:
				listView.onLoadMoreCompleteAndRemoveFooter();

				break;

			default:
				break;
			}

		}
	};


	private NetWorkCallBack<BaseResult> lingquListCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			paging(json);
		}
	};


	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_list);

		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Requires the starting intent to carry extras with an int "hid"; FreeListActivity
		// supplies it from the tapped row.
		hid=this.getIntent().getExtras().getInt("hid");
		// A new list on every call, so a reload starts empty and page 1 rebuilds the adapter
		// around this new list.
		lingquList = new ArrayList<Lingqu>();
		mine = (Mine) App.get("mine");
		// No request is sent without a "mine" object in App, so the list then stays empty and no
		// adapter is ever set.
		if (mine != null) {
			NetWorkUtils.getInstance().work(
					NetInterface.getInstance().queryLingquList(hid, 10,
							pageCurrent), lingquListCallBack);
		}

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		getTitleBar().setTitle("领取红包");
		listView = (CustomListView) findViewById(R.id.list);
		listView.onRefreshComplete();
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(0);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 1 and RESULT_OK reloads through initData, using whatever
		// pageCurrent currently holds.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void initListView() {
		freeAdapter = new FreeLingquAdapter(this, lingquList);
		listView.setAdapter(freeAdapter);
		listView.onRefreshComplete();
		// With one page or none there is nothing more to fetch, so the load-more footer is removed
		// at once.
		if (pageCount <= 1) {
			listView.onLoadMoreCompleteAndRemoveFooter();
		}
	}

	private void paging(String json) {
		if (pageCurrent == 1) {

			int total = JsonUtils.parseCount(json);
			// Ceiling division by the page size of 10: a total of 23 gives 2 + 1 = 3 pages, and a
			// total of 20 gives exactly 2.
			if (total % 10 == 0) {
				pageCount = total / 10;
			} else {
				pageCount = total / 10 + 1;
			}
			ArrayList<Lingqu> firstList = JsonUtils.parseLingquList(json);
			lingquList.addAll(firstList);
			initListView();

		} else {
			ArrayList<Lingqu> otherList = JsonUtils.parseLingquList(json);
			lingquList.addAll(otherList);
			freeAdapter.notifyDataSetChanged();
			// Once the last page has been appended, load-more is switched off so the list stops
			// asking.
			if (pageCurrent >= pageCount) {
				listView.setCanLoadMore(false);
			}
			listView.onLoadMoreComplete();
		}
	}

	public void loadData(final int type) {
		new Thread() {
			@Override
			public void run() {
				switch (type) {
				case 0:
					// Resetting to 1 makes the next paging call take the first-load branch and
					// recount pages.
					pageCurrent = 1;
					initData();
					break;
				case 1:
					// Incremented before the check, so with pageCount 3 and pageCurrent 3 this
					// becomes 4, fails the test and posts LOAD_DATA_FINISH instead of a request;
					// the view change goes through mHandler because this runs on a worker thread.
					pageCurrent++;
					if (pageCurrent <= pageCount) {
						NetWorkUtils.getInstance().work(
								NetInterface.getInstance().queryLingquList(hid, 10,
										pageCurrent), lingquListCallBack);
					} else {
						Message _Msg = mHandler
								.obtainMessage(LOAD_DATA_FINISH);
						mHandler.sendMessage(_Msg);
					}
					break;
				}
				
			}
		}.start();
	}

}
