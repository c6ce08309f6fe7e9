/*
 * Saves the switch's new state as the 3D gallery setting through SetActivity.settings each time
 * the switch is toggled.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;

class Gallery3dToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    Gallery3dToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setGalleryIs3d(isChecked);
    }
}
