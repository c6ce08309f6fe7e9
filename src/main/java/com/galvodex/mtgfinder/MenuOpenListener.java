/*
 * Click handler that opens the owning activity's options menu from whatever view it is attached
 * to.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class MenuOpenListener implements android.view.View.OnClickListener {
	final BaseAct activity;

	MenuOpenListener(BaseAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.openOptionsMenu();
	}
}
