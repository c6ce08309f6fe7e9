package com.galvodex.mtgfinder;

import android.view.View;

class FifthTopClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	FifthTopClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Switches GroupTopAct to its fifth tab.
	 */
	public void onClick(View paramView) {
		this.activity.startRename();
	}
}
