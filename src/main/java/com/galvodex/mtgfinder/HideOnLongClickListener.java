/*
 * A long press hides the activity's ruleHintFrame. Returning false leaves the long click
 * unconsumed, so a normal click may still follow.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class HideOnLongClickListener implements android.view.View.OnLongClickListener {

    final PicsAct activity;

    HideOnLongClickListener(PicsAct picsAct) {
        this.activity = picsAct;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.ruleHintFrame.setVisibility(View.GONE);
        return false;
    }
}
