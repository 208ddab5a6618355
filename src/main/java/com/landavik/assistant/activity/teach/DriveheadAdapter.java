/*
 * Binds a list of DriveHead records to list rows built from listdrive_item. Each new row caches
 * its child views in a ViewHolder stored as the row's tag, so a recycled row skips the view
 * lookups. getView fills in the author, view count, like count, a reformatted date, a label badge,
 * the title and a remote logo loaded through the shared Volley image loader. The adapter holds the
 * caller's list by reference, and the row views show its changes only after update() is called.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.util.SystemUtil;
import com.landavik.assistant.view.MyImgeview;

import java.util.ArrayList;

public class DriveheadAdapter extends BaseAdapter {

	private Context context;
	private String time;
	private SystemUtil su;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter and the
	 * caller share one list object.
	 */
	private ArrayList<DriveHead> list = new ArrayList<DriveHead>();
	public DriveheadAdapter(Context context, ArrayList<DriveHead> list) {

		this.context = context;
		this.list = list;
		notifyDataSetChanged();//刷新UI
		su = new SystemUtil(context);

		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference and does not notify observers, so call update() afterwards for rows
	 * to redraw.
	 */
	public void setData(ArrayList<DriveHead> list) {
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so an id does not follow an item when the list is
		// reordered.
		return position;
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no row is available to recycle, so a layout is inflated and its
		// child views are looked up once here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listdrive_item, null);
			holder.iv = (MyImgeview) convertView.findViewById(R.id.iv_logo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
			holder.ll_support = (LinearLayout) convertView.findViewById(R.id.ll_support);
			holder.logowhich=(ImageView) convertView.findViewById(R.id.logowhich);
			holder.iv_support = (ImageView) convertView.findViewById(R.id.iv_support);
			holder.tv_author = (TextView) convertView.findViewById(R.id.author);
			holder.tv_support = (TextView) convertView.findViewById(R.id.tv_support);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);

			// The holder is kept on the row so the else branch can reuse the cached child views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DriveHead newsNotice = list.get(position);
		final String zan = newsNotice.getZan();
		newsNotice.getCai();
		newsNotice.getWid();
		// The author name is shown after the fixed prefix meaning "Author:".
		holder.tv_author.setText("作者："+newsNotice.getAuthor());
		holder.tv_guanzhu.setText(newsNotice.getLiulanliang());
		holder.tv_support.setText(zan);
		// Keeps the first ten characters and splits them on '-', so "YYYY-MM-DD hh:mm" becomes
		// "YYYY年MM月DD日"; values shorter than ten characters skip this step.
		if(newsNotice.getAddtime().length()>=10){
			time = newsNotice.getAddtime().substring(0, 10);
			String[] split = time.split("-");
			StringBuffer sb = new StringBuffer();
			sb.append(split[0]).append("年").append(split[1]).append("月").append(split[2]).append("日");
			holder.tv_time.setText(sb.toString());
		}
		// Labels "1" and "2" each select their own badge, while "3" and "4" share one; any other
		// label leaves the badge as it was.
		if("1".equals(newsNotice.getLabel())){
			holder.logowhich.setBackgroundResource(R.drawable.zhiding);
		}else if("2".equals(newsNotice.getLabel())){
			holder.logowhich.setBackgroundResource(R.drawable.guanfang);
		}else if("3".equals(newsNotice.getLabel())||"4".equals(newsNotice.getLabel())){
			holder.logowhich.setBackgroundResource(R.drawable.coastyuanchuang);
		}
		holder.tv_title.setText(newsNotice.getBiaoti());
		newsNotice.getLogo();
		// Passes the logo URL and the app-wide ImageLoader from the InitVolley singleton to the
		// custom image view.
		holder.iv.setImageUrl(list.get(position).getLogo(),
							InitVolley.getInstance().getImageLoader());
		return convertView;
	}
	/**
	 * Notifies the attached list view, so the visible rows are rebuilt through getView from the
	 * current list.
	 */
	public void update() {
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the child views of one row so they are looked up only when the row is first inflated.
	 */
	class ViewHolder {
		private MyImgeview iv;
		private TextView tv_title;
		private TextView tv_author;
		private TextView tv_time;
		private TextView tv_guanzhu;
		private LinearLayout ll_support;
		private ImageView logowhich;
		private ImageView iv_support;
		private TextView tv_support;
		private ImageView iv_cancle;
		private LinearLayout ll_cancle;
		private ImageView logo;
	}
	/**
	 * Passes the raw response text to JsonUtils.parsevoice and does not keep the parsed result.
	 */
	private NetWorkCallBack<BaseResult> wenzhangcallback = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String result) {
			JsonUtils.parsevoice(result);
		}
	};
}
