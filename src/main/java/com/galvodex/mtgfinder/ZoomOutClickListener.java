package com.galvodex.mtgfinder;

import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class ZoomOutClickListener implements View.OnClickListener {
    final PicsAct activity;

    ZoomOutClickListener(PicsAct picsAct) {
        activity = picsAct;
    }

    @Override
    public void onClick(View view) {
        // The check runs before adding, so sizeOffset can reach 20010. Scale mode multiplies by
        // 0.8, so 1.0 zoomed in then out gives 0.96.
        if (activity.fixedSizeMode) {
            if (activity.sizeOffset > 20000) {
                AppUtils.showToast(activity, "不能再小了");
                return;
            } else {
                activity.sizeOffset = activity.sizeOffset + 10;
                activity.settings.setSizeOffset(activity.sizeOffset);
            }
        } else {
            activity.settings.setPicScale((float) (activity.settings.getPicScale() * 0.8));
        }
        activity.applyZoom();
    }
}
