/*
 * Passes each click on its view, along with that view, to the owning AnnouncementActivity's back
 * method.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnClickListener;

class AnnouncementBackListener implements OnClickListener {
	final AnnouncementActivity owner;

	AnnouncementBackListener(AnnouncementActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.back(v);
	}
}
