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
        // The check runs before adding, so maxZoom can reach 20010. Scale mode multiplies by
        // 0.8, so 1.0 zoomed in then out gives 0.96.
        if (activity.coverFlowMode) {
            if (activity.maxZoom > 20000) {
                AppUtils.showToast(activity, "不能再小了");
                return;
            } else {
                activity.maxZoom = activity.maxZoom + 10;
                activity.settings.setGallerySize(activity.maxZoom);
            }
        } else {
            activity.settings.setSizeFor2d((float) (activity.settings.getSizeFor2d() * 0.8));
        }
        activity.refresh();
    }
}
