/*
 * Hides ToolsActivity's tool layout on any touch, returning false so the event is not consumed and
 * still reaches other handlers.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

//隐藏界面
class HideViewTouchListener implements OnTouchListener {
	final ToolsActivity owner;

	HideViewTouchListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.toolLayout.setVisibility(View.GONE);
		return false;
	}
}
