/*
 * Saves the full-screen setting whenever SetActivity's switch changes and tells the user to
 * restart the app.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;
import com.galvodex.mtgfinder.tools.AppUtils;

class FullScreenToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    FullScreenToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the toggle field rather than isChecked. The change applies only after a restart.
        activity.settings.setFullScreen(activity.fullScreenToggle.isChecked());
        // The third argument true makes AppUtils.showToast use Toast.LENGTH_LONG.
        AppUtils.showToast(activity, "请重启万智牌助手 。", true);
    }
}
