package com.galvodex.mtgfinder;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final PicsAct activity;

    SpinnerSelectListener(PicsAct picsAct) {
        activity = picsAct;
    }

    /**
     * The position drives both the results update and the search. Exceptions are logged so a failing
     * selection does not crash.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            this.activity.showCard(position);
            this.activity.setSeekProgress(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
