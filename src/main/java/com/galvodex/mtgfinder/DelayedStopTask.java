package com.galvodex.mtgfinder;

/**
 * Ends the shake pause: stops the feedback and restarts detection.
 */
class DelayedStopTask implements Runnable {

    final DelayedStopListener listener;

    DelayedStopTask(DelayedStopListener delayedStopListener) {
        listener = delayedStopListener;
    }

    @Override
    public void run() {
        this.listener.activity.vibrator.cancel();
        this.listener.activity.pageLoader.start();
    }
}
