// Stand-in for the analytics SDK's log settings that SdkLogger uses: the lowest level it logs.
package com.a.b.log;

import android.util.Log;

public class LogConfig {
    public static int minLevel = Log.VERBOSE;
}
