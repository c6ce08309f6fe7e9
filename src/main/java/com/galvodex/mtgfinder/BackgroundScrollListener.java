/*
 * Tracks whether the background list is moving through the static BackgroundActivity.busy flag,
 * and refreshes the adapter once when scrolling stops so visible cells are rebound.
 */
package com.galvodex.mtgfinder;

import android.widget.AbsListView;

class BackgroundScrollListener implements AbsListView.OnScrollListener {
	final BackgroundActivity activity;
	BackgroundScrollListener(BackgroundActivity activity){
		this.activity=activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			BackgroundActivity.busy = false;
			activity.adapter.notifyDataSetChanged(); // 不滚动时刷新一次图片
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			BackgroundActivity.busy = true;
			break;
		case SCROLL_STATE_FLING:
			BackgroundActivity.busy = true;
			break;
		}
	}

	/**
	 * Per-frame scroll positions are not used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
