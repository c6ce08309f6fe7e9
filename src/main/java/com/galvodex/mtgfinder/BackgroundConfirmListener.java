/*
 * Positive-button handler for the dialog from BackgroundItemClickListener: it applies the
 * background at selectedIndex, which that listener set before showing the dialog, then finishes
 * the activity; a thrown exception skips finish.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class BackgroundConfirmListener implements DialogInterface.OnClickListener {

	final BackgroundItemClickListener parentListener;
	BackgroundConfirmListener(BackgroundItemClickListener parentListener){
		this.parentListener = parentListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			parentListener.activity.applyBackground(this.parentListener.activity.selectedIndex);
			parentListener.activity.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
