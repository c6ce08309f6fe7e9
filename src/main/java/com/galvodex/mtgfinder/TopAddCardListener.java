/*
 * Forwards a click to Top.addCard with the clicked view, exactly as TopAddCardAltListener does.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class TopAddCardListener implements  OnClickListener {
	final Top owner;

	TopAddCardListener(Top owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.addCard(v);
	}
}
