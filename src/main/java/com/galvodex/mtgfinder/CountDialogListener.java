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

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Integer count = Integer.parseInt(this.input.getText().toString());
		// Accepts 0 to 120 inclusive. The current filters are reapplied with the new count.
		if ((count.intValue() >= 0) && (count.intValue() <= 120)) {
			this.activity.count = count.intValue();
			this.activity.applyCount(count.intValue(),
					this.activity.colorFilter, this.activity.rarityFilter,
					this.activity.typeFilter, this.activity.costFilter);
		} else {
			AppUtils.showToast(this.activity, "数目不正确");
		}
	}
}
