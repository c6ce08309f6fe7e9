/*
 * Robolectric shadow classes that let the app's tab screens be built with real framework code.
 * Each nested class binds to one framework class through @Implements. The empty ones add no
 * methods of their own, so calls reach the real implementation except where a parent shadow,
 * ShadowViewGroup or ShadowActivity, supplies one.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets BaseAct's TabHost run for real under Robolectric: these replace Robolectric's own shadows of
 * the tab classes (which fake the tabs) with pass-through ones, give getParent() its real value and
 * answer API 35's sandbox check. Registered in robolectric.properties.
 */
public class HostShadows {
    @Implements(TabHost.class)
    public static class Tabs extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tab extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    @Implements(Activity.class)
    public static class Parent extends ShadowActivity {
        @RealObject
        Activity realActivity;

        @Implementation
        public Activity getParent() {
            // Reads the private mParent field by reflection, so an activity started inside the tab
            // host returns that host as its parent.
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /**
     * isInAndroidSdk is false because the class is named by string and is not part of the public
     * SDK, so Robolectric binds it by name only.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so every launched intent is handled as an ordinary activity intent.
            return false;
        }
    }
}
