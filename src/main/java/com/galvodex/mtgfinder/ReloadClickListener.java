package com.galvodex.mtgfinder;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final PicsAct activity;

	ReloadClickListener(PicsAct act) {
		activity= act;
	}
	/**
	 * Passes the click straight to PicsAct.reload and keeps no state.
	 */
	public void onClick(View v) {
        activity.queryPrice();
	}
	
}
