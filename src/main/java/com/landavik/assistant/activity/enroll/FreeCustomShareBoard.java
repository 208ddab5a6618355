/*
 * Passes all arguments straight to CustomShareBoard, so it shows the same panel and shares the
 * card's name and content.
 */
package com.landavik.assistant.activity.enroll;

import android.app.Activity;
import android.os.Handler;

import com.landavik.assistant.model.CoachCard;

/**
 * 红包的分享面板: 与名片分享相同, 分享内容是红包的.
 */
public class FreeCustomShareBoard extends CustomShareBoard {

	public FreeCustomShareBoard(Activity activity, CoachCard coachCard, Handler handler) {
		super(activity, coachCard, handler);
	}
}
