/*
 * Forwards a click to Top.changeSet with the clicked view, exactly as TopChangeSetListener does.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class TopChangeSetAltListener implements OnClickListener {
	final Top owner;

	TopChangeSetAltListener(Top owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.changeSet(v);
	}
}
