/*
 * Click listener for GroupTopAct's delete button, handing the tap to startDelete.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class DeleteGroupClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	DeleteGroupClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Closes GroupTopAct with the delete choice.
	 */
	public void onClick(View v) {
		this.activity.startDelete();
	}
}
