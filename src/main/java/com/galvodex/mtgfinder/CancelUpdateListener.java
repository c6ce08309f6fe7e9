package com.galvodex.mtgfinder;

import android.view.View;

class CancelUpdateListener implements View.OnClickListener {
	final DownloadGroup group;

	CancelUpdateListener(DownloadGroup g) {
		this.group = g;
	}

	@Override
	public void onClick(View paramView) {
		// Clears the updating flag. The button stays disabled until something else enables it.
		this.group.updateButton.setEnabled(false);
		this.group.startUpdate(Boolean.valueOf(false));
	}
}
