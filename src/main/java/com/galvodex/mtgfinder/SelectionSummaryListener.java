/*
 * When the rarity dialog is confirmed, fills SearchAct.rairInput with the "all" label if row 0 is
 * ticked. Otherwise it lists the names of the ticked rows, each followed by a space.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import com.galvodex.mtgfinder.tools.AppConfig;

class SelectionSummaryListener implements DialogInterface.OnClickListener {
    final SearchAct activity;

    SelectionSummaryListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String summary = "";
        for (int i = 0; i < activity.rairSelected.length; i++) {
            if (i == 0 && activity.rairSelected[0]) {
                summary = "全部";
                break;
            }
            if (activity.rairSelected[i]) {
                // rarityNamesCn uses the same index as rairSelected, so it needs at least as many
                // entries.
                summary = summary + AppConfig.rarityNamesCn[i] + " ";
            }
        }
        activity.rairInput.setText(summary);
    }
}
