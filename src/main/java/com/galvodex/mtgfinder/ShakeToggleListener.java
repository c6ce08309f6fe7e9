/*
 * Saves the shake setting on each change, reading shakeToggle's checked state from the activity
 * rather than from the callback argument.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;

class ShakeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    ShakeToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setShake(activity.shakeToggle.isChecked());
    }
}
