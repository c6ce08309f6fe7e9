package com.galvodex.mtgfinder;

import android.view.View;

class ThirdTopClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	ThirdTopClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Switches GroupTopAct to its third tab.
	 */
	public void onClick(View paramView) {
		this.activity.startImport();
	}
}
