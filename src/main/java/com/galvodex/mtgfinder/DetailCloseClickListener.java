/*
 * Click listener that closes the DetaiAct it was built with by calling finish on every click.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class DetailCloseClickListener implements View.OnClickListener {
	final DetaiAct activity;

	DetailCloseClickListener(DetaiAct a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
