/*
 * Helpers shared by the Robolectric tests. start boots the app through its splash screen and waits
 * for its background start-up work; the other helpers drive tabs, dialogs and views. Clicks and
 * background threads post work that runs only when the main looper is idled, so most helpers idle
 * it after acting. waitFor polls a condition in the same way.
 */
package com.galvodex.mtgfinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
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
        // The intent the splash starts is captured and reused to build BaseAct.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        BaseAct base = Robolectric.buildActivity(BaseAct.class, next).setup().get();
        // Waits until the app's base URL has been switched to a loopback address.
        waitFor(() -> AppConfig.baseUrl.startsWith("http://127.0.0.1"));
        // the startup check (InitializationTask) ends in Looper.loop(); its dialog is then posted
        waitFor(() -> Thread.getAllStackTraces().values().stream().allMatch(App::startupCheckDone));
        return base;
    }

    /** True while some thread is inside the given method, e.g. "GroupLoader.run". */
    static boolean running(String method) {
        // Stack frames print as "Class.method(File:line)", so "GroupLoader.run" matches a frame
        // such as "...GroupLoader.run(GroupLoader.java:40)" in any thread.
        return Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.toString(s).contains(method + "("));
    }

    private static boolean startupCheckDone(StackTraceElement[] stack) {
        String frames = Arrays.toString(stack);
        // True for a stack without InitializationTask.run, or one where that task has already
        // reached Looper.loop.
        return !frames.contains("InitializationTask.run") || frames.contains("Looper.loop");
    }

    /** Opens the library tab and waits for the server's set list. */
    static DownloadGroup library(BaseAct base) {
        DownloadGroup library = (DownloadGroup) tab(base, R.id.radio_button6);
        // waitFor gives up after 10 s without failing, so a missing set list shows up only in
        // later assertions.
        waitFor(() -> library.groupList.size() == 2);
        return library;
    }

    /** Downloads and imports both sample sets through the library tab, as a user does. */
    static DownloadGroup importSets(BaseAct base) {
        DownloadGroup library = library(base);
        for (int i = 0; i < 2; i++) {
            // getView with no recycled view builds a fresh row for set i, and that row's update
            // checkbox is ticked.
            View row = library.groupAdapter.getView(i, null, library.groupListView);
            ((CheckBox) row.findViewById(R.id.updateCheck)).setChecked(true);
        }
        library.updateButton.performClick();
        // The wait ends when both sets are finished and the update button is enabled again.
        waitFor(() -> library.groupList.get(0).getFinished() && library.groupList.get(1).getFinished()
                && library.updateButton.isEnabled());
        return library;
    }

    /** Runs the main looper until the supplier gives a value other than null or false (10 s at most). */
    static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything posted to the main thread so far, including work posted by
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // Any non-null value other than Boolean false ends the wait. After the deadline the
            // last value is returned as it is, even if it is null or false.
            if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
                return value;
            }
            try {
                // A short pause between polls gives background threads time to progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static AlertDialog dialog() {
        // Gives null when no dialog has been shown, which AppStart checks for.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog and runs what it posts. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's shadow; shadowOf(BaseAct) would give Robolectric's tab shadow type. */
    static ShadowActivity shadow(Activity activity) {
        return Shadow.extract(activity);
    }

    /** Checks a bottom button and returns the activity the tab then shows. */
    static Activity tab(BaseAct base, int radioId) {
        base.tabRadioGroup.check(radioId);
        shadowOf(Looper.getMainLooper()).idle();
        // Tabs host their activities through the LocalActivityManager, which reports the checked
        // tab's activity as current.
        return base.getLocalActivityManager().getCurrentActivity();
    }

    /** The texts of the visible views, in layout order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // Each text is followed by " | " and trim drops the last space, so the texts "地" and "(1 /
        // 20)" give "地 | (1 / 20) |".
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count; empty texts are left out.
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
