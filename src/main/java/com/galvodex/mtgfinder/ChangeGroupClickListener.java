/*
 * Click listener for GroupTopAct's change-group button, handing the tap to startChangeGroup.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class ChangeGroupClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	ChangeGroupClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Closes GroupTopAct with the change-group choice.
	 */
	public void onClick(View v) {
		this.activity.startChangeGroup();
	}
}
