/*
 * Lists the user's past orders page by page, with a call button on each row and a row tap opening
 * that order's detail screen. onCreate binds the views and requests page 1 for the openid from
 * SystemUtil. On the first response grabordercallback computes pageCount and creates the adapter,
 * and on later responses it appends. Scrolling to the end calls loadData(1), which advances
 * pageCurrent on a worker thread and either requests the next page or posts LOAD_DATA_FINISH so
 * mHandler removes the footer. graborder, pageCurrent and pageCount are shared by the request, the
 * callback, the adapter and the click listeners.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;
import com.landavik.assistant.view.CustomListView.OnLoadMoreListener;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: MyHistoryOrderActivity
* @Description: 历史订单
 */
public class MyHistoryOrderActivity extends Activity {
	private ImageView iv_return;
	private CustomListView listview;
	private List<GrabOrder> graborder;
	private SystemUtil su;
	/**
	 * Message code mHandler reacts to when no further page exists to fetch.
	 */
	private static final int LOAD_DATA_FINISH = 7;
	private AlreadyOrderFragmentAdapter adapter;

	/**
	 * Created during construction, so it handles messages on that thread's Looper even when
	 * loadData sends them from a worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				listview.onLoadMoreCompleteAndRemoveFooter();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myhistoryorder);
		su = new SystemUtil(this);
		initview();
		// initview must run first because the response callback uses listview.
		initedata();
	}

	private void initedata() {
		String openid = su.showOpenID();
		// A new empty list is installed before every page-1 request, and every response appends
		// into it.
		graborder = new ArrayList<GrabOrder>();
		NetWorkUtils.getInstance().work(
				new MineNetInterface().getInstance().getHisOrderList(this, openid,
						pageCurrent, 10), grabordercallback);
	}

	private NetWorkCallBack<BaseResult> grabordercallback = new NetWorkCallBack<BaseResult>() {
		public void onComplete(String json) {
			Log.e("tag",
					"...............................graborder....size" + json);
			// pageCurrent is 1 only for the first response, which also sets pageCount and the
			// adapter.
			if (pageCurrent == 1) {
				int count = JsonUtils.parseGrabCount(json);
				// Ten orders per page, rounded up: 7 orders give 0 with remainder 7, so 1 page,
				// and 30 orders give exactly 3.
				if (count % 10 == 0) {
					pageCount = count / 10;
				} else {
					pageCount = count / 10 + 1;
				}
				ArrayList<GrabOrder> graborderday = JsonUtils
						.parseGrabOrder(json);
				Log.e("tag","...............................graborder....size"+graborderday.size());
				graborder.addAll(graborderday);
				// The adapter exists only after this call, so the later-page branch relies on page
				// 1 having arrived first.
				initListView();
			} else {
				ArrayList<GrabOrder> graborderday = JsonUtils
						.parseGrabOrder(json);
				graborder.addAll(graborderday);
				adapter.notifyDataSetChanged();
				// After the final page has been appended, load-more is turned off so scrolling no
				// longer calls loadData(1).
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

	private void initview() {
		listview = (CustomListView) findViewById(R.id.list);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyHistoryOrderActivity.this,GrabOrderDetailAcitviy.class);
				// The clicked position is reduced by one before indexing graborder, so list
				// position 1 opens the first order; only the order id is passed to the detail
				// screen.
				GrabOrder order = graborder.get(position - 1);
						String orderid = order.getOrderid();
						intent.putExtra("orderid", orderid);
						startActivity(intent);
			}
		});

		listview.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
	}

	class AlreadyOrderFragmentAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AlreadyOrderFragmentAdapter() {
			inflater = LayoutInflater.from(MyHistoryOrderActivity.this);
		}

		@Override
		public int getCount() {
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

		/**
		 * Reuses cached views from the ViewHolder when a recycled row is given and inflates a new
		 * row otherwise, then rebinds every field for this position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.list_alreadyfragmentitem, null);
				holder.courty_name = (TextView) convertView
						.findViewById(R.id.courty_name);
				holder.ispay = (TextView) convertView
						.findViewById(R.id.ispay);
				holder.tv_time = (TextView) convertView.findViewById(R.id.time);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.costmoney = (TextView) convertView.findViewById(R.id.costmoney);
				holder.head_img = (CustomNetWorkImageView) convertView
						.findViewById(R.id.head_img);
				holder.tell = (ImageView) convertView.findViewById(R.id.tell);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// "null" from the server shows a blank course label, not a recycled row's earlier
			// text.
			if (!"null".equals(graborder.get(position).getCurriculumname())) {
				holder.courty_name
						.setText(graborder.get(position).getCurriculumname());
			} else {
				holder.courty_name.setText("");
			}
			holder.name.setText(graborder.get(position).getStudentname());
			holder.tv_time.setText(graborder.get(position).getOrderaddtime());
			// The price is turned into text with String.valueOf and followed by 元.
			holder.costmoney.setText(String.valueOf(graborder.get(position).getPrice())+"元");
			// Each known status code maps to a Chinese label. A status matching none of them
			// leaves ispay with the text it already had, which for a recycled row is the previous
			// order's label.
			String status = graborder.get(position).getStatus().toString();
			if("pending".equals(status)){
				holder.ispay.setText("待支付");
			}
			if("payment".equals(status)){
				holder.ispay.setText("已支付");
			}
			if("success".equals(status)){
				holder.ispay.setText("已结束");
			}
			if("refunded".equals(status)){
				holder.ispay.setText("退款");
			}
			if("lock".equals(status)){
				holder.ispay.setText("锁定");
			}
			if("cancle".equals(status)){
				holder.ispay.setText("取消");
			}
			if("closed".equals(status)){
				holder.ispay.setText("关闭");
			}
			holder.head_img.setImageUrl(graborder.get(position)
					.getStudentheadpic(), InitVolley.getInstance()
					.getImageLoader());
			// The listener is replaced on every bind so it captures this row's position.
			// ACTION_DIAL opens the dialer with the student's number filled in and does not place
			// the call.
			holder.tell.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:"
									+ graborder.get(position)
											.getStudenttel()));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one row's views so getView can rebind a recycled row without looking them up again.
	 */
	class ViewHolder {
		private CustomNetWorkImageView head_img;
		private TextView courty_name, ispay, tv_time, name;
		private ImageView tell;
		private TextView costmoney;
	}

	/**
	 * 分页请求.
	 * 
	 * @param type
	 *            0刷新,1加载更多
	 */
	public void loadData(final int type) {

		// With pageCount 2, the first load-more requests page 2, and any later one raises
		// pageCurrent to 3, sends no request and has mHandler remove the footer.
		new Thread() {

			@Override
			public void run() {
				switch (type) {
				case 0:
					// Refresh resets to page 1 and repeats the first request, which replaces
					// graborder and creates a new adapter.
					pageCurrent = 1;
					initedata();
					break;

				case 1:
					pageCurrent++;
					if (pageCurrent <= pageCount) {
						NetWorkUtils.getInstance().work(
								new MineNetInterface().getInstance().getHisOrderList(
										MyHistoryOrderActivity.this,
										su.showOpenID(), pageCurrent,
										10), grabordercallback);
					} else {
						Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH);
						mHandler.sendMessage(_Msg);
					}
					break;
				}
			}

		}.start();
	}

	/**
	 * Field initialisers run at construction, before onCreate, so pageCurrent is already 1 when
	 * the first request is sent and its response is handled as page one.
	 */
	private int pageCount;
	private int pageCurrent = 1;
}
