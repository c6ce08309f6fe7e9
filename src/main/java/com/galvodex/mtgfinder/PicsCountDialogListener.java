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
     * keeps cardCount. A valid count reloads the cards with the current keyword and filters.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int priceAlert;
        try {
            priceAlert = Integer.parseInt(this.countField.getText().toString());
        } catch (NumberFormatException e) {
            AppUtils.showToast(this.activity, "数目不正确");
            return;
        }
        if (priceAlert < 0 || priceAlert > 120) {
            AppUtils.showToast(this.activity, "数目不正确");
            return;
        }
        this.activity.defaultCount = priceAlert;
        PicsAct picsAct = this.activity;
        picsAct.updateCardTextsAndAdd(picsAct.defaultCount, activity.pendingAddPos, activity.picDir, activity.picFile, activity.backPicFile);
    }
}
