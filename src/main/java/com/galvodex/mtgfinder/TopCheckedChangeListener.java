/*
 * Each time a compound button's checked state changes, passes the new state to setAutoTrans on
 * Top's settings object.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class TopCheckedChangeListener implements OnCheckedChangeListener {

	final Top owner;

	TopCheckedChangeListener(Top owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.settings.setAutoTrans(isChecked);
	}
}
