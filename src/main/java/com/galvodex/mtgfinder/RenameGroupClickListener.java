/*
 * Click listener for GroupTopAct's rename button, handing the tap to startRename.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class RenameGroupClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	RenameGroupClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Closes GroupTopAct with the rename choice.
	 */
	public void onClick(View v) {
		this.activity.startRename();
	}
}
