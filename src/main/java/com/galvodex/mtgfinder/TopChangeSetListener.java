/*
 * Forwards a click to Top.changeSet with the clicked view, exactly as TopChangeSetAltListener
 * does.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class TopChangeSetListener implements OnClickListener {
	
	final Top owner;

	TopChangeSetListener(Top owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.changeSet(v);
	}
}
