/*
 * Writes the switch's checked state straight into the language setting through
 * SetActivity.settings whenever it changes.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;

class LanguageToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    LanguageToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setLanguage(isChecked);
    }
}
