/*
 * Long-click listener that copies the Chinese name from chineseNameView to the clipboard, without
 * its label, and confirms with a toast.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class DetailNameCopyLongClickListener implements View.OnLongClickListener {
	final DetaiAct activity;

	DetailNameCopyLongClickListener(DetaiAct a) {
		activity = a;
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			ClipboardManager clipboard = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.getText();
			// The label prefix is removed wherever it occurs, and trim drops the space after it,
			// so only the name itself is copied.
			clipboard.setText(activity.chineseNameView.getText().toString()
					.replace("名称:", "").trim());
			AppUtils.showToast(activity, "已复制到剪切板");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
