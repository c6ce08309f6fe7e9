/*
 * Dialog button listener in the picture-path settings that hands control to SetActivity's file
 * dialog, where a new folder is picked.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

/**
 * Opens the file dialog whichever button invoked this listener.
 */
class ChoosePicPathListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    ChoosePicPathListener(SetActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showFileDialog();
    }
}
