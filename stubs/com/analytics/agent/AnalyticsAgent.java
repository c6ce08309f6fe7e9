package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's session hooks under this name. The SDK is not rebuilt: both
 * calls do nothing.
 */
public class AnalyticsAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
