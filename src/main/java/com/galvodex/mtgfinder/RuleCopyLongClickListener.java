/*
 * Copies a rule row's full displayed text, title included, to the clipboard on long press and
 * shows a confirmation toast.
 */
package com.galvodex.mtgfinder;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppUtils;

class RuleCopyLongClickListener implements View.OnLongClickListener {
	final RuleAdapter adapter;

	RuleCopyLongClickListener(RuleAdapter adapter) {
		this.adapter= adapter;
	}
	public boolean onLongClick(View v) {
		TextView textView=(TextView)v; 
		String copyText= textView.getText().toString();
		ClipboardManager cm;
		cm = (ClipboardManager)adapter.activity.getSystemService(adapter.activity.CLIPBOARD_SERVICE);
		cm.setText(copyText);
		AppUtils.showToast(adapter.activity, "已复制到剪切板。");
		// Returns false, leaving the long press unconsumed.
		return false;
	}
	
}
