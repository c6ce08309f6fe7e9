/*
 * Saves the price mode option from the switch's new checked state through SetActivity.settings on
 * each change.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;

class PriceModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    PriceModeToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setPriceMode(isChecked);
    }
}
