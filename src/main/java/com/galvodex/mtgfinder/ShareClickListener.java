/*
 * Forwards clicks on its view to the GroupTopAct activity's share method.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	ShareClickListener(GroupTopAct a) {
		this.activity = a;
	}

	public void onClick(View v) {
		this.activity.share();
	}
}
