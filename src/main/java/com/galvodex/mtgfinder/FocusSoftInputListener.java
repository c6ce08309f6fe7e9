/*
 * When the watched view gains focus, asks the window of the dialog given at construction to always
 * show the soft keyboard. Losing focus changes nothing.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

class FocusSoftInputListener implements android.view.View.OnFocusChangeListener {
    final PicsAct activity;
    private final AlertDialog dialog;

    FocusSoftInputListener(PicsAct picsAct, AlertDialog alertDialog) {
        activity = picsAct;
        dialog = alertDialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
