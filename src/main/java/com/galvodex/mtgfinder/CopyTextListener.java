/*
 * Click handler that copies the EditText's text, read at click time, to the clipboard and confirms
 * with a toast.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppUtils;

class CopyTextListener implements android.view.View.OnClickListener {
	private final EditText text;
	final AnnouncementActivity activity;

	CopyTextListener(AnnouncementActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// The cast targets android.text.ClipboardManager, which the newer
		// android.content.ClipboardManager extends, so the service object fits it.
		@SuppressWarnings("deprecation")
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(this.text.getText());
		AppUtils.showToast(this.activity, "已复制到剪切板");
	}
}
