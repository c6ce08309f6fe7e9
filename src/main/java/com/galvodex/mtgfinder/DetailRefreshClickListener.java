/*
 * Click listener that asks its DetaiAct to fetch the price again through fetchPrice on every
 * click.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener {
	final DetaiAct activity;

	DetailRefreshClickListener(DetaiAct a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.fetchPrice();
	}
}
