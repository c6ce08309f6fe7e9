/*
 * Confirm button of the startup update dialog. It reaches the activity through the given
 * AnnouncementHandler's activity field and starts the APK download.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class StartupUpdateConfirmListener implements DialogInterface.OnClickListener {
	final AnnouncementHandler handler;

	StartupUpdateConfirmListener(AnnouncementHandler handler) {
		this.handler=handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.downloadApk();
	}
}
