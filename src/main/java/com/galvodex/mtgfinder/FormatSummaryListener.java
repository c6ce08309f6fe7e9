/*
 * Builds the set-filter text that the format dialog's button writes into SearchAct.groupInput,
 * reading the groupSelected flags.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class FormatSummaryListener implements DialogInterface.OnClickListener {
    final SearchAct activity;

    FormatSummaryListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String summary = "";
        for (int i = 0; i < activity.groupSelected.length; i++) {
            // Row 0 and row 1 each replace the whole summary. Row 0 is tested first, so a ticked
            // row 0 wins over T2 and over any single set.
            if ((i == 0) && activity.groupSelected[0]) {
                summary = "全部";
                break;
            }
            if ((i == 1) && activity.groupSelected[1]) {
                summary = "T2环境";
                break;
            }
            // groupLabels uses the same index as groupSelected, with no offset. No checked entries
            // gives "".
            if (activity.groupSelected[i]) {
                summary = summary + activity.groupLabels[i] + " ";
            }
        }
        activity.groupInput.setText(summary);
    }
}
