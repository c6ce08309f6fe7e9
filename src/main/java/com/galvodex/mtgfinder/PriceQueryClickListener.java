/*
 * Click listener that starts PicsAct's price lookup on each tap.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class PriceQueryClickListener implements View.OnClickListener {
	final PicsAct activity;

	PriceQueryClickListener(PicsAct act) {
		activity= act;
	}
	/**
	 * Passes the click straight to PicsAct.queryPrice and keeps no state.
	 */
	public void onClick(View v) {
        activity.queryPrice();
	}
	
}
