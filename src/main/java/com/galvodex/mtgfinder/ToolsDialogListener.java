package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ToolsDialogListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsDialogListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 resets life and item 1 toggles keepScreenOn; this listener does not dismiss the
		// dialog.
		switch (which) {
		case 0:
			owner.resetLife();
			break;
		case 1:
			owner.keepScreenOn = !owner.keepScreenOn;
			// Takes or lets go of the lock at once, not only at the next pause or resume.
			if (owner.keepScreenOn)
				owner.wakeLock.acquire();
			else
				owner.wakeLock.release();
			break;
		default:
			break;
		}
	}
}
