/*
 * Opens the rarity dialog through SearchAct.showRairDialog on touch-down only, and returns false
 * so the view still handles the touch itself.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;

class RarityTouchListener implements View.OnTouchListener {
    final SearchAct activity;

    RarityTouchListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            activity.showRairDialog();
        return false;
    }
}
