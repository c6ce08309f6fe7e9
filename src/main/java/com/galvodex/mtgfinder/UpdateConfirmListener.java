/*
 * When the update dialog's positive button is pressed, starts the APK download through the
 * SetActivity held by the owning UpdateHandler.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateHandler handler;

    UpdateConfirmListener(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.downloadApk();

    }
}
