package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsOption1OnListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsOption1OnListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 1 with true to owner.rollTool.
		owner.rollTool(1, true);
	}
}
