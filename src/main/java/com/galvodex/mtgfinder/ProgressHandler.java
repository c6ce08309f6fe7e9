/*
 * For message code 1 it copies the loader's progress field into the progress bar; other codes are
 * ignored.
 */
package com.galvodex.mtgfinder;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final RuleDataLoader owner;

	ProgressHandler(RuleDataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.progressBar.setProgress(owner.progress);
			break;
		default:
			break;
		}
	}
};
