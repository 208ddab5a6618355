/*
 * Lists class styles, one row each showing class name, car type and price, plus one button whose
 * role is set by `which`. When `which` is 0 the button is labelled for online consulting. When it
 * is 1 the button is labelled delete. A tap then sends a deleteClassStyle request with the current
 * user's phone number and the row's style id. A reply of 1 shows a toast and posts message 10087
 * with that style to the shared handler. The adapter never removes rows itself: whoever owns the
 * handler and the list must do that.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.landavik.assistant.App;
import com.landavik.assistant.R;
import com.landavik.assistant.model.ClassStyle;
import com.landavik.assistant.model.Mine;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetInterface;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.network.NetWorkUtils;
import com.landavik.assistant.util.MessageUtil;

import java.util.ArrayList;

public class ClassStyleAdapter extends BaseAdapter {
	/**
	 * Backing list shared with the caller; it is read on every getView call and again when a
	 * delete button is tapped.
	 */
	private ArrayList<ClassStyle> classist;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Mode flag: 0 is consult, 1 is delete. With any other value, a recycled row keeps the button
	 * text and listener it had before.
	 */
	int which;
	/**
	 * Receives message 10087 after a successful delete.
	 */
	Handler handler;
	/**
	 * Each delete request gets its own callback holding the style it deletes, so replies that
	 * arrive after further taps still report their own row.
	 */
	private NetWorkCallBack<BaseResult> signCallBack(final ClassStyle del) {
		return new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String arg0) {
			// Only a parsed value of 1 counts as success; any other reply is ignored without a
			// toast or message.
			int msg = JsonUtils.parseMsg(arg0);
			if (msg == 1) {
				Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
				// Sends message 10087 with key "del" and the deleted style, so the handler can
				// remove that row.
				MessageUtil.sendMessage(handler, 10087,
						"del", del);
			}
		}
	};
	}

	public ClassStyleAdapter(Handler handler, Context context,
			ArrayList<ClassStyle> classist, int which) {
		this.context = context;
		this.classist = classist;
		this.which = which;
		this.handler = handler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return classist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the ClassStyle at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// This fresh holder is only used when a view is inflated; for a recycled view it is
		// replaced by the one stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.class_style_item, null);
			holder.classStyleTxt = (TextView) convertView
					.findViewById(R.id.class_style_item_classStyle);
			holder.carStyleTxt = (TextView) convertView
					.findViewById(R.id.class_style_item_carStyle);
			holder.priceTxt = (TextView) convertView
					.findViewById(R.id.class_style_item_price);
			holder.nameTxt = (Button) convertView
					.findViewById(R.id.class_style_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call because a recycled view still shows the texts of its
		// previous row.
		ClassStyle classStyle = classist.get(position);
		holder.classStyleTxt.setText(classStyle.getClassName());
		holder.carStyleTxt.setText(classStyle.getCarType());
		holder.priceTxt.setText(classStyle.getPrice());

		// Logged-in user read from the App store under "mine"; the delete request needs its phone
		// number.
		final Mine mine = (Mine) App.get("mine");

		if (which == 0) {
			holder.nameTxt.setText("在线咨询");
			// Setting a listener on each bind replaces the one left on a recycled button.
			holder.nameTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
		} else if (which == 1) {
			holder.nameTxt.setText("删除");
			holder.nameTxt.setOnClickListener(new View.OnClickListener() {

				// `position` is fixed when the row is bound, but the style is looked up in the
				// list only when the button is tapped.
				@Override
				public void onClick(View arg0) {

					// The row's style goes with the request so the callback can report which row
					// was deleted.
					NetWorkUtils.getInstance().work(
							NetInterface.getInstance().deleteClassStyle(
									mine.getTel(), classist.get(position)
											.getId()), signCallBack(classist.get(position)));
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the four child views of one inflated row so they are found only once.
	 */
	class ViewHolder {
		TextView classStyleTxt;
		TextView carStyleTxt;
		TextView priceTxt;
		Button nameTxt;

	}
}
