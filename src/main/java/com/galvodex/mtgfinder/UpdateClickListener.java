/*
 * Update button listener for one DownloadGroup. The button it disables is that group's own
 * updateButton, and the same group runs the update.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final DownloadGroup group;

	UpdateClickListener(DownloadGroup g) {
		this.group = g;
	}

	@Override
	public void onClick(View v) {
		// Disables the button and starts the update. The button stays disabled until something else enables it.
		this.group.updateButton.setEnabled(false);
		this.group.startUpdate(Boolean.valueOf(false));
	}
}
