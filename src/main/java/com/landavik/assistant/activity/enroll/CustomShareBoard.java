/*
 * Popup panel for a CoachCard: the send button opens the system chooser with an ACTION_SEND
 * plain-text intent whose subject is the card name and whose text is the card content.
 */
package com.landavik.assistant.activity.enroll;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.landavik.assistant.R;
import com.landavik.assistant.model.CoachCard;

/**
 * 分享面板: 把名片的分享内容交给系统的分享(ACTION_SEND)选择器.
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private CoachCard coachCard;

	public CustomShareBoard(Activity activity, CoachCard coachCard, Handler handler) {
		super(activity.getLayoutInflater().inflate(R.layout.share_board, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		this.coachCard = coachCard;
		getContentView().findViewById(R.id.share_board_send).setOnClickListener(this);
		getContentView().findViewById(R.id.share_board_cancel).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setAnimationStyle(R.style.popwin_anim_style);
		// Focusable and outside touchable, so the popup takes key input and receives touches
		// outside its bounds.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_board_send) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, coachCard.getName());
			intent.putExtra(Intent.EXTRA_TEXT, coachCard.getContent());
			activity.startActivity(Intent.createChooser(intent, "分享到"));
		}
		// Runs for both buttons, so send and cancel each close the panel; for send it comes after
		// the chooser is started.
		dismiss();
	}
}
