/*
 * Click listener that closes the AdviceAct it was built with by calling finish on it.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AdviceAct activity;
	
	CloseClickListener(AdviceAct act) {
		activity = act;

	}
	@Override
	public void onClick(View view) {
		
		activity.finish();
	}
}
