/*
 * Copies the trimmed price text of the pics activity to the clipboard on long press and shows a
 * confirmation toast.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class CopyTextLongClickListener implements View.OnLongClickListener {
	final PicsAct activity;

	CopyTextLongClickListener(PicsAct act) {
		activity= act;
	}
	public boolean onLongClick(View v) {
		String copyText= activity.priceInfo.getText().toString().trim();
		ClipboardManager cm;
		cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(copyText);
		AppUtils.showToast(activity, "已复制到剪切板。");
		// Returning false leaves the long press unconsumed, unlike
		// CopyTextConsumeLongClickListener.
		return false;
	}
	
}
