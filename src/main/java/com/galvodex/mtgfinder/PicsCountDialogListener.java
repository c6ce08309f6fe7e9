/*
 * OK handler of PicsAct's count dialog. It reads the typed number and keeps it as the activity's
 * defaultCount. It then calls addCardToGroup with that count, the pending group id, the picture
 * directory and the front and back picture files the activity holds.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppUtils;

class PicsCountDialogListener implements android.content.DialogInterface.OnClickListener {

    final PicsAct activity;
    private final EditText countField;

    PicsCountDialogListener(PicsAct picsAct, EditText editText) {
        this.activity = picsAct;
        this.countField = editText;
    }

    /**
     * Accepts counts from 0 to 120 inclusive. Non-numeric or out-of-range input shows a toast and
     * keeps defaultCount. A valid count reloads the cards with the current keyword and filters.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int count;
        try {
            // Blank text and "3.5" throw NumberFormatException. " 5" with a space also fails,
            // because parseInt does not trim.
            count = Integer.parseInt(this.countField.getText().toString());
        } catch (NumberFormatException e) {
            AppUtils.showToast(this.activity, "数目不正确");
            return;
        }
        if (count < 0 || count > 120) {
            AppUtils.showToast(this.activity, "数目不正确");
            return;
        }
        // Saved on the activity first; the call below is then passed the stored value.
        this.activity.defaultCount = count;
        activity.addCardToGroup(activity.defaultCount, activity.pendingGroupId, activity.picDir, activity.picFile, activity.backPicFile);
    }
}
