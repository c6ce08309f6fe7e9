/*
 * Runs the app from its splash screen and prints the latest dialog's title and message if one
 * appeared. It then visits five tabs in turn and prints each tab's tag, activity class and visible
 * texts.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app from MainActivity and prints what each tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        BaseAct base = App.start();
        // The start-up check may leave a dialog open; it is printed, not asserted.
        if (App.dialog() != null) {
            System.out.println("[dialog] " + shadowOf(App.dialog()).getTitle() + ": " + shadowOf(App.dialog()).getMessage());
        }
        int[] buttons = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button6};
        for (int id : buttons) {
            Activity tab = App.tab(base, id);
            // Each of the five bottom buttons must bring up an activity.
            assertNotNull(tab);
            System.out.println("[" + base.tabHost.getCurrentTabTag() + "] " + tab.getClass().getSimpleName() + ": "
                    + App.texts(tab.getWindow().getDecorView()));
        }
    }
}
