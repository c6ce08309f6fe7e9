package com.galvodex.mtgfinder;

import android.view.View;

class FourthTopClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	FourthTopClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Switches GroupTopAct to its fourth tab.
	 */
	public void onClick(View paramView) {
		this.activity.startDelete();
	}
}
