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
        // The check runs before subtracting, so maxZoom can reach -20010 before taps are
        // refused. Scale mode multiplies by 1.2, e.g. 1.0 to 1.2.
        if (activity.coverFlowMode) {
            if (activity.maxZoom < -20000) {
                AppUtils.showToast(activity, "不能再大了");
                return;
            } else {
                activity.maxZoom = activity.maxZoom - 10;
                activity.settings.setGallerySize(activity.maxZoom);
            }
        } else {
            activity.settings.setSizeFor2d((float) (activity.settings.getSizeFor2d() * 1.2));
        }
        activity.refresh();
    }
}
