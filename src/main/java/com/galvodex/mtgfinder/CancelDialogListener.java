/*
 * Dialog button listener that holds a DownloadGroup but does nothing on click, so pressing it has
 * only the dialog's default effect.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final DownloadGroup group;

	CancelDialogListener(DownloadGroup g) {
		this.group = g;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
