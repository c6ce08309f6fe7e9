/*
 * Callback that ShakeDetector calls each time a reading passes its shake threshold.
 */
package com.galvodex.mtgfinder.tools;

/**
 * Called by ShakeDetector on the main thread when the device is shaken.
 */
public interface OnShakeListener {
    void onShake();
}
