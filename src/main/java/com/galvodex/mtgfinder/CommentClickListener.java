package com.galvodex.mtgfinder;

import android.util.Log;
import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class CommentClickListener implements View.OnClickListener {
    final PicsAct activity;

    CommentClickListener(PicsAct picsAct) {
        activity = picsAct;
    }

    /**
     * Logs the current maxZoom and shows a toast; nothing else happens.
     */
    @Override
    public void onClick(View view) {
        Log.i("size", String.valueOf(activity.maxZoom));
        AppUtils.showToast(activity, "评论还未开放");
    }
}
