package com.galvodex.mtgfinder;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ImageAnimationListener implements AnimationListener {
	final ToolsActivity owner;

	ImageAnimationListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Sets the current tool image, then plays a reverse rotation; rolledByPlayer1 picks which of the
		// two animations.
		owner.toolView.setImageResource(owner.currentToolImage);

		if (owner.rolledByPlayer1) {
			owner.toolView.startAnimation(owner.rotate3780ReverseAnim);
		} else {
			owner.toolView.startAnimation(owner.rotate3600ReverseAnim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Do nothing
	}
}
