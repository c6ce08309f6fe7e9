/*
 * Updates the activity's groupSelected array and the dialog's ListView checkmarks after each tick
 * in the set filter dialog. Ticking item 0 sets every set item at once. Ticking item 1 replaces
 * the set ticks with the recent sets. After any other tick, item 0 is recomputed from the set
 * items.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.galvodex.mtgfinder.tools.AppConfig;

/**
 * Keeps groupSelected and the list checkmarks in step. Item 0 is all sets, item 1 is recent sets,
 * and item i from 2 upward maps to setFilterPaths.get(i - 2).
 */
class MultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
    final PicsAct activity;

    MultiChoiceListener(PicsAct picsAct) {
        activity = picsAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        ListView v = ((AlertDialog) dialogInterface).getListView();
        // item 0 toggles all sets, item 1 selects the recent sets
        if (which == 0) {
            for (int i = 2; i < this.activity.groupSelected.length; i++) {
                this.activity.groupSelected[i] = isChecked;
                v.setItemChecked(i, isChecked);
            }
            // Ticking or unticking all clears the recent item either way.
            this.activity.groupSelected[1] = false;
            v.setItemChecked(1, false);
            return;
        }
        // allChecked looks only at entries 2 onward, so item 0 ends up ticked exactly when every
        // set item is ticked.
        Boolean allChecked = Boolean.valueOf(true);
        for (int i = 2; i < this.activity.groupSelected.length; i++) {
            if (!this.activity.groupSelected[i]) {
                allChecked = Boolean.valueOf(false);
                break;
            }
        }
        // Ticking recent sets each set item to whether its groupPaths entry is a recent set, and
        // forces item 0 off.
        if (which == 1 && isChecked) {
            allChecked = Boolean.valueOf(false);
            for (int i = 2; i < this.activity.groupSelected.length; i++) {
                this.activity.groupSelected[i] = AppConfig.isRecentSet(this.activity.groupPaths[i - 2]);
                v.setItemChecked(i, this.activity.groupSelected[i]);
            }
        }
        this.activity.groupSelected[0] = allChecked.booleanValue();
        v.setItemChecked(0, allChecked.booleanValue());
        // Only items at index recentSetCodes.length + 2 or above clear the recent item. With 3
        // recent codes, items 2 to 4 leave it as is and item 5 clears it.
        if (which > 1 && which >= AppConfig.recentSetCodes.length + 2) {
            this.activity.groupSelected[1] = false;
            v.setItemChecked(1, this.activity.groupSelected[1]);
        }
    }
}
