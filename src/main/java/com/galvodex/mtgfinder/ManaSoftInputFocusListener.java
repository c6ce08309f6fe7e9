/*
 * Focus listener for a text field inside one of SearchAct's dialogs. The dialog is given at
 * construction, and its window, not the activity's, receives the input mode.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the soft keyboard showing while the dialog's field has focus.
 */
class ManaSoftInputFocusListener implements android.view.View.OnFocusChangeListener {
    final SearchAct activity;

    /**
     * The dialog that owns the focused field; only its window's soft-input state is changed.
     */
    private final AlertDialog dialog;

    ManaSoftInputFocusListener(SearchAct activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus changes the input mode. Losing focus leaves it as it is.
        if (hasFocus) {
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard whenever it
            // gets focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
