/*
 * Lists teaching-experience articles from the server ten per page in a list that loads more on
 * scroll. Tapping a row opens its detail screen, and two buttons open article submission or a web
 * page of the user's own articles. The first page is fetched only when nothing has been loaded
 * yet, so returning from another screen keeps the loaded pages. driveheadcallback uses pageCurrent
 * to tell the first response (count pages, build the adapter) from later ones (append and
 * refresh). loadData moves to the next page on a worker thread and either requests it or tells the
 * handler that nothing remains.
 */
package com.landavik.assistant.activity.teach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;
import com.landavik.assistant.activity.web.WebActivity;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;

import java.util.ArrayList;

/**
 * 教学心得
 * 
 *
 */
public class DriveHeadLingActivity extends BaseActivity implements
		View.OnClickListener {
	private DriveheadAdapter driveheadadapter;
	private CustomListView listView;
	private ImageView tougao;
	private ImageView mytougao;
	private ArrayList<DriveHead> parseDrive;
	private SystemUtil su;
	// 当前页
	private int pageCurrent = 1;
	// 所有的页数,需要从服务器端获取
	private int pageCount;
	private String weburl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driveheadling);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (parseDrive != null) {
			return;// 从文章页返回时保留已加载的页和位置
		}
		pageCurrent = 1;
		su = new SystemUtil(this);
		initData();
		initview();
	}

	private void initData() {
		Log.e("tag","OPENID....................hhhhhhhhhhhhhhhhhhhhhhhhhhhhhh"
						+ su.showOpenID());
		parseDrive = new ArrayList<DriveHead>();
		new NetWorkUtils().getInstance().work(
				new MineNetInterface().getInstance().getdrivetitle(this,
						su.showOpenID(), 10, pageCurrent), driveheadcallback);
	}

	private void initview() {
		getTitleBar().setTitle("教学心得");
		listView = (CustomListView) findViewById(R.id.list);
		tougao = (ImageView) findViewById(R.id.tougao);
		mytougao = (ImageView) findViewById(R.id.mytougao);
		listView.onRefreshComplete();
		// 不可以下拉刷新
		listView.setCanRefresh(false);
		listView.setCanLoadMore(true);
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);// 代表加载跟多
			}
		});
		tougao.setOnClickListener(this);
		mytougao.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tougao:
			Intent intent1 = new Intent(this, TougaoActivity.class);
			startActivity(intent1);
			break;
		case R.id.mytougao:
			String openid = new SystemUtil(this).showOpenID();
			weburl = "http://www.app-portal.example/cms.php/Wenzhang/edit/openid/"
					+ openid;
			Intent i = new Intent(this, WebActivity.class);
			i.putExtra("webUrl", weburl);
			startActivity(i);
			break;
		}
	}

	private void initListView() {
		driveheadadapter = new DriveheadAdapter(this, parseDrive);
		listView.setAdapter(driveheadadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DriveHeadLingActivity.this,
						DriveHeadDetailAcitviy.class);
				// List positions are shifted by one, so the article at index 0 sits at position 1.
				DriveHead driveHead = parseDrive.get(position - 1);
				intent.putExtra("DriveHead", driveHead);
				startActivity(intent);
			}
		});
	}

	private NetWorkCallBack<BaseResult> driveheadcallback = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			Log.e("tag", "json....................hhhhhhhhhhhhhhhhhhhhhhhhhhhhhh"
					+ json);
			Log.e("tag", "json....................OPENID"
					+ su.showOpenID());
			su.showOpenID();
			// Only the first page carries the total used for paging. A total of 25 gives 25 / 10 +
			// 1 = 3 pages, and a total of 30 gives exactly 3.
			if (pageCurrent == 1) {
				int total = JsonUtils.parseCount(json);
				if (total % 10 == 0) {
					pageCount = total / 10;
				} else {
					pageCount = (total / 10) + 1;
				}
				ArrayList<DriveHead> firstList = JsonUtils.parseDrive(json);
				parseDrive.addAll(firstList);
				initListView();
			} else {
				ArrayList<DriveHead> otherList = JsonUtils.parseDrive(json);
				parseDrive.addAll(otherList);
				driveheadadapter.notifyDataSetChanged();
				// After the last page is appended, load-more is switched off so scrolling stops
				// requesting pages.
				if (pageCurrent >= pageCount) {
					listView.setCanLoadMore(false);
				}
				listView.onLoadMoreComplete();
			}

		}
	};

	/**
	 * Type 0 restarts from page 1 with a fresh list, and type 1 requests the next page. With 3
	 * pages, a load-more on page 3 raises pageCurrent to 4, which exceeds the count, so
	 * LOAD_DATA_FINISH is sent instead of a request.
	 */
	public void loadData(final int type) {
		new Thread() {
			@Override
			public void run() {
				switch (type) {
				case 0:
					pageCurrent = 1;
					initData();
					break;
				case 1:
					pageCurrent++;
					if (pageCurrent <= pageCount) {
						new NetWorkUtils().getInstance().work(
								new MineNetInterface().getInstance()
										.getdrivetitle(
												DriveHeadLingActivity.this,
												su.showOpenID(), 10,
												pageCurrent), driveheadcallback);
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

	private static final int LOAD_DATA_FINISH = 10;
	/**
	 * Created on the main thread, so the footer is removed there even though the message comes
	 * from loadData's worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				listView.onLoadMoreCompleteAndRemoveFooter();// 没有更多的数据
				break;
			}
		}
	};
}
