/*
 * Click listener that keeps the AbountAct it was built with; a click on its view does nothing.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final AbountAct activity;

	AboutClickListener(AbountAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

}
