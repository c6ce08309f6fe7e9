/*
 * Runnable posted 2000 ms after a shake by RandomCardShakeListener. It reaches PicsAct's vibrator
 * and shake detector through that listener.
 */
package com.galvodex.mtgfinder;

/**
 * Ends the shake pause: stops the feedback and restarts detection.
 */
class ShakeResumeTask implements Runnable {

    final RandomCardShakeListener listener;

    ShakeResumeTask(RandomCardShakeListener delayedStopListener) {
        listener = delayedStopListener;
    }

    @Override
    public void run() {
        // Cancels first, so any vibration still running ends before detection resumes.
        this.listener.activity.vibrator.cancel();
        this.listener.activity.shakeDetector.start();
    }
}
