package com.galvodex.mtgfinder;

import android.view.View;

/**
 * Opens the extra search options when the button is pressed.
 */
class ButtonClickListener implements View.OnClickListener {
    final SearchAct activity;

    ButtonClickListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetFilters();

    }
}
