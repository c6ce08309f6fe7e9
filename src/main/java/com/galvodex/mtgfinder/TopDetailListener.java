/*
 * Forwards a click to Top.detail, passing the clicked view as its argument.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class TopDetailListener implements OnClickListener {
	final Top owner;

	TopDetailListener(Top owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.detail(v);
	}
}
