/*
 * Returning true marks every touch as handled, so touches on the view it is set on go no further.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final PicsAct activity;

    ConsumeTouchListener(PicsAct picsAct) {
        activity = picsAct;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
