/*
 * Shows a paged list of Free records for the phone number of the "mine" object held in App, ten
 * per page. It uses the same load, paging and load-more flow as FreeLingquActivity. Once data
 * arrives, tapping a row opens FreeLingquActivity with that record's id as "hid".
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
import com.landavik.assistant.model.Free;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.view.CustomListView;

import java.util.ArrayList;

public class FreeListActivity extends BaseActivity {

	private int pageCurrent = 1;
	/**
	 * Computed only when page 1 arrives, as the ceiling of total / 10, and checked before each
	 * load-more request.
	 */
	private int pageCount;
	private CustomListView listView;
	private Mine mine;
	private FreeAdapter freeAdapter;

	private static final int LOAD_DATA_FINISH = 10;

	private ArrayList<Free> freeList;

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

	private NetWorkCallBack<BaseResult> freeListCallBack = new NetWorkCallBack<BaseResult>() {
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
		// Replaced on every call, so a reload starts empty and page 1 binds a new adapter to this
		// list.
		freeList = new ArrayList<Free>();
		mine = (Mine) App.get("mine");
		// Without a "mine" object no request is made, paging never runs and the list stays without
		// an adapter.
		if (mine != null) {
			NetWorkUtils.getInstance().work(
					NetInterface.getInstance().queryFreeList(mine.getTel(), 10,
							pageCurrent), freeListCallBack);
		}

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		getTitleBar().setTitle("红包列表");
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
		// Reloads through initData when request code 1 returns RESULT_OK, with pageCurrent left as
		// it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void initListView() {
		freeAdapter = new FreeAdapter(this, freeList);
		listView.setAdapter(freeAdapter);
		listView.onRefreshComplete();
		// A single page or none means no more data, so the load-more footer is removed right away.
		if (pageCount <= 1) {
			listView.onLoadMoreCompleteAndRemoveFooter();
		}
		// Replaces the empty click listener set in initView, so rows open their detail only after
		// the first page has been bound.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The position is offset by one before indexing, so row position 1 maps to
				// freeList index 0.
				bundle.putInt("hid", freeList.get(position-1).getId());
				openActivity(FreeLingquActivity.class, bundle);
			}
		});
	}

	private void paging(String json) {
		if (pageCurrent == 1) {

			int total = JsonUtils.parseCount(json);
			// Ceiling division: a total of 31 records gives 3 + 1 = 4 pages, and 30 records gives
			// 3.
			if (total % 10 == 0) {
				pageCount = total / 10;
			} else {
				pageCount = total / 10 + 1;
			}
			ArrayList<Free> firstList = JsonUtils.parseFreeList(json);
			freeList.addAll(firstList);
			initListView();

		} else {
			ArrayList<Free> otherList = JsonUtils.parseFreeList(json);
			freeList.addAll(otherList);
			freeAdapter.notifyDataSetChanged();
			// After the last page is appended, load-more is disabled.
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
					// Going back to page 1 makes paging recount the pages and rebuild the adapter.
					pageCurrent = 1;
					initData();
					break;
				case 1:
					// Incremented before the test, so once pageCurrent passes pageCount the
					// handler is told to drop the footer instead of fetching again.
					pageCurrent++;
					if (pageCurrent <= pageCount) {
						NetWorkUtils.getInstance().work(
								NetInterface.getInstance().queryFreeList(mine.getTel(),
										10, pageCurrent), freeListCallBack);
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
