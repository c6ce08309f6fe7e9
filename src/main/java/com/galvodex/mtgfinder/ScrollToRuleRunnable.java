/*
 * Runnable that scrolls the detail ScrollView to a point above the end of the scroll layout. It
 * leaves exactly the heights of the rule text, the rulebook text and the scroll marker below that
 * point.
 */
package com.galvodex.mtgfinder;

import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollToRuleRunnable implements Runnable {
	final DetaiAct activity;

	ScrollToRuleRunnable(DetaiAct a) {
		activity = a;
	}

	@Override
	public void run() {
		ScrollView mScrollView = (ScrollView) activity.findViewById(R.id.scroll);
		RelativeLayout scrolllayout = (RelativeLayout) activity.findViewById(R.id.scrollLayout);
		TextView ruledisplay = (TextView) activity.findViewById(R.id.ruleDislay);
		TextView rulebookdisplay = (TextView) activity.findViewById(R.id.rulebookDislay);
		TextView scrollpoint = (TextView) activity.findViewById(R.id.scrollpoint);
		// Target y is the layout's measured height minus the three views' heights. For example,
		// 2000 − 300 − 500 − 40 gives 1160. These heights read as zero before layout, so the
		// runnable only lands correctly once the views have been measured.
		mScrollView.scrollTo(0, scrolllayout.getMeasuredHeight()
				- ruledisplay.getHeight() - rulebookdisplay.getHeight()
				- scrollpoint.getHeight());
	}

}
