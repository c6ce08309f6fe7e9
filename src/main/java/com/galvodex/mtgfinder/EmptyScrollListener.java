/*
 * Scroll listener for the rule activity whose callbacks do nothing, so attaching it leaves list
 * scrolling unchanged.
 */
package com.galvodex.mtgfinder;

import android.widget.AbsListView;

class EmptyScrollListener implements AbsListView.OnScrollListener {
	final RuleActivity activity;

	EmptyScrollListener(RuleActivity act) {
		activity= act;
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {	
		
		
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	
}
