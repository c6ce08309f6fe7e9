package com.galvodex.mtgfinder;

import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class ZoomInClickListener implements View.OnClickListener {
    final PicsAct activity;

    ZoomInClickListener(PicsAct picsAct) {
        activity = picsAct;
    }

    @Override
    public void onClick(View view) {
        // The check runs before subtracting, so sizeOffset can reach -20010 before taps are
        // refused. Scale mode multiplies by 1.2, e.g. 1.0 to 1.2.
        if (activity.fixedSizeMode) {
            if (activity.sizeOffset < -20000) {
                AppUtils.showToast(activity, "不能再大了");
                return;
            } else {
                activity.sizeOffset = activity.sizeOffset - 10;
                activity.settings.setSizeOffset(activity.sizeOffset);
            }
        } else {
            activity.settings.setPicScale((float) (activity.settings.getPicScale() * 1.2));
        }
        activity.applyZoom();
    }
}
