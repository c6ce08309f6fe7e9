package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.galvodex.mtgfinder.tools.AppConfig;

/**
 * Keeps setSelections and the list checkmarks in step. Item 0 is all sets, item 1 is recent sets,
 * and item i from 2 upward maps to setCodes[i - 2].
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
            // Toggling item 0 sets every set item to match and always clears item 1.
            for (int i = 2; i < this.activity.groupSelected.length; i++) {
                this.activity.groupSelected[i] = isChecked;
                v.setItemChecked(i, isChecked);
            }
            this.activity.groupSelected[1] = false;
            v.setItemChecked(1, false);
            return;
        }
        Boolean isAllchecked2 = Boolean.valueOf(true);
        // Item 0 ends up checked only if every set item is checked.
        for (int i2 = 2; i2 < this.activity.groupSelected.length; i2++) {
            if (!this.activity.groupSelected[i2]) {
                isAllchecked2 = Boolean.valueOf(false);
                break;
            }
        }
        Boolean isAllchecked3 = isAllchecked2;
        // Checking item 1 replaces the selection with the recent sets and unchecks item 0.
        // Unchecking item 1 leaves the sets unchanged.
        if (which == 1 && isChecked) {
            isAllchecked3 = Boolean.valueOf(false);
            for (int i3 = 2; i3 < this.activity.groupSelected.length; i3++) {
                this.activity.groupSelected[i3] = AppConfig.isRecentSet(this.activity.groupPaths[i3 - 2]);
                v.setItemChecked(i3, this.activity.groupSelected[i3]);
            }
        }
        this.activity.groupSelected[0] = isAllchecked3.booleanValue();
        v.setItemChecked(0, isAllchecked3.booleanValue());
        // Only set items from recentSetCodes.length + 2 onward clear item 1. With 3 recent codes,
        // items 2 to 4 keep it and items 5 and up clear it.
        if (which > 1 && which >= AppConfig.recentSetCodes.length + 2) {
            this.activity.groupSelected[1] = false;
            v.setItemChecked(1, this.activity.groupSelected[1]);
        }
    }
}
