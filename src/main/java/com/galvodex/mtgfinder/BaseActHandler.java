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
			Activity localActivity;
			switch (msg.what) {
			case 0:
				localActivity = activity.getCurrentActivity();
				if (localActivity instanceof PicsAct)
					((PicsAct) localActivity).refresh();
				break;
			}
			return;
		}
	}
}
