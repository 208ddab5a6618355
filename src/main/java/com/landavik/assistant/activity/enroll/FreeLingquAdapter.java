/*
 * Binds each Lingqu in the list to a lingqu_item row that shows its id, date, name, price and
 * phone, and turns the row's call icon into a dialer shortcut for that phone. The list is the same
 * ArrayList that FreeLingquActivity appends to, so notifyDataSetChanged there shows new pages
 * without a new adapter.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Lingqu;

import java.util.ArrayList;

public class FreeLingquAdapter extends BaseAdapter {
	private ArrayList<Lingqu> freeList;
	private Context context;
	private LayoutInflater inflater;

	public FreeLingquAdapter(Context context, ArrayList<Lingqu> freeList) {
		this.context = context;
		this.freeList = freeList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads the live list size, so rows appended by the activity are counted on the next
		// layout.
		return freeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Lingqu at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh holder is created on each call, but it is replaced by the tagged one when a row
		// is recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lingqu_item, null);
			holder.idTxt = (TextView) convertView
					.findViewById(R.id.lingqu_item_id);
			holder.dateTxt = (TextView) convertView
					.findViewById(R.id.lingqu_item_date);
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.lingqu_name);
			holder.priceTxt = (TextView) convertView
					.findViewById(R.id.lingqu_price);
			holder.phoneTxt = (TextView) convertView
					.findViewById(R.id.lingqu_phone);
			holder.phoneImg = (ImageView) convertView
					.findViewById(R.id.lingqu_call);
			// Storing the holder on the row lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.idTxt.setText("红包编号："+freeList.get(position).getnId());
		holder.dateTxt.setText(freeList.get(position).getDate());
		holder.nameTxt.setText(freeList.get(position).getName());
		// Concatenating with "" yields a String, so a numeric price is not passed to the setText
		// overload that takes a resource id; a price of 5 shows as "5元".
		holder.priceTxt.setText(""+freeList.get(position).getPrice()+"元");
		holder.phoneTxt.setText(freeList.get(position).getPhone());
		// The listener is set again on every bind, so a recycled row's icon dials the number for
		// its current position.
		holder.phoneImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + freeList.get(position).getPhone()));
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	class ViewHolder {
		TextView idTxt;
		TextView dateTxt;
		TextView nameTxt;
		TextView priceTxt;
		TextView phoneTxt;
		ImageView phoneImg;

	}
}
