/*
 * Robolectric tests that drive the app's main shell. App.start() builds the host activity; each
 * radio button must swap in its own screen, and the options menu must list six titles in a fixed
 * order, each starting the matching activity. The back key must lead to ExitAct, whose first
 * button finishes both ExitAct and the host. A second test only checks that screens none of these
 * paths open can be created without finishing. Started activities are read back as intents through
 * App.shadow and built separately rather than launched for real.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;

import org.junit.Test;
import java.util.Arrays;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void tabsMenuAndExitOpenTheirScreens() {
        BaseAct base = App.start();
        // The first screen is read from the host's LocalActivityManager before any tab is clicked,
        // so it must be the activity the host embeds at start.
        assertTrue(base.getLocalActivityManager().getCurrentActivity() instanceof PicsAct);
        assertTrue(App.tab(base, R.id.radio_button1) instanceof SearchAct);
        assertTrue(App.tab(base, R.id.radio_button2) instanceof GroupmakeAct);
        assertTrue(App.tab(base, R.id.radio_button3) instanceof HallAct);
        assertTrue(App.tab(base, R.id.radio_button6) instanceof DownloadGroup);

        // The menu is built after radio_button4 is selected; what that tab shows is not asserted.
        base.findViewById(R.id.radio_button4).performClick();
        Menu menu = new RoboMenu(base);
        assertTrue(base.onCreateOptionsMenu(menu));
        // titles[i] and screens.get(i) are paired by index, so reordering the menu means
        // reordering both lists. A missing item fails at getItem, and a wrong target fails the
        // class-name check.
        String[] titles = {"设置", "公告", "建议", "工具", "关于", "规则"};
        List<Class<? extends Activity>> screens = Arrays.asList(SetActivity.class, AnnouncementActivity.class, AdviceAct.class, ToolsActivity.class,
                AbountAct.class, RuleActivity.class);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle());
            // Each menu click must record a started intent, which is read back here and compared
            // by component class name only.
            App.shadow(base).clickMenuItem(menu.getItem(i).getItemId());
            Intent intent = App.shadow(base).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            // Building the target from that same intent and running setup checks that the screen
            // can be created from what the menu sends. An exception there fails the test.
            Robolectric.buildActivity(screens.get(i), intent).setup();
        }

        // onKeyDown is called directly with a back-key down event rather than dispatched, so only
        // the host's own key handling is tested.
        base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exit = App.shadow(base).getNextStartedActivity();
        assertEquals(ExitAct.class.getName(), exit.getComponent().getClassName());
        ExitAct exitAct = Robolectric.buildActivity(ExitAct.class, exit).setup().get();
        // A null View is passed, so the exit button handler must not use its argument for this
        // test to pass.
        exitAct.exitbutton0(null);
        // Both must be finishing at once: the exit screen's button has to close the host too, not
        // just itself.
        assertTrue(exitAct.isFinishing() && base.isFinishing());
    }

    @Test
    public void screensNothingStartsStillOpen() {
        for (Class<? extends Activity> screen : Arrays.asList(Top.class, RegActivity.class, PainActivity.class,
                Testact.class, SmartToolsActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The screen's simple name is the assertion message, so a failure names the screen
            // that finished itself during setup.
            assertTrue(screen.getSimpleName(), !activity.isFinishing());
        }
    }
}
