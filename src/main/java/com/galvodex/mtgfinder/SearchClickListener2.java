package com.galvodex.mtgfinder;

import android.view.View;

/**
 * Passes the button press to the activity's search().
 */
class SearchClickListener2 implements View.OnClickListener {
    final SearchAct activity;

    SearchClickListener2(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
