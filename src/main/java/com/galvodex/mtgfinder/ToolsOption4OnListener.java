package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsOption4OnListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsOption4OnListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 4 with true to owner.rollTool.
		owner.rollTool(4, true);
	}
}
