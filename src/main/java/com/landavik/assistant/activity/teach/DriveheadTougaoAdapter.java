/*
 * Binds DriveHead records to list rows in which each listdrive_item layout is wrapped in a
 * SlideView, so a row can slide to expose a delete area. The hosting Context must implement both
 * SlideView.OnSlideListener and View.OnClickListener, because getView casts it to each and a
 * ClassCastException follows otherwise. Every bind stores the current SlideView on the item and
 * calls reset() on it, which lets the host reach a row through its item. The item's verify status
 * chooses a status badge, and an item with status "1" also gets jumpwhich set to 1.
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
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.MyImgeview;

import java.util.ArrayList;

public class DriveheadTougaoAdapter extends BaseAdapter {

	private Context context;
	private String time;
	private LayoutInflater inflater;
	private ArrayList<DriveHead> list = new ArrayList<DriveHead>();
	private int compare = 0;
	String openid = "YOUR_OPENID";
	public DriveheadTougaoAdapter(Context context, ArrayList<DriveHead> list) {

		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
	ViewHolder holder;
	// Recycled views returned by this adapter are always SlideView wrappers, so the cast holds for
	// any convertView that came from this adapter.
	SlideView slideView = (SlideView) convertView;
	if (slideView == null) {
		// The item layout is inflated without a parent and becomes the content of a new SlideView.
		// The holder is built from the SlideView, so its delete area is looked up in the wrapper
		// rather than in the item layout.
		final View itemView = inflater.inflate(R.layout.listdrive_item,null);
		slideView = new SlideView(context);
		slideView.setContentView(itemView);
		holder = new ViewHolder(slideView);
		holder.iv = (MyImgeview) itemView.findViewById(R.id.iv_logo);
		holder.tv_title = (TextView) itemView.findViewById(R.id.title);
		holder.tv_time = (TextView) itemView.findViewById(R.id.time);
		holder.tv_guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
		holder.ll_support = (LinearLayout) itemView.findViewById(R.id.ll_support);
		holder.tv_author = (TextView) itemView.findViewById(R.id.author);
		holder.iv_support = (ImageView) itemView.findViewById(R.id.iv_support);
		holder.tv_support = (TextView) itemView.findViewById(R.id.tv_support);
		holder.logowhich = (ImageView) itemView.findViewById(R.id.logowhich);
		holder.logo = (ImageView) itemView.findViewById(R.id.logo);
		// The listener comes from the Context, which must implement OnSlideListener.
		slideView.setOnSlideListener((SlideView.OnSlideListener)context);
		// The holder is kept on the SlideView because that wrapper is what comes back later as
		// convertView.
		slideView.setTag(holder);
    } else {
		holder = (ViewHolder) slideView.getTag();

    }
    final DriveHead item = list.get(position);
    // A recycled SlideView can move to a different item, so the link is refreshed and reset() is
    // called on every bind before the content is filled.
    item.slideview = slideView;
	item.slideview.reset();
    final String zan = item.getZan();
    item.getWid();
    final String isverify = item.getVerify();
	// The status is compared with equals on the value itself, so getVerify must not return null.
	// Statuses "0", "1" and "2" each show a badge, and any other value leaves the logo view as it
	// was.
	if (isverify.equals("0")) {
		holder.logo.setBackgroundResource(R.drawable.waitpass);
		holder.logo.setVisibility(View.VISIBLE);
	}
	if (isverify.equals("1")) {
		holder.logo.setBackgroundResource(R.drawable.pass);
		holder.logo.setVisibility(View.VISIBLE);
		// Only status "1" sets jumpwhich, and no other status changes it here.
		item.setJumpwhich(1);
	}
	if (isverify.equals("2")) {
		holder.logo.setBackgroundResource(R.drawable.nopass);
		holder.logo.setVisibility(View.VISIBLE);
	}

    holder.tv_guanzhu.setText(item.getLiulanliang());
    holder.tv_support.setText(zan);
    // Uses the same date format as the other adapter: the first ten characters "YYYY-MM-DD" become
    // "YYYY年MM月DD日".
    if(item.getAddtime().length()>=10){
		time = item.getAddtime().substring(0, 10);
		String[] split = time.split("-");
		StringBuffer sb = new StringBuffer();
		sb.append(split[0]).append("年").append(split[1]).append("月").append(split[2]).append("日");
		holder.tv_time.setText(sb.toString());
    }
    // The badge is made visible first so that a recycled row hidden by the else branch can show it
    // again. Unknown labels, including "4", hide the badge.
    holder.logowhich.setVisibility(View.VISIBLE);
    if("1".equals(item.getLabel())){
		holder.logowhich.setBackgroundResource(R.drawable.zhiding);
	}else if("2".equals(item.getLabel())){
		holder.logowhich.setBackgroundResource(R.drawable.guanfang);
	}else if("3".equals(item.getLabel())){
		holder.logowhich.setBackgroundResource(R.drawable.coastyuanchuang);
	}else {
		holder.logowhich.setVisibility(View.INVISIBLE);
	}
	// The author name is shown after the fixed prefix meaning "Author:".
	holder.tv_author.setText("作者："+item.getAuthor());
	holder.tv_guanzhu.setText(item.getLiulanliang());
	holder.tv_support.setText(zan);
	if("1".equals(item.getLabel())){
		holder.logowhich.setBackgroundResource(R.drawable.zhiding);
	}else if("2".equals(item.getLabel())){
		holder.logowhich.setBackgroundResource(R.drawable.guanfang);
	}else if("3".equals(item.getLabel())){
		holder.logowhich.setBackgroundResource(R.drawable.coastyuanchuang);
	}

	holder.tv_title.setText(item.getBiaoti());
	item.getLogo();
	// The logo URL and the shared ImageLoader go to the custom image view for loading.
	holder.iv.setImageUrl(list.get(position).getLogo(),
			InitVolley.getInstance().getImageLoader());

     // Clicks on the delete area go to the Context, which must implement View.OnClickListener. The
     // listener is set again on every bind.
     holder.deleteHolder.setOnClickListener((View.OnClickListener) context);
     // The wrapper is returned rather than the inflated layout, which keeps the SlideView cast
     // valid when this row is reused.
     return slideView;
 }
	class ViewHolder {
		private MyImgeview iv;
		private TextView tv_title;
		private TextView tv_author;
		private TextView tv_time;
		private TextView tv_guanzhu;
		private LinearLayout ll_support, ll_cancle;
		private ImageView logowhich;
		private ImageView iv_support;
		private TextView tv_support;
		private ImageView logo;
		public ViewGroup deleteHolder;

		/**
		 * Only the delete area is found here, from the SlideView passed in. getView fills the
		 * other fields from the inner layout.
		 */
		ViewHolder(View view) {
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
