/*
 * Background thread that starts the loading animation, sleeps 2200 ms and then sends an empty
 * message to the activity's doneHandler. The message is sent even if the sleep was interrupted.
 */
package com.galvodex.mtgfinder;

import android.os.Message;

class SplashThread extends Thread {

	final MainActivity activity;
	
	SplashThread(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void run() {
		activity.loadingView.startAnimation();
		try {
			// Show the loading page for at least 2 seconds
			Thread.sleep(2200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Message doneMessage = new Message();
		activity.doneHandler.sendMessage(doneMessage);
	}
}
