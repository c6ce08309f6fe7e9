/*
 * Focus listener for a text field in a RuleActivity dialog. It works like
 * ManaSoftInputFocusListener, acting only on the window of the dialog given at construction.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

class RuleSoftInputFocusListener implements View.OnFocusChangeListener {
    final RuleActivity activity;
	/**
	 * The dialog whose window takes the keyboard mode when the field gains focus.
	 */
	private final AlertDialog dialog;
	RuleSoftInputFocusListener(RuleActivity act, AlertDialog dialog) {
		activity= act;
		this.dialog = dialog; 
	}
	/**
	 * Gaining focus forces the dialog's soft keyboard visible. Losing focus changes nothing.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
		this.dialog.getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
