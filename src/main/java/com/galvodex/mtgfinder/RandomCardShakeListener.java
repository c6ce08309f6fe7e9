/*
 * Handles a shake on PicsAct while the screen is resumed. It stops the activity's shake detector,
 * shows a random card and vibrates, then schedules ShakeResumeTask to end the pause. Shakes when
 * the screen is not resumed are ignored.
 */
package com.galvodex.mtgfinder;

import android.os.Handler;

import com.galvodex.mtgfinder.tools.OnShakeListener;

/**
 * Pauses shake detection after each shake so one shake is handled once; ShakeResumeTask resumes it
 * 2000 ms later.
 */
class RandomCardShakeListener implements OnShakeListener {
    /**
     * ShakeResumeTask reaches the activity's vibrator and detector through this field.
     */
    final PicsAct activity;

    RandomCardShakeListener(PicsAct picsAct) {
        this.activity = picsAct;
    }

    @Override
    public void onShake() {
        if (this.activity.resumed) {
            this.activity.shakeDetector.stop();
            this.activity.randomCard();
            this.activity.vibrateAlert();
            // This Handler posts to the calling thread's Looper.
            new Handler().postDelayed(new ShakeResumeTask(this), 2000);
        }
    }
}
