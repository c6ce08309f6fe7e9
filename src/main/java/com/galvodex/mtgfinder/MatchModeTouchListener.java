/*
 * On touch-down, opens SearchAct's mana filter dialog. Returning false leaves the event to the
 * view's own handling too.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;

class MatchModeTouchListener implements View.OnTouchListener {
    final SearchAct activity;

    MatchModeTouchListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showManaFilterDialog();
        }
        return false;
    }
}
