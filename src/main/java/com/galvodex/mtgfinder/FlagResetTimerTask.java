/*
 * Runs on the timer thread, clearing the pics activity's timerPending flag and then posting
 * message 100 to its handler.
 */
package com.galvodex.mtgfinder;

import java.util.TimerTask;

class FlagResetTimerTask extends TimerTask {
	final PicsAct activity;

	FlagResetTimerTask(PicsAct act) {
		activity= act;
	}
	public void run() {
		try {
			activity.timerPending = false;
			activity.handler.sendEmptyMessage(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
