/*
 * Shows the chosen match mode's text in manaFilterInput, keeps its row index as the view's tag,
 * then closes the dialog.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import com.galvodex.mtgfinder.tools.AppConfig;

class SingleChoiceListener implements DialogInterface.OnClickListener {
    final SearchAct activity;

    SingleChoiceListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            // A row outside matchModes throws here and is caught, leaving the field's text and tag
            // as they were.
            String mode = AppConfig.matchModes[which];
            // 根据点击的项目来设置相应标签
            activity.manaFilterInput.setText(mode);
            activity.manaFilterInput.setTag(which);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialog.dismiss();
    }
}
