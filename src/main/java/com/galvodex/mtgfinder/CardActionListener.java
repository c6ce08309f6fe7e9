/*
 * Handles the two-item action menu opened by a long press on a card, acting on the card key held
 * in the activity's selectedCpic within the current groupId.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class CardActionListener implements DialogInterface.OnClickListener {
	final CardItemLongClickListener owner;

	CardActionListener(CardItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int count = 0;
		owner.activity.ensureDb();
		switch (which) {
		// Item 0 reads the stored quantity of that card and opens the quantity editor prefilled
		// with it.
		case 0:
			count = owner.activity.db
					.queryCount("select number from groupcard where groupid="
							+ owner.activity.groupId + " and cpic='"
							+ owner.activity.selectedCpic + "';");
			owner.activity.showQuantityEdit(count);
			break;
		// Item 1 deletes every groupcard row for that card in the group, with no state filter,
		// then redraws the browse view; other indices do nothing.
		case 1:
			owner.activity.db
					.execute("delete from groupcard where groupid="
							+ owner.activity.groupId + " and cpic='"
							+ owner.activity.selectedCpic + "';");
			owner.activity.refreshBrowse();

			break;
		}
	}
}
