/*
 * Click listener for GroupTopAct's new-group button, handing the tap to startNewGroup.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class NewGroupClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	NewGroupClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Closes GroupTopAct with the new-group choice.
	 */
	public void onClick(View v) {
		this.activity.startNewGroup();
	}
}
