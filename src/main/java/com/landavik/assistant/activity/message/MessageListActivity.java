/*
 * Shows a paged list of messages fetched from the server, ten per page, and opens a tapped
 * message's URL in WebActivity. onCreate requests page 1 through initData, and paging() handles
 * every response that arrives through messageCallBack. The first page computes pageCount and
 * attaches the adapter; later pages are appended to messageList. Reaching the end of the list
 * calls loadData(1) on a background thread. That call either requests the next page or, once
 * pageCurrent passes pageCount, posts LOAD_DATA_FINISH so mHandler removes the load-more footer.
 */
package com.landavik.assistant.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.view.CustomListView;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity{
	
	private static final int LOAD_DATA_FINISH = 10;
	private CustomListView listView;
	private ArrayList<com.landavik.assistant.model.Message> messageList;
	private int pageCurrent = 1;
	private int pageCount;
	private MessageAdapter messageAdapter;
	
	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * activity; loadData's worker thread posts here instead of changing the list itself.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				listView.onLoadMoreCompleteAndRemoveFooter(); 
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		
		initData();
		initView();
	}
	
	private void initView() {
		getTitleBar().setTitle("消息中心");
		listView = (CustomListView) findViewById(R.id.list);
		listView.onRefreshComplete();
		listView.setCanRefresh(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The position is reduced by one before indexing messageList, so list row 1 maps
				// to the first message.
				bundle.putString("webUrl", messageList.get(position-1).getUrl());
				openActivity(WebActivity.class, bundle);
			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener(){

			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
	}

	private void initData() {
		messageList = new ArrayList<com.landavik.assistant.model.Message>();
		// The page size of 10 here must match the divisor in paging, or pageCount will not match
		// the pages the server returns.
		new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getMessageList(10, pageCurrent), messageCallBack);
	}
	
	private void initListView() {
		messageAdapter = new MessageAdapter(this, messageList);
		listView.setAdapter(messageAdapter);
	}
	
	private NetWorkCallBack<BaseResult> messageCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			paging(json);
		}
	};
	
	private void paging(String json) {
		// Page 1 also builds the adapter. Since onCreate calls initData before initView, this
		// relies on listView being set by the time the response arrives.
		if(pageCurrent == 1){
			int total = JsonUtils.parseCount(json);
			// Rounds total up to whole pages: 25 messages give 25/10 + 1 = 3 pages, and 30 give
			// exactly 3.
			if(total%10 == 0){
				pageCount = total / 10;
			}else{
				pageCount = total / 10 + 1;
			}
			ArrayList<com.landavik.assistant.model.Message> tList = JsonUtils.parseMessageList(json);
			messageList.addAll(tList);
			initListView();
		}else{
			ArrayList<com.landavik.assistant.model.Message> tList = JsonUtils.parseMessageList(json);
			messageList.addAll(tList);
			messageAdapter.notifyDataSetChanged();
			// Once the last page has arrived, load-more is switched off so no further requests are
			// made.
			if(pageCurrent>=pageCount){
				listView.setCanLoadMore(false);
			}
			listView.onLoadMoreComplete(); 
		}
	}
	
	public void loadData(final int type){
		new Thread() {
			public void run() {
				// Type 0 restarts from page 1 through initData, which also replaces messageList;
				// type 1 asks for the next page.
				switch (type) {
				case 0:
					pageCurrent = 1;
					initData();
					break;
				case 1:
					pageCurrent++;
					if (pageCurrent <= pageCount) {
						new NetWorkUtils().getInstance().work(new NetInterface().getInstance().getMessageList(10, pageCurrent), messageCallBack);
					} else {
						Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
						mHandler.sendMessage(_Msg);
					}
					break;
				}
			};
		}.start();
	}
	
}
