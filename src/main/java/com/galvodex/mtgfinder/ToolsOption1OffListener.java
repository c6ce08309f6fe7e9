package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsOption1OffListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsOption1OffListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 1 with false to owner.rollTool.
		owner.rollTool(1, false);
	}
}
