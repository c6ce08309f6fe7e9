/*
 * Each click lowers player two's life by one and refreshes the displayed totals; no lower bound is
 * checked.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsPlayer2DecrementListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsPlayer2DecrementListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.player2Life = owner.player2Life - 1;
		owner.refreshLifeDisplay();
	}
}
