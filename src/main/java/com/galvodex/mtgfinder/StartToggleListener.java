/*
 * Saves the start option on each change, reading startToggle's checked state from the activity
 * rather than from the callback argument.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;

class StartToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    StartToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setStart(activity.startToggle.isChecked());
    }
}
