/*
 * Shows the signed-in user's trial-study orders in a list, ten per page, using load-more paging.
 * onCreate requests page 1, and the callback passes each JSON reply to paging. On page 1 paging
 * works out the page count and builds the adapter; on later pages it appends the items and
 * notifies the adapter. Reaching the end of the list calls loadData(1), which moves pageCurrent
 * forward and either requests the next page or, past the last page, has mHandler remove the list's
 * footer.
 */
package com.landavik.assistant.activity.graborder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.model.Order;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;

import java.util.ArrayList;

public class TryStudyActivity extends BaseActivity {
	private CustomListView listView;
	private TryStudyAdapter tryStudyAdapter ; 
	
	private ArrayList<Order> orderList;
	
	private String openID ;
	private int pageCount;//总页数
	private int pageCurrent=1;//当前页数
	/**
	 * Message code that mHandler answers by removing the load-more footer.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				listView.onLoadMoreCompleteAndRemoveFooter();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trystudy);
		// initData runs first so that orderList exists when initView hands it to the adapter.
		initData();
		initView();
	}
	private void initView() {
		getTitleBar().setTitle("试学体验");
		listView=(CustomListView) findViewById(R.id.list);
		listView.onRefreshComplete();
		listView.setCanRefresh(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
		tryStudyAdapter = new TryStudyAdapter(TryStudyActivity.this,orderList);
		listView.setAdapter(tryStudyAdapter);
	}
	private void initData() {
		orderList=new ArrayList<Order>();
		openID=new SystemUtil(TryStudyActivity.this).showOpenID();
		new NetWorkUtils().getInstance()
		.work(new NetInterface().getInstance().getTryStudyList(openID, 10, pageCurrent),orderCallBack);
	}
	private void initListView(){
		
		tryStudyAdapter = new TryStudyAdapter(TryStudyActivity.this,orderList);
		listView.setAdapter(tryStudyAdapter);
	}
	
	private NetWorkCallBack<BaseResult> orderCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json){
			paging(json);
		}
	};
	
	private void paging(String json) {
		if (pageCurrent == 1) {// 第一页
			int count = JsonUtils.parseCount(json);
			// Rounds the page count up, ten items per page: 25 items give 2 + 1 = 3 pages, while
			// 20 give exactly 2.
			if (count % 10 == 0) {
				pageCount = count / 10;
			} else {
				pageCount = count / 10 + 1;
			}
			ArrayList<Order> list1=JsonUtils.parseOrderList(json);
			orderList.addAll(list1);
			// 生成动态数组，并且转载数据
			initListView();
		} else {// 其它页
			ArrayList<Order> list2=JsonUtils.parseOrderList(json);
			orderList.addAll(list2);
			tryStudyAdapter.notifyDataSetChanged();
			// Once the last page has arrived, load-more is switched off.
			if (pageCurrent >= pageCount) {
				listView.setCanLoadMore(false);
			}
			listView.onLoadMoreComplete();
		}
	}
	/**异步刷新控件时调用
	 * @param type 0：下拉刷新  1：加载下一页
	 */
	public void loadData(final int type){
		// The page bookkeeping runs on a new thread, and the footer update goes back to the main
		// thread through mHandler.
		new Thread(){
			@Override
			public void run() {
				switch (type) {
				case 0:
					// type 0 starts over at page 1, and initData also replaces orderList with a
					// new empty list.
					pageCurrent=1;
					initData();
					break;
				case 1:
					pageCurrent++;
					// Example: with pageCount 3 and pageCurrent at 3, the increment gives 4, so no
					// request is made and LOAD_DATA_FINISH is sent.
					if (pageCurrent<=pageCount) {
						new NetWorkUtils().getInstance()
						.work(new NetInterface().getInstance().getTryStudyList(openID, 10, pageCurrent),orderCallBack);
					}else {
						Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
						mHandler.sendMessage(_Msg);
					}
					break;
				default:
					break;
				}
			}
		}.start();
	}
}
