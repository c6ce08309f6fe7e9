package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsOption3OnListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsOption3OnListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 3 with true to owner.rollTool.
		owner.rollTool(3, true);
	}
}
