/*
 * On touch-down on the format field, asks SearchAct to reload its group data. Returning false lets
 * the view's own touch handling run as well.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;

class FormatTouchListener implements View.OnTouchListener {
    final SearchAct activity;

    FormatTouchListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.reloadGroups();
        }
        return false;
    }
}
