/*
 * Stores the chosen comparison row as the mode tag on manaInput, then opens mana dialog step 3.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import com.galvodex.mtgfinder.tools.AppConfig;

class ManaModeClickListener implements DialogInterface.OnClickListener {
    final SearchAct activity;

    ManaModeClickListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A row outside compareOps throws here and is caught, so no tag is set and no dialog
            // opens; the dialog is still dismissed.
            String mode = AppConfig.compareOps[which];
            activity.manaInput.setTag(R.id.tag_mana_mode, which);
            activity.showManaDialog(3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialog.dismiss();
    }
}
