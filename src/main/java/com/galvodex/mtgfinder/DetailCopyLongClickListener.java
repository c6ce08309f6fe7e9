/*
 * Long-click listener that copies the full text of the activity's ruleDetailView to the clipboard
 * and confirms with a toast.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class DetailCopyLongClickListener implements View.OnLongClickListener {
	final DetaiAct activity;

	DetailCopyLongClickListener(DetaiAct a) {
		activity = a;
	}

	@Override
	public boolean onLongClick(View v) {
		// Any exception here is only printed, so a failed copy shows no toast and never ends the
		// screen.
		try {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.getText();
			clipboard.setText(activity.ruleDetailView.getText().toString());
			AppUtils.showToast(activity, "已复制到剪切板");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
