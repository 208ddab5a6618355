/*
 * Focusable popup that previews a Share's title, content, URL and thumbnail; the send button
 * passes the title as subject and content plus URL as text to the system chooser, and either
 * button closes the popup.
 */
package com.landavik.assistant.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.model.Share;
import com.landavik.assistant.network.InitVolley;
import com.landavik.assistant.view.CustomNetWorkImageView;

/**
 * 分享弹窗: 显示分享的标题、内容、链接和图片, "分享"交给系统的分享选择.
 */
public class SharePopWindow extends PopupWindow implements View.OnClickListener {

	private Activity context;
	private Share share;

	public SharePopWindow(Activity context, Share share) {
		super(LayoutInflater.from(context).inflate(R.layout.share_popwindow, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.share = share;
		View view = getContentView();
		((TextView) view.findViewById(R.id.share_title)).setText(share.getTitle());
		((TextView) view.findViewById(R.id.share_content)).setText(share.getContent());
		((TextView) view.findViewById(R.id.share_url)).setText(share.getUrl());
		((CustomNetWorkImageView) view.findViewById(R.id.share_thumb)).setImageUrl(share.getPic(),
				InitVolley.getInstance().getImageLoader());
		view.findViewById(R.id.share_send).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
		// Gives the window a fully transparent background drawable.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.popwin_anim_style);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_send) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, share.getTitle());
			// Content and URL are joined by a newline: content Hi and URL x give Hi on the first
			// line and x on the second.
			intent.putExtra(Intent.EXTRA_TEXT, share.getContent() + "\n" + share.getUrl());
			context.startActivity(Intent.createChooser(intent, "分享到"));
		}
		// Runs for both buttons, so cancel and send each dismiss the popup.
		dismiss();
	}
}
