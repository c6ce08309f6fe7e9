/*
 * Keeps SearchAct.groupSelected and the check marks of the set-filter multi-choice dialog in step
 * as the user ticks rows. Row 0 ticks or unticks every set row, from index 2 on. Ticking row 1
 * (T2) replaces the set rows with only the recent sets. Any other change recomputes row 0 from
 * whether all set rows are ticked. Each change is written both to the shared array and to the
 * ListView, so the two stay aligned.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import com.galvodex.mtgfinder.tools.AppConfig;

/**
 * List layout: index 0 is "all", index 1 is T2, and index 2 onward are sets. groupCodeArray is
 * offset by 2.
 */
class FormatChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final SearchAct activity;

    FormatChoiceListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ListView lv = ((AlertDialog) dialog).getListView();
        int i;
        Boolean allChecked;
        String format;
        if (which == 0) {
            // Starting at 2 leaves row 1 out, and it is then forced off, so "all" never includes
            // T2.
            for (i = 2; i < activity.groupSelected.length; i++) {
                activity.groupSelected[i] = isChecked;
                lv.setItemChecked(i, isChecked);
            }
            activity.groupSelected[1] = false; // 全选时取消T2项
            lv.setItemChecked(1, false);
        } else {
            // Row 0 stays ticked only if every set row from index 2 on is ticked; the T2 row does
            // not count here.
            allChecked = true;
            for (i = 2; i < activity.groupSelected.length; i++) {
                if (!activity.groupSelected[i]) {
                    allChecked = false;
                    break;// 有任意一项未勾选就撤掉全选
                }
            }
            if ((which == 1) && isChecked) {
                allChecked = false;// 选择T2时，把全选框去掉
                for (i = 2; i < activity.groupSelected.length; i++) {
                    // i - 2 maps a dialog row back to groupCodeArray, so row 5 reads
                    // groupCodeArray[3].
                    format = activity.groupCodeArray[i - 2];
                    // 只勾选近期的系列
                    activity.groupSelected[i] = AppConfig.isRecentSet(format);
                    lv.setItemChecked(i, activity.groupSelected[i]);
                }
            }

            activity.groupSelected[0] = allChecked;
            lv.setItemChecked(0, allChecked);

            // With 4 recent codes, clicking rows 2 to 5 leaves T2 as it is, while clicking row 6
            // or any later row clears it.
            if ((which > 1) && (which >= AppConfig.recentSetCodes.length + 2)) {// 点击近期系列之后的项时取消T2
                activity.groupSelected[1] = false;
                lv.setItemChecked(1, activity.groupSelected[1]);
            }
        }
    }
}
