/*
 * Its click handler does nothing, so setting it on a view gives a click listener that takes no
 * action.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final PicsAct activity;

    NoOpClickListener(PicsAct picsAct) {
        activity = picsAct;
    }

    @Override
    public void onClick(View view) {
    }
}
