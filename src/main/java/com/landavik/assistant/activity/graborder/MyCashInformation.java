/*
 * Cash-history screen listing the user's withdrawal records ten per page in a CustomListView that
 * asks for more at its end. initedata requests page pageCurrent. The callback treats page 1 as the
 * first load, deriving pageCount from the total and creating the adapter, and appends later pages
 * to graborder, the list the adapter draws from. loadData works on a new thread: type 1 advances
 * pageCurrent and requests that page, or, past the last page, posts LOAD_DATA_FINISH so the
 * handler removes the list footer.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提现信息页面
 */
public class MyCashInformation extends Activity {
	/**
	 * Message code the background loader posts when no further page is left to fetch.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private TextView evaluationnum;
	private ImageView iv_return;
	private SystemUtil su;
	private CustomListView listview;
	private List<CashInformation> graborder;
	private AlreadyOrderFragmentAdapter adapter;
	/**
	 * Created on the main thread, so the footer removal runs there even though loadData posts from
	 * a background thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				listview.onLoadMoreCompleteAndRemoveFooter();
				break;
			}
		}
	};
	/**
	 * One-based page index sent with each list request and advanced by loadData; pageCount is set
	 * once page 1 arrives.
	 */
	private int pageCurrent = 1;
	private int pageCount;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycashinformation);
		su = new SystemUtil(this);
		// initeview comes first so listview exists when the first reply arrives and initListView
		// sets its adapter.
		initeview();
		initedata();
	}

	private void initeview() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		listview = (CustomListView) findViewById(R.id.list);
		listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});

		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initedata() {
		String openid = su.showOpenID();
		// graborder is rebuilt on each call, so a type 0 reload starts again from an empty list.
		graborder = new ArrayList<CashInformation>();
		NetWorkUtils.getInstance().work(MineNetInterface.getInstance().getReflectList(MyCashInformation.this,openid, pageCurrent, 10),
				getReflectListcallback);
	}

	private NetWorkCallBack<BaseResult> getReflectListcallback = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String json) {
			Log.e("tag", "...............................getReflectListcallback....size"+json);
			if (pageCurrent == 1) {
				int total = JsonUtils.parseGrabCount(json);
				Log.e("tag", "...............................total"+total);
				// Rounds the page count up: a total of 25 gives 25/10+1 = 3 pages, while a total
				// of 30 gives exactly 3.
				if (total % 10 == 0) {
					pageCount = total / 10;
				} else {
					pageCount = total / 10 + 1;
				}
				ArrayList<CashInformation> firstList = JsonUtils
						.getReflectList(json);
				Log.e("tag", "...............................graborder....size"+firstList.size());
				graborder.addAll(firstList);
				// The adapter is created only here, on page 1; later pages only notify it, so page
				// 1 must have been handled before any later page arrives.
				initListView();
			} else {
				ArrayList<CashInformation> otherList = JsonUtils
						.getReflectList(json);
				graborder.addAll(otherList);
				adapter.notifyDataSetChanged();
				// Turns off further load-more once the last page is in; e.g. with pageCount 3, the
				// reply for page 3 disables it.
				if (pageCurrent >= pageCount) {
					listview.setCanLoadMore(false);
				}
				listview.onLoadMoreComplete();
			}
		}

	};
	
	private void initListView() {
		adapter = new AlreadyOrderFragmentAdapter();
		listview.setAdapter(adapter);
	}

	public void loadData(final int type) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				switch (type) {
				// Type 0 resets to page 1 and reloads through initedata, whose reply the callback
				// then handles as a first load.
				case 0:
					pageCurrent = 1;
					initedata();
					break;
				case 1:
					pageCurrent++;
					// pageCurrent is raised before the check, so with pageCount 3 a call at page 3
					// moves it to 4 and posts LOAD_DATA_FINISH instead of requesting.
					if (pageCurrent <= pageCount) {
						NetWorkUtils
								.getInstance()
								.work(MineNetInterface.getInstance().getReflectList(MyCashInformation.this,su.showOpenID(), pageCurrent, 10),
										getReflectListcallback);
					} else {
						Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
						mHandler.sendMessage(_Msg);
					}
					break;
				default:
					break;
				}

			}
		};
		thread.start();
	}
	
	class AlreadyOrderFragmentAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater
				.from(MyCashInformation.this);

		@Override
		public int getCount() {
			// The count follows graborder as pages are appended to it.
			return graborder.size();
		}

		@Override
		public Object getItem(int position) {
			return graborder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listcashinfo_item,
						null);
				holder.tv_card = (TextView) convertView
						.findViewById(R.id.tv_card);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.money = (TextView) convertView
						.findViewById(R.id.money);
				holder.iv_money = (ImageView) convertView
						.findViewById(R.id.iv_money);
				holder.daytime = (TextView) convertView
						.findViewById(R.id.daytime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every text view is set on each call, so a recycled row never keeps an earlier
			// record's values.
			holder.tv_card.setText(graborder.get(position)
					.getAccount());
			holder.tv_name.setText(graborder.get(position)
					.getPayee());
			holder.money.setText("￥"+graborder.get(position)
					.getMoney());
			holder.daytime.setText(graborder.get(position)
					.getAddtime());
			return convertView;
		}

	}

	class ViewHolder {
		private TextView tv_card;
		private TextView tv_name;
		private TextView money;
		private ImageView iv_money;
		private TextView daytime;
	}
	
}
