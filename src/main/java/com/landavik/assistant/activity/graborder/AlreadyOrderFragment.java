/*
 * The fragment shows the orders list in pages of 10 using a load-more list. onCreateView builds
 * SystemUtil, binds the list and requests page 1 with the open ID. One shared callback handles
 * every page. For page 1 it reads the total count, reports it to GrabOrderActivity, computes the
 * page count and creates the adapter. For later pages it appends to graborder and ends the list's
 * load-more state. The load-more listener calls loadData, which runs on a new thread and either
 * requests the next page or tells mHandler that no pages are left.
 */
package com.landavik.assistant.activity.graborder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.Utils;
import com.landavik.assistant.activity.teach.MyGrideView;
import com.landavik.assistant.model.Order;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.MineNetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.CustomListView;
import com.landavik.assistant.view.CustomNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
@TargetApi(11)
public class AlreadyOrderFragment extends Fragment{

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_alreadyorder, null);
		su=new SystemUtil(getActivity());
		initview(v);
		initedata();
		return v;
	}
	/**
	 * Holds every loaded order in page order. The adapter reads this list directly, so each append
	 * needs notifyDataSetChanged.
	 */
	private List<Order> graborder;
	/**
	 * Total number of pages. It is known only after page 1 has arrived.
	 */
	private int pageCount;
	private SystemUtil su;
	/**
	 * Replaces graborder with an empty list and requests page pageCurrent. loadData(0) sets
	 * pageCurrent to 1 first, so that path fetches the first page.
	 */
	private void initedata() {
		String openid=su.showOpenID();
		graborder=new ArrayList<Order>();
		new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getRobList(getActivity(), openid, pageCurrent, 10),
				grabordercallback);
	}


	private NetWorkCallBack<BaseResult> grabordercallback=new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String response) {
			// Only page 1 reads the total count. pageCount rounds up: 23 orders give 23/10+1 = 3
			// pages, while 20 give exactly 2.
			if (pageCurrent==1) {
				int count=JsonUtils.parseGrabCount(response);
				((GrabOrderActivity)getActivity()).setRight(count);
				if (count%10==0) {
					pageCount=count/10;
				}else {
					pageCount=count/10+1;
				}
				ArrayList<Order> temp=JsonUtils.parsegetRobList(response);
				graborder.addAll(temp);
				initListView();
			}else {
				ArrayList<Order> templist=JsonUtils.parsegetRobList(response);
				graborder.addAll(templist);
				adapter.notifyDataSetChanged();

				if (pageCurrent>=pageCount) {
					listview.setCanLoadMore(false);
				}
				listview.onLoadMoreComplete();
			}
		}
	};
	private AlreadyOrderFragmentAdapter adapter;


	/**
	 * Creates and sets a new adapter each time page 1 arrives.
	 */
	private void initListView() {
		adapter=new AlreadyOrderFragmentAdapter();
		listview.setAdapter(adapter);				

	}
	/**
	 * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
		private TextView costnumTxt;
		private MyGrideView grideview1;
		private CustomNetWorkImageView head_img;
		private TextView name;
		private TextView tv_time;
		private ImageView tell;
	}
	class AlreadyOrderFragmentAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		@SuppressLint("NewApi")
		public AlreadyOrderFragmentAdapter() {
			this.inflater = LayoutInflater.from(getActivity());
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_itemfragment, null);
				holder.tv_time=((TextView)convertView.findViewById(R.id.time));
				holder.name=((TextView)convertView.findViewById(R.id.name));
				holder.head_img=((CustomNetWorkImageView) convertView.findViewById(R.id.head_img));
				holder.tell=(ImageView) convertView.findViewById(R.id.tell);
				holder.costnumTxt=(TextView) convertView.findViewById(R.id.costnum);
				holder.grideview1=(MyGrideView) convertView.findViewById(R.id.gridview1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The server sends the text "null" for missing fields, so those are shown blank
			// rather than as the recycled row's earlier text.
			if (!"null".equals(graborder.get(position).getName())) {				
				holder.name.setText(graborder.get(position).getName());
			}else {
				holder.name.setText("");
			}
			if (!"null".equals(graborder.get(position).getAddTime())) {					
				holder.tv_time.setText(graborder.get(position).getAddTime());
			}else {
				holder.tv_time.setText("");
			}
			if (!"null".equals(graborder.get(position).getRemark())) {					
				holder.costnumTxt.setText(graborder.get(position).getRemark());
			}else {
				holder.costnumTxt.setText("");
			}
			if (!"null".equals(graborder.get(position).getUrl())) {					
				holder.head_img.setImageUrl(graborder.get(position).getUrl(),
						InitVolley.getInstance().getImageLoader());
			}else {
				holder.head_img.setImageUrl(null, InitVolley.getInstance().getImageLoader());
			}
			// Builds a new grid adapter on every bind, so a recycled row shows this order's need
			// list and not the one it showed before.
			MyGridvewAdapter adapter=new MyGridvewAdapter(getActivity(), graborder.get(position).getNeedList()
					);
			holder.grideview1.setAdapter(adapter);
			Utils.setGrideViewHeightBasedOnChildren(holder.grideview1);
			holder.tell.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 跳转到电话应用
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ graborder.get(position).getTel()));
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call. position is final, so the listener dials this row's order.
					startActivity(intent);
					
				}
			});
			return convertView;
		}

	}


	private CustomListView listview;


	private void initview(View v) {
		listview=(CustomListView) v.findViewById(R.id.list);
		listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});

	}
	private static final int LOAD_DATA_FINISH = 10;
	/** Ends the load-more state and removes the footer once the last page is reached. */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case LOAD_DATA_FINISH:
				listview.onLoadMoreCompleteAndRemoveFooter();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 1-based page index. Page 1 triggers the count and adapter set-up in the callback.
	 */
	private int pageCurrent=1;
	
	/**
	 * @param type 0 reloads from the first page, 1 loads the next page
	 */
	public void loadData(final int type) {
		new Thread() {
			public void run() {
				switch (type) {
				case 0:
					pageCurrent=1;
					initedata();
					break;


				case 1:
					pageCurrent++;
					// Example: pageCount 3 and pageCurrent 3 becomes 4, which fails this test. The
					// finish message then removes the footer instead of sending a request.
					if (pageCurrent<=pageCount) {
						new NetWorkUtils().getInstance().work(new MineNetInterface().getInstance().getRobList(getActivity(), su.showOpenID(), pageCurrent, 10),
								grabordercallback);
					}else {

						Message message = mHandler.obtainMessage(LOAD_DATA_FINISH);
						mHandler.sendMessage(message);
					}
					break;
				}
			};
		}.start();
	}
	
}
