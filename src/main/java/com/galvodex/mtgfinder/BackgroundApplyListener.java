/*
 * Dialog handler that applies the background at the activity's selectedPath and then closes the
 * activity; if applyBackground throws, the stack trace is printed and finish is skipped, so the
 * picker stays open.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class BackgroundApplyListener implements DialogInterface.OnClickListener {
	
	final BackgroundActivity activity;
	
	BackgroundApplyListener(BackgroundActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			this.activity.applyBackground(this.activity.selectedPath);
			this.activity.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
