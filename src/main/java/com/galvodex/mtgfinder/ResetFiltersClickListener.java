/*
 * Holds only the SearchAct reference, so each press calls resetFilters again with nothing carried
 * between presses.
 */
package com.galvodex.mtgfinder;

import android.view.View;

/**
 * Resets the search filters when the button is pressed.
 */
class ResetFiltersClickListener implements View.OnClickListener {
    final SearchAct activity;

    ResetFiltersClickListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetFilters();

    }
}
