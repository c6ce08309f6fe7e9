/*
 * Long-click listener that finishes its DetaiAct. It returns false, so the long press is not
 * consumed and the view may still report a normal click.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class DetailCloseLongClickListener implements View.OnLongClickListener {
	final DetaiAct activity;

	DetailCloseLongClickListener(DetaiAct a) {
		activity = a;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.finish();
		return false;
	}

}
