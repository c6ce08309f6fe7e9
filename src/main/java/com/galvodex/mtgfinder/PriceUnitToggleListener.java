/*
 * Saves the price unit option from the switch's new checked state through SetActivity.settings on
 * each change.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;

class PriceUnitToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    PriceUnitToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setPriceUnit(isChecked);
    }
}
