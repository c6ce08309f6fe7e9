/*
 * Feeds every touch to the activity's gestureDetector and returns false, so the view still gets
 * the event for its own handling.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final PicsAct activity;

    GestureTouchListener(PicsAct picsAct) {
        this.activity = picsAct;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }
}
