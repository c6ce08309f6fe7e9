// Stand-in for the analytics SDK's session hooks under this name. The SDK is not rebuilt: both calls do nothing.
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
