/*
 * Maps a tap in the card action menu to one PicsAct action: flip, add, open detail page, show
 * price or start detail.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class ActionDialogListener implements android.content.DialogInterface.OnClickListener {
    final PicsAct activity;

    ActionDialogListener(PicsAct picsAct) {
        activity = picsAct;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int item = which;
        // in view mode 2 the menu has one extra item at the top
        if (this.activity.selectedMode == 2) {
            // Example: in mode 2, which 0 becomes -1 and flips the card, and which 1 becomes 0 and
            // adds it.
            item = which - 1;
        }
        // An index outside -1 to 3 matches no case and does nothing.
        switch (item) {
            case -1:
                this.activity.flipCard();
                break;
            case 0:
                this.activity.addCard();
                break;
            case 1:
                this.activity.openDetailPage();
                break;
            case 2:
                this.activity.showPrice();
                break;
            case 3:
                this.activity.startDetail(true);
                break;
        }
    }
}
