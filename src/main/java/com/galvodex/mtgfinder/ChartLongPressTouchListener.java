/*
 * Detects a long press on the StatActivity chart. A single-finger down sets the owner's
 * longPressPending flag and schedules the given task on the chart view. A lift, a second pointer
 * or a move of 20 px clears that flag again. The posted task still runs after such a cancel, so
 * the flag is the only record of whether the press lasted.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ChartLongPressTouchListener implements OnTouchListener {
	final StatActivity owner;
	private final Runnable longPressTask;
	/**
	 * Position of the last single-finger down, the origin that later moves are measured from.
	 */
	private float downX;
	private float downY;
	/**
	 * Latest move position, kept only for the distance test.
	 */
	private float moveX;
	private float moveY;

	ChartLongPressTouchListener(StatActivity owner,
			Runnable longPressTask) {
		this.owner = owner;
		this.longPressTask = longPressTask;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any second pointer clears longPressPending and skips the action checks below.
		if (event.getPointerCount() > 1) {
			// 多点触控时取消长按
			owner.longPressPending = false;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				owner.longPressPending = true;
				downX = event.getX();
				downY = event.getY();
				// The task runs 500 ms later; a task left from an earlier press is removed first. Up
				// or move clears longPressPending but does not remove the posted task.
				owner.chartView.removeCallbacks(longPressTask);
				owner.chartView.postDelayed(longPressTask, 500);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				owner.longPressPending = false;
			}
			// Moving 20 px or more on either axis clears it. From x=100, x=119 keeps it and x=120
			// clears it.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				moveX = event.getX();
				moveY = event.getY();
				// 误差大于20个像素则取消长按
				if (Math.abs(moveX - downX) >= 20
						|| Math.abs(moveY - downY) >= 20) {
					owner.longPressPending = false;
				}
			}
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
