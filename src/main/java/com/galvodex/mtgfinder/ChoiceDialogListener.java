/*
 * Handles a tap in a group list dialog. It reads the number and text of the IdText at the tapped
 * index of userGroups and passes them, with picFile, to showCountDialog.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.util.Log;

import com.galvodex.mtgfinder.filter.IdText;

class ChoiceDialogListener implements android.content.DialogInterface.OnClickListener {
    final PicsAct activity;

    ChoiceDialogListener(PicsAct picsAct) {
        activity = picsAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            Log.d("which", String.valueOf(which));
            int groupId = ((IdText) this.activity.userGroups.get(which)).number;
            String name = ((IdText) this.activity.userGroups.get(which)).text;
            this.activity.showCountDialog(groupId, name, this.activity.picFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogInterface.dismiss();
    }
}
