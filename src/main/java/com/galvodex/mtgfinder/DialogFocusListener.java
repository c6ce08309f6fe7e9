/*
 * Focus handler that asks the given dialog's window to keep the soft keyboard visible once its
 * view gains focus. Losing focus changes nothing.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

class DialogFocusListener implements View.OnFocusChangeListener {
	final GroupmakeAct activity;
	private final AlertDialog dialog;

	DialogFocusListener(GroupmakeAct activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
