/*
 * Handles a pick from the deck list. If the chosen deck is the current one, it only shows a toast.
 * Otherwise it passes the deck's id and name to showQuantityDialog with an empty third argument.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.util.Log;

import com.galvodex.mtgfinder.filter.IdText;
import com.galvodex.mtgfinder.tools.AppUtils;

class GroupSwitchDialogListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;

	GroupSwitchDialogListener(GroupmakeAct a) {
		this.activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			Log.d("which", String.valueOf(which));
			// which indexes activity.groups, so the dialog list must keep the same order.
			int number = ((IdText) this.activity.idList.get(which)).number;
			// groupId is a string, so the numeric id is converted before comparing. This early
			// return skips the dismiss call at the end.
			if (this.activity.groupId.equals(String.valueOf(number))) {
				AppUtils.showToast(this.activity, "你选择的牌组就是当前牌组");
				return;
			}
			String text = ((IdText) this.activity.idList.get(which)).text;
			this.activity.showQuantityDialog(number, text, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
