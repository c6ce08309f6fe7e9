/*
 * Holds only the SearchAct reference, so each tap runs search again with no state carried between
 * taps.
 */
package com.galvodex.mtgfinder;

import android.view.View;

/**
 * Passes the button press to the activity's search().
 */
class TopSearchClickListener implements View.OnClickListener {
    final SearchAct activity;

    TopSearchClickListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
