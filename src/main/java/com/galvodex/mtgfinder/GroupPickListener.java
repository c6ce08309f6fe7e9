/*
 * Switches the activity to the group picked from a dialog list. The chosen ItemInfo's number
 * becomes groupId and its label becomes groupName, then the activity reloads and the dialog
 * closes.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

import java.util.ArrayList;

class GroupPickListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;
	/**
	 * Must keep the dialog's item order, because which is used as an index into it.
	 */
	private final ArrayList items;

	GroupPickListener(GroupmakeAct activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.groupId = String
					.valueOf(((ItemInfo) this.items.get(which)).number);
			activity.groupName = ((ItemInfo) this.items.get(which)).label;
			activity.refresh(false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
