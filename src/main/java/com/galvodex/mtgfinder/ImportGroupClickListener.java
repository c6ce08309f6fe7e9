/*
 * Click listener for GroupTopAct's import button, handing the tap to startImport.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class ImportGroupClickListener implements View.OnClickListener {
	final GroupTopAct activity;

	ImportGroupClickListener(GroupTopAct a) {
		this.activity = a;
	}

	/**
	 * Closes GroupTopAct with the import choice.
	 */
	public void onClick(View v) {
		this.activity.startImport();
	}
}
