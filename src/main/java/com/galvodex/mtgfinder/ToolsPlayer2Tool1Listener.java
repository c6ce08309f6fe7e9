/*
 * One of eight near-identical ToolsActivity click listeners; this one pairs index 1 with false,
 * the counterpart of the index 1, true listener.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsPlayer2Tool1Listener implements OnClickListener {
	final ToolsActivity owner;

	ToolsPlayer2Tool1Listener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes tool index 1 with false to owner.rollTool.
		owner.rollTool(1, false);
	}
}
