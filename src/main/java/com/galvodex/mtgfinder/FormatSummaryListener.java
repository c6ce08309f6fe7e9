package com.galvodex.mtgfinder;

import android.content.DialogInterface;

/**
 * Writes the format summary text once the dialog is confirmed.
 */
class FormatSummaryListener implements DialogInterface.OnClickListener {
    final SearchAct activity;

    FormatSummaryListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String format = "";
        for (int i = 0; i < activity.groupSelected.length; i++) {
            // "All" takes precedence over T2. T2 is only reported when "all" is unchecked.
            if ((i == 0) && activity.groupSelected[0]) {
                format = "全部";
                break;
            }
            if ((i == 1) && activity.groupSelected[1]) {
                format = "T2环境";
                break;
            }
            // formatNames uses the same index as formatChecked, with no offset. No checked entries
            // gives "".
            if (activity.groupSelected[i]) {
                format = format + activity.groupLabels[i] + " ";
            }
        }
        activity.groupInput.setText(format);
    }
}
