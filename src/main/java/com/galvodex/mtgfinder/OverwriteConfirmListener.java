/*
 * Positive button of the overwrite prompt. It calls saveImport(true) on the ImportAct reached
 * through the ImportConfirmListener that created it.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {

	final ImportConfirmListener parent;
	
	OverwriteConfirmListener(ImportConfirmListener impl) {
		this.parent = impl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.saveImport(true);
	}
}
