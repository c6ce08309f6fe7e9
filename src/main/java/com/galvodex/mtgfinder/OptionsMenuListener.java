/*
 * Opens the DownloadGroup activity's options menu when the attached view is clicked.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class OptionsMenuListener implements View.OnClickListener {
	final DownloadGroup group;

	OptionsMenuListener(DownloadGroup g) {
		this.group = g;
	}

	public void onClick(View v) {
		this.group.openOptionsMenu();
	}
}
