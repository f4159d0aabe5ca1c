/*
 * ListView with a non-selectable text header that turns a downward drag into a refresh request.
 * The start of a drag is recorded on ACTION_DOWN only when the first row is visible. On ACTION_UP,
 * a pull longer than PULL_DISTANCE pixels fires the listener once and blocks further refreshes
 * until onRefreshComplete().
 */
package com.melrolio.activity.parent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时向下拉超过PULL_DISTANCE后松开，调用OnRefreshListener.onRefresh()，
 * 刷新结束后由onRefreshComplete()恢复头部
 */
public class MyListView extends ListView {
	private static final int PULL_DISTANCE = 80;

	private TextView headView;
	private OnRefreshListener refreshListener;
	private boolean isRefreshing = false;
	/**
	 * -1 means no pull is being tracked; a real touch Y is never below 0.
	 */
	private float startY = -1;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setText("下拉刷新");
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		headView.setText("下拉刷新");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at y=100 and up at y=190 gives 90 > 80 and refreshes; up at y=180
			// gives exactly 80 and does not.
			if (startY >= 0 && !isRefreshing && ev.getY() - startY > PULL_DISTANCE
					&& refreshListener != null) {
				isRefreshing = true;
				headView.setText("正在刷新...");
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// Every event still reaches the ListView, so scrolling and row clicks work during a pull.
		return super.dispatchTouchEvent(ev);
	}
}
