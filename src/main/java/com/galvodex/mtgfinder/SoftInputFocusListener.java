/*
 * Focus listener for the exchange-quantity field. When the field gains focus, it sets the dialog
 * window's soft input mode to always visible so the keyboard shows; losing focus changes nothing.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager.LayoutParams;

class SoftInputFocusListener implements View.OnFocusChangeListener {

	final CardActionDialogListener parent;
	private final AlertDialog dialog;
	
	SoftInputFocusListener(CardActionDialogListener adapter,AlertDialog ad) {
		parent = adapter;
		dialog = ad;
	}


	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
