/*
 * Tells a held touch from a drag. Any touch first hides the size panel and the scroll bar. A down
 * schedules a FlagResetTimerTask after 420 ms on the activity's timer, unless timerPending shows
 * one is already pending. An up, or a move of 20 pixels or more on either axis, cancels that timer
 * and clears timerPending.
 */
package com.galvodex.mtgfinder;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

class LongPressTouchListener implements View.OnTouchListener {

    final PicsAct activity;
    private boolean pressed = false;
    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    private long downTime;

    LongPressTouchListener(PicsAct picsAct) {
        this.activity = picsAct;
        pressed = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.sizeSetLayout.getVisibility() == View.VISIBLE) {
            activity.sizeSetLayout.setVisibility(View.GONE);
        }
        if (activity.scrollBar.getVisibility() == View.VISIBLE) {
            activity.scrollBar.setVisibility(View.GONE);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point and down time are the reference for the 20-pixel move limit and
                // the 350 ms check below.
                pressed = true;
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                downTime = motionEvent.getDownTime();
                try {
                    // timerPending stops a second down from replacing a timer that is still
                    // pending.
                    if (!this.activity.timerPending) {
                        this.activity.timerPending = true;
                        this.activity.timer = new Timer();
                        this.activity.timer.schedule(new FlagResetTimerTask(this.activity), 420);
                        break;
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // 1 is ACTION_UP. timer must already exist from an earlier down.
            case MotionEvent.ACTION_UP:
                this.activity.timer.cancel();
                this.activity.timerPending = false;
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentX = motionEvent.getX();
                this.currentY = motionEvent.getY();
                // moving too far cancels the pending long press
                if (Math.abs(this.currentX - this.startX) >= 20.0f || Math.abs(this.currentY - this.startY) >= 20.0f) {
                    downTime = motionEvent.getDownTime();
                    this.activity.timer.cancel();
                    this.activity.timerPending = false;
                    pressed = false;
                }
                // This check runs only on a move, and clearing pressed lets it pass once per
                // press. Example: down at 0 ms, then a move at 400 ms only 5 pixels away, clears
                // pressed and takes no other action.
                if (motionEvent.getEventTime() - this.downTime > 350 &&
                        pressed) {
                    pressed = false;
                    break;
                }
        }
        // Returns false in every case, so other handlers of the view still see the touch.
        return false;
    }
}
