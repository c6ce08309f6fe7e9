/*
 * Clears the card-name search field on click by passing that field's view id to
 * SearchAct.clearField.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class ClearCardNameClickListener implements View.OnClickListener {
    final SearchAct activity;

    ClearCardNameClickListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearField(R.id.searchCardname);
    }
}
