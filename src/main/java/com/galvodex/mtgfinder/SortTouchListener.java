/*
 * Opens SearchAct's sort dialog when the sort field is pressed, so the choice list appears at the
 * first touch.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;

/**
 * Action 0 is ACTION_DOWN. Returning false lets the view keep handling the touch.
 */
class SortTouchListener implements View.OnTouchListener {
    final SearchAct activity;

    SortTouchListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showSortDialog();
        }
        return false;
    }
}
