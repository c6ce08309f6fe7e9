/*
 * Opens SearchAct's mana dialog from a touch on its field. The dialog appears on press rather than
 * after a click completes.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts step 1 of the mana flow on ACTION_DOWN (0). The touch is not consumed.
 */
class ManaTouchListener implements View.OnTouchListener {
    final SearchAct activity;

    ManaTouchListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Step 1 is the first step of the dialog flow.
            activity.showManaDialog(1);
        }
        return false;
    }
}
