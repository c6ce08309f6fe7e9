/*
 * Long-click listener that copies the English name shown in englishNameView to the clipboard,
 * without its label, and confirms with a toast.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class DetailEnglishNameCopyLongClickListener implements View.OnLongClickListener {
	final DetaiAct activity;

	DetailEnglishNameCopyLongClickListener(DetaiAct a) {
		activity = a;
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			ClipboardManager clipboard = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.getText();
			// Example: "Name: Shock" becomes "Shock". Replace removes every occurrence of the
			// label, and trim then strips the space left behind.
			clipboard.setText(activity.englishNameView.getText().toString()
					.replace("Name:", "").trim());
			AppUtils.showToast(activity, "已复制到剪切板");
		} catch (Exception e) {
			// A failed copy is only printed, so no toast appears.
			e.printStackTrace();
		}
		return false;
	}
}
