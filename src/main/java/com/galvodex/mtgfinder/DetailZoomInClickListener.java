/*
 * Click listener that enlarges the detail text by 10% per click through applyScale, and refuses
 * with a toast once zoomScale is above 20.
 */
package com.galvodex.mtgfinder;

import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class DetailZoomInClickListener implements View.OnClickListener {
	final DetaiAct activity;

	DetailZoomInClickListener(DetaiAct a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// The limit is checked before growing, so 20 still passes and becomes 22.
		if (activity.zoomScale > 20f) {
			AppUtils.showToast(activity, "不能再大了");
		} else {
			activity.zoomScale = (float) (activity.zoomScale * 1.1);
			activity.applyScale(activity.zoomScale);
		}
	}
}
