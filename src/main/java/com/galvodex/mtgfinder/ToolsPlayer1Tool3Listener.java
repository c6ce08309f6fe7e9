/*
 * One of eight near-identical ToolsActivity click listeners, each fixing a tool index and a
 * boolean; this one pairs 3 with true.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsPlayer1Tool3Listener implements OnClickListener {
	final ToolsActivity owner;

	ToolsPlayer1Tool3Listener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 3 with true to owner.rollTool.
		owner.rollTool(3, true);
	}
}
