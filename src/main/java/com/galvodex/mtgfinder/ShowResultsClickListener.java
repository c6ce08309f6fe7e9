package com.galvodex.mtgfinder;

import android.view.View;

/**
 * Forwards the click to PicsAct.showResults with true and holds no state.
 */
class ShowResultsClickListener implements View.OnClickListener {
	final PicsAct activity;

	ShowResultsClickListener(PicsAct act) {
		activity= act;
	}
	public void onClick(View v) {
		activity.showCardMenu();		
	}
	
}
