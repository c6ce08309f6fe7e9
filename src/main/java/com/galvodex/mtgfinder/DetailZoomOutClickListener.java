/*
 * Click listener that shrinks the detail text by 10% per click through applyScale, and refuses
 * with a toast once zoomScale is below 0.05.
 */
package com.galvodex.mtgfinder;

import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class DetailZoomOutClickListener implements View.OnClickListener {
	final DetaiAct activity;

	DetailZoomOutClickListener(DetaiAct a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// The limit is checked before shrinking, so 0.05 still passes and becomes 0.045, and the
		// next click is refused.
		if (activity.zoomScale < 0.05) {
			AppUtils.showToast(activity, "不能再小了");
		} else {
			activity.zoomScale = (float) (activity.zoomScale * 0.9);
			activity.applyScale(activity.zoomScale);
		}
	}

}
