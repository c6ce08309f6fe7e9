/*
 * Handles what 0 by refreshing the activity's current activity when it is a PicsAct; other codes
 * are ignored, and nothing runs if the handling thread is interrupted.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class BaseActHandler extends Handler {
	final BaseAct activity;

	BaseActHandler(BaseAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			Activity current;
			switch (msg.what) {
			case 0:
				current = activity.getCurrentActivity();
				if (current instanceof PicsAct)
					((PicsAct) current).refresh();
				break;
			}
			return;
		}
	}
}
