/*
 * Popup list of exam entries that opens ExamDetailInformation for the entry tapped and then closes
 * itself. It builds on AbstractChoicePopWindow, using its mContext, mList, mListView and
 * mPopupWindow. When the popup closes for any reason, it reports this to the context registered
 * through setOnDismissLineater.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.List;

public class SingleChoicePopWindow extends AbstractChoicePopWindow {

	
	public SingleChoicePopWindow(Context context, View parentView,List<ExamStudentInfo> list) {
		super(context, parentView,list);
		// initData runs only after the superclass constructor has returned, because it uses the
		// list view and popup that the constructor set up.
		initData();
	};


	protected void initData() {
		PopwinAdapter adapter=new PopwinAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(mContext, ExamDetailInformation.class);
				ExamStudentInfo info=mList.get(position);
				// The detail screen gets both the index and the entry itself, which must be
				// serializable to go in the Intent.
				intent.putExtra("position", position);
				intent.putExtra("examstudentinfo", info);
				mContext.startActivity(intent);
				mPopupWindow.dismiss();
			}
		});
		// The height is measured after the adapter is set, because it depends on the child rows.
		Utils.setListViewHeightBasedOnChildren(mListView);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                	// setOnDismissLineater must have been called before the popup closes; until
                	// then listenear is null.
                	listenear.dismissClick();
            }
        });
	}


	@Override
	public void onClick(View v) {
		
	}
	public interface OnDismissLineater{
		public void dismissClick();
	}
	private OnDismissLineater listenear;
	/**
	 * The context is cast, so it must implement OnDismissLineater, or a ClassCastException is
	 * thrown.
	 */
	public void setOnDismissLineater(Context context){
		listenear=(OnDismissLineater)context;
	}
	
}
