/*
 * Bound to a PicsAct view, so that a tap there opens that screen's card menu.
 */
package com.galvodex.mtgfinder;

import android.view.View;

/**
 * Forwards the click to PicsAct.showCardMenu and holds no state.
 */
class CardMenuClickListener implements View.OnClickListener {
	final PicsAct activity;

	CardMenuClickListener(PicsAct act) {
		activity= act;
	}
	public void onClick(View v) {
		activity.showCardMenu();		
	}
	
}
