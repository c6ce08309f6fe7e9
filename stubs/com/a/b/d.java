// Stand-in for the analytics SDK's session hooks (a = resume, b = pause). The SDK is not rebuilt: both calls do nothing.
package com.a.b;

import android.content.Context;

public class d {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
