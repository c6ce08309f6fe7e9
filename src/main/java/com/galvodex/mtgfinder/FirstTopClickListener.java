package com.galvodex.mtgfinder;

import android.view.View;

class FirstTopClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	FirstTopClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Switches GroupTopAct to its first tab.
	 */
	public void onClick(View paramView) {
		this.activity.startNewGroup();
	}
}
