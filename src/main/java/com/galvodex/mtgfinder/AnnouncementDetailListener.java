/*
 * Dialog button handler that opens AnnouncementActivity from the handler's activity, whichever
 * button it is attached to; AnnouncementHandler attaches it to the announcement dialog.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.content.Intent;

class AnnouncementDetailListener implements DialogInterface.OnClickListener {
	
	final AnnouncementHandler handler;
	
	AnnouncementDetailListener(AnnouncementHandler handler){
		this.handler=handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(handler.activity,AnnouncementActivity.class);
		handler.activity.startActivity(intent);
	}

}
