package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsOption3OffListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsOption3OffListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 3 with false to owner.rollTool.
		owner.rollTool(3, false);
	}
}
