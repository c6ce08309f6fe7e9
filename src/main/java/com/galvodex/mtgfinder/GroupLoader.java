package com.galvodex.mtgfinder;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.galvodex.mtgfinder.tools.NetworkText;

class GroupLoader implements Runnable {
	final DownloadGroup group;
	public String text;
	public String extra;

	GroupLoader(DownloadGroup g) {
		this.group = g;
		this.text = "";
		this.extra = "";
	}

	@Override
	public void run() {
		try {
			// prepare() may run only once per thread, so this runnable needs a fresh thread.
			// The looper is quit before loop() in finally, so the thread ends whether or not the
			// fetch succeeds.
			Looper.prepare();
			String groups = NetworkText.fetchText(DownloadGroup.getGroupListUrl());
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("groups", groups);
			msg.setData(bundle);
			this.group.updateHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
