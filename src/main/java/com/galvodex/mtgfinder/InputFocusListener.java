/*
 * Keeps the soft keyboard visible in the activity's quantityDialog whenever its view gains focus.
 * quantityDialog must already exist at that point.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.WindowManager;

class InputFocusListener implements View.OnFocusChangeListener {
	final GroupmakeAct activity;

	InputFocusListener(GroupmakeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.quantityDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
