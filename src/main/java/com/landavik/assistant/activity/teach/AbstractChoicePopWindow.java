/*
 * Base for popups listing ExamStudentInfo items: the constructor inflates popwindow_examlist and
 * wraps it in a focusable, outside-touchable popup, subclasses fill mListView, and show centers it
 * over the parent view's window.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.landavik.assistant.R;

import java.util.List;

/**
 * 弹出的考试列表; 子类在构造后填充 mListView.
 */
public abstract class AbstractChoicePopWindow implements View.OnClickListener {
	/**
	 * Subclasses must provide onClick, because this class declares OnClickListener without
	 * implementing it.
	 */
	protected Context mContext;
	protected List<ExamStudentInfo> mList;
	protected ListView mListView;
	protected PopupWindow mPopupWindow;
	private View mParentView;

	public AbstractChoicePopWindow(Context context, View parentView, List<ExamStudentInfo> list) {
		mContext = context;
		mParentView = parentView;
		mList = list;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_examlist, null);
		mListView = (ListView) view.findViewById(R.id.lv_popwindow);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		mPopupWindow.setOutsideTouchable(true);
	}

	public void show() {
		// Gravity.CENTER with zero offsets places the popup in the middle of the window holding
		// the parent view.
		mPopupWindow.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
	}
}
