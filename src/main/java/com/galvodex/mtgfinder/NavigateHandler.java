/*
 * Handler that, for any message, starts BaseAct and finishes MainActivity, unless the handling
 * thread has been interrupted.
 */
package com.galvodex.mtgfinder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class NavigateHandler extends Handler {

	final MainActivity activity;
	
	NavigateHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			Intent intent = new Intent();
			intent.setClass(activity, BaseAct.class); 
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
