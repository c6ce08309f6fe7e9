package com.galvodex.mtgfinder;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final PicsAct activity;

    SpinnerSelectListener(PicsAct picsAct) {
        activity = picsAct;
    }

    /**
     * Position i drives both the results update and the search. Exceptions are logged so a failing
     * selection does not crash.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            this.activity.showCard(i);
            this.activity.setSeekProgress(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
