/*
 * Handler that shows msg.obj as a toast, passing the extra true flag, for messages whose what is
 * 0. Other what values are ignored, as are messages handled on an interrupted thread.
 */
package com.galvodex.mtgfinder;

import android.os.Handler;
import android.os.Message;

import com.galvodex.mtgfinder.tools.AppUtils;

class ToastHandler extends Handler {

	final MainActivity activity;
	
	ToastHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// process incoming messages here
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				// A message with what 0 needs a non-null obj, since toString is called on it.
				String info = msg.obj.toString();
				AppUtils.showToast(activity, info, true);
				break;
			}
		}
	}
}
