/*
 * Saves the price colour option from the switch's new checked state through SetActivity.settings
 * on each change.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;

class PriceColorToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    PriceColorToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setPriceColor(isChecked);
    }
}
