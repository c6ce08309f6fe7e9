/*
 * One of eight near-identical ToolsActivity click listeners; this one pairs index 4 with false,
 * the counterpart of the index 4, true listener.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsPlayer2Tool4Listener implements OnClickListener {
	final ToolsActivity owner;

	ToolsPlayer2Tool4Listener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 4 with false to owner.rollTool.
		owner.rollTool(4, false);
	}
}
