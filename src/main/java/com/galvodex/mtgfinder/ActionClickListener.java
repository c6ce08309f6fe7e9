/*
 * Dialog click handler that passes the chosen item index to the activity's deck export, logs any
 * failure, and dismisses the dialog afterwards.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;

	ActionClickListener(GroupmakeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.exportDeck(which);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
