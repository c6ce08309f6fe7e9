package com.galvodex.mtgfinder;

import android.view.View;

class SecondTopClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	SecondTopClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Switches GroupTopAct to its second tab.
	 */
	public void onClick(View paramView) {
		this.activity.startChangeGroup();
	}
}
