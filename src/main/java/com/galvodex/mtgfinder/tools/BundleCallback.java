/*
 * Single-method callback that hands a Bundle to onRestore.
 */
package com.galvodex.mtgfinder.tools;

import android.os.Bundle;

public interface BundleCallback {
    public abstract void onRestore(Bundle bundle);
}
