/*
 * Forwards a click to Top.addCard with the clicked view, exactly as TopAddCardListener does.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class TopAddCardAltListener implements  OnClickListener {
	final Top owner;

	TopAddCardAltListener(Top owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.addCard(v);
	}
}
