/*
 * Adds a pull-to-refresh gesture and a load-more footer to a ListView. Refresh fires when a touch
 * that began at or reached the top is released more than 80 dp lower. Load-more fires when
 * scrolling stops with the last row visible, or when the footer is tapped. Each request sets a
 * busy flag that the caller must clear with onRefreshComplete or a load-more completion method;
 * until then no new request is sent.
 */
package com.landavik.assistant.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带一个头部行和"加载更多"底部行的ListView.
 * 头部行始终在位置0, 所以调用方的onItemClick都要减1.
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private View mHeadView;
	private TextView mFootView;
	/**
	 * Tracks whether the footer is in the list, so it is never added twice or removed when absent.
	 */
	private boolean mFootAdded = false;

	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = true;
	private boolean mIsRefreshing = false;
	private boolean mIsLoading = false;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	/**
	 * 下拉开始时的y, 只有在列表顶部按下时才记录, 否则为-1
	 */
	private float mStartY = -1;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 头部行: 1px高, 不可点击, 只用来占住位置0
		mHeadView = new View(context);
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		addHeaderView(mHeadView, null, false);

		// Converts 12 dp to pixels; for example, 18 px at density 1.5.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mFootView = new TextView(context);
		mFootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mFootView.setGravity(Gravity.CENTER);
		mFootView.setPadding(pad, pad, pad, pad);
		mFootView.setTextColor(Color.rgb(153, 153, 153));
		mFootView.setText("加载更多");
		mFootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// 底部行不作为item, 点击不会走onItemClick
		addFooterView(mFootView, null, false);
		mFootAdded = true;

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer, so this holds once the last row,
				// normally the footer, is on screen.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void loadMore() {
		if (!mCanLoadMore || !mFootAdded || mIsLoading || mLoadMoreListener == null) {
			return;
		}
		// 第一页数据还没有到的时候不加载下一页
		if (getCount() - getHeaderViewsCount() - getFooterViewsCount() <= 0) {
			return;
		}
		mIsLoading = true;
		mFootView.setText("正在加载…");
		mLoadMoreListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch that starts away from the top records -1, so ACTION_MOVE can still start the
			// pull if the list scrolls back to the top.
			mStartY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY < 0 && isAtTop()) {
				mStartY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// This is 80 dp in pixels; at density 2 the finger must move more than 160 px down.
			float limit = 80 * getResources().getDisplayMetrics().density;
			// isAtTop is checked again on release, so a drag that scrolled content away does not
			// refresh.
			if (mStartY >= 0 && ev.getY() - mStartY > limit && isAtTop()) {
				refresh();
			}
			mStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			break;
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// At top means position 0 is first and its top edge has not moved above the padding; an
		// empty list also counts.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void refresh() {
		if (!mCanRefresh || mIsRefreshing || mRefreshListener == null) {
			return;
		}
		mIsRefreshing = true;
		mRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		mIsRefreshing = false;
	}

	public void onLoadMoreComplete() {
		mIsLoading = false;
		mFootView.setText("加载更多");
	}

	/**
	 * 没有更多数据了, 去掉底部行, 以后不再加载
	 */
	public void onLoadMoreCompleteAndRemoveFooter() {
		mIsLoading = false;
		// Only setCanLoadMore(true) brings the footer and loading back.
		mCanLoadMore = false;
		removeFoot();
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (canLoadMore) {
			if (!mFootAdded) {
				mFootView.setText("加载更多");
				addFooterView(mFootView, null, false);
				mFootAdded = true;
			}
		} else {
			removeFoot();
		}
	}

	private void removeFoot() {
		if (mFootAdded) {
			removeFooterView(mFootView);
			mFootAdded = false;
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}
}
