package com.galvodex.mtgfinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Supplier;

import server.LocalServer;

/**
 * Drives the app the way a user starts it: the local server, MainActivity's splash, then BaseAct
 * with its tabs.
 */
class App {
    static BaseAct start() {
        LocalServer.start();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        return Robolectric.buildActivity(BaseAct.class, next).setup().get();
    }

    /** Runs the main looper until the supplier gives a value other than null or false (10 s at most). */
    static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity's shadow; shadowOf(BaseAct) would give Robolectric's tab shadow type. */
    static ShadowActivity shadow(Activity activity) {
        return Shadow.extract(activity);
    }

    /** Checks a bottom button and returns the activity the tab then shows. */
    static Activity tab(BaseAct base, int radioId) {
        base.tabRadioGroup.check(radioId);
        shadowOf(Looper.getMainLooper()).idle();
        return base.getLocalActivityManager().getCurrentActivity();
    }

    /** The texts of the visible views, in layout order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
