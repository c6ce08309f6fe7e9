package com.galvodex.mtgfinder;

import android.content.DialogInterface;

/**
 * Opens the file dialog whichever button invoked this listener.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    ConfirmClickListener(SetActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showFileDialog();
    }
}
