/*
 * Keeps row 0 of the rarity multi-choice dialog in step with the other rows. Ticking row 0 sets
 * every rarity row to match it. Changing any other row sets row 0 to whether all rows from 1 up
 * are ticked. Both rairSelected and the ListView check marks are updated.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class SelectAllChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final SearchAct activity;

    SelectAllChoiceListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ListView lv = ((AlertDialog) dialog).getListView();
        int i;
        Boolean allChecked;
        if (which == 0) {
            for (i = 1; i < activity.rairSelected.length; i++) {
                activity.rairSelected[i] = isChecked;
                lv.setItemChecked(i, isChecked);
            }
        } else {
            allChecked = true;
            // For example, with rows 1 to 4 and row 3 unticked, the loop stops at row 3 and row 0
            // is cleared.
            for (i = 1; i < activity.rairSelected.length; i++) {
                if (!activity.rairSelected[i]) {
                    allChecked = false;
                    break;
                }
            }
            activity.rairSelected[0] = allChecked;
            lv.setItemChecked(0, allChecked);
        }
    }
}
