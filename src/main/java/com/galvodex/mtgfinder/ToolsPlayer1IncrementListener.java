/*
 * Each click raises player one's life by one and refreshes the displayed totals; no upper bound is
 * checked.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsPlayer1IncrementListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsPlayer1IncrementListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.player1Life = owner.player1Life + 1;
		owner.refreshLifeDisplay();
	}
}
