package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class CancelImportListener implements DialogInterface.OnClickListener {

	final RuleDataLoader owner;

	CancelImportListener(RuleDataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Sets the loader's cancelled flag; importing is static, so clearing it affects every
		// loader.
		owner.cancelled = true;
		owner.importing = false;
	}
}
