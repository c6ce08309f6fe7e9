package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class UpdateConfirmListener2 implements DialogInterface.OnClickListener {
	final AnnouncementHandler handler;

	UpdateConfirmListener2(AnnouncementHandler handler) {
		this.handler=handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.downloadApk();
	}
}
