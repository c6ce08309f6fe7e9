/*
 * Reads a card quantity from the dialog's text field. If it is a whole number from 0 to 120, it
 * becomes the activity's default quantity and the selected card is inserted into the target group
 * with that count.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppUtils;

class CountDialogListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;
	private final EditText input;

	CountDialogListener(GroupmakeAct a, EditText editText) {
		this.activity = a;
		this.input = editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		Integer count;
		try {
			count = Integer.parseInt(this.input.getText().toString());
		} catch (NumberFormatException e) {
			// Blank or non-numeric text stops here with the same error toast used for out-of-range
			// numbers, and nothing is stored.
			AppUtils.showToast(this.activity, "数目不正确");
			return;
		}
		if ((count.intValue() >= 0) && (count.intValue() <= 120)) {
			this.activity.defaultQuantity = count.intValue();
			this.activity.insertCard(count.intValue(),
					this.activity.targetGroupId, this.activity.selectedPath,
					this.activity.selectedCardId, this.activity.selectedPic);
		} else {
			AppUtils.showToast(this.activity, "数目不正确");
		}
	}
}
