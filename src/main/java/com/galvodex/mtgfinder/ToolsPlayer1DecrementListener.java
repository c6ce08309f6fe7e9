/*
 * Each click lowers player one's life by one and refreshes the displayed totals; no lower bound is
 * checked.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class ToolsPlayer1DecrementListener implements OnClickListener {
	final ToolsActivity owner;

	ToolsPlayer1DecrementListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.player1Life = owner.player1Life - 1;
		owner.refreshLifeDisplay();

	}
}
