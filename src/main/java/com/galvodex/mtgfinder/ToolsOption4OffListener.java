package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsOption4OffListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsOption4OffListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 4 with false to owner.rollTool.
		owner.rollTool(4, false);
	}
}
