/*
 * Robolectric tests that drive the home gallery screen (PicsAct), its quick menu (TopMenuAct) and
 * the card detail (DetaiAct) through real views, dialogs, toasts and settings, then check the
 * results against the card database. Each test starts a fresh app with App.start, and most call
 * home() before asserting on the gallery. Screen launches are only recorded, so started() pulls
 * the wanted intent from that queue and the test builds the activity itself. menu() performs the
 * whole round trip through TopMenuAct and hands its result back to PicsAct. settle() must follow
 * every move of the gallery, because scrolls finish only as the fake clock advances.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The home tab 首页 (PicsAct), its quick menu (TopMenuAct) and the card detail (DetaiAct). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Depth-first search that returns the first TextView whose whole text equals the label, or
     * null. A parent is checked before its children, and children are checked in index order.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so the
        // cast is never reached for them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The id must name a TextView, or a subclass of it, in this activity's layout, or the cast
     * fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next recorded start of the given screen, skipping the others. */
    private static Intent started(Activity activity, Class<?> screen) {
        // The loop body is empty: each call consumes one recorded launch, so launches of other
        // screens are dropped and later calls cannot see them. Intents with no component, such as
        // a chooser, are skipped the same way. Returns null once the queue is empty.
        Intent next;
        while ((next = App.shadow(activity).getNextStartedActivity()) != null
                && !(next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()))) {
        }
        return next;
    }

    /** Runs the main looper with the clock moving, so the gallery's scrolls (which repost themselves) end. */
    private static void settle() {
        // 150 rounds of 20 ms move the fake clock 3 seconds in all. The cap of 50 tasks per round
        // stops a task that reposts itself without delay from looping forever, and the clock
        // advance lets delayed reposts come due.
        for (int i = 0; i < 150; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            for (int j = 0; j < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); j++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Imports the sample sets and opens 首页. */
    private static PicsAct home(BaseAct base) {
        App.importSets(base);
        // The cast assumes the first tab hosts PicsAct; settling afterwards lets the gallery's
        // opening scroll end before callers read its position.
        PicsAct pics = (PicsAct) App.tab(base, R.id.radio_button0);
        settle();
        return pics;
    }

    /** 更多 opens the quick menu; its button's result goes back to PicsAct as the framework hands it. */
    private static void menu(PicsAct pics, String button) {
        // The click only records a launch of TopMenuAct. The menu activity is then built from that
        // recorded intent.
        find(pics.getWindow().getDecorView(), "更多").performClick();
        TopMenuAct top = Robolectric.buildActivity(TopMenuAct.class, started(pics, TopMenuAct.class)).setup().get();
        find(top.getWindow().getDecorView(), button).performClick();
        // The button must finish the menu. Its result code and intent are then delivered to
        // PicsAct by hand, with request code 0, and settled so that any gallery move it starts has
        // finished.
        assertTrue(top.isFinishing());
        pics.onActivityResult(0, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        settle();
    }

    /** The seek panel's "n/total name" must name the card at the gallery's position. */
    private static String shown(PicsAct pics, CardDatabase db) {
        // Builds the query the adapter is expected to run: the filter as a where clause only when
        // it is non-empty, then the order clause, then "limit at,1" for the row at the zero-based
        // position. For example, position 4 of 14 gives the expected label "5/14  " followed by
        // the name, with two spaces.
        int at = pics.gallery.getSelectedItemPosition();
        String where = pics.filter.length() == 0 ? "" : "where " + pics.filter;
        String name = db.queryString("select cname from magicdata " + where + pics.orderClause + " limit " + at + ",1");
        assertEquals((at + 1) + "/" + pics.cardAdapter.getCount() + "  " + name, text(pics, R.id.seekPosition));
        return name;
    }

    /**
     * ZoomControls uses the framework ids zoomIn and zoomOut, which are not in the app's R, so the
     * id is looked up by name in the system resources.
     */
    private static void zoom(View zoomControls, String button) {
        zoomControls.findViewById(Resources.getSystem().getIdentifier(button, "id", "android")).performClick();
    }

    /**
     * Reads the text of the current primary clip as a plain string.
     */
    private static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void firstStartImportsRulesOpensBackgroundAndAnswersComment() {
        BaseAct base = App.start();
        PicsAct pics = (PicsAct) base.getLocalActivityManager().getCurrentActivity();
        // The progress dialog is cast to AlertDialog so that its shadow can report the title.
        AlertDialog importing = (AlertDialog) pics.updateChecker.progressDialog;
        assertEquals("规则入库中,请耐心等候...", shadowOf(importing).getTitle());
        // The rule import runs while the dialog shows. The rule tables are queried only after the
        // dialog has closed.
        App.waitFor(() -> !importing.isShowing());
        CardDatabase db = new CardDatabase(base);
        // One query joins the three row counts with spaces, so a single string comparison checks
        // all three tables.
        assertEquals("10 32 68", db.queryString("select (select count(*) from cardrule)||' '||(select count(*) from ruletitle)"
                + "||' '||(select count(*) from rule)"));
        // Once the import is done, the loader must report nothing left to load.
        assertFalse(new RuleDataLoader(pics).needsUpdate());

        // Comparing class names also proves that a BackgroundActivity launch was recorded, since a
        // null intent would throw here.
        assertEquals(BackgroundActivity.class.getName(), started(pics, BackgroundActivity.class).getComponent().getClassName());
        pics.findViewById(R.id.score).performClick();
        assertEquals("评论还未开放", ShadowToast.getTextOfLatestToast());
        // Before any sets are imported, 更多 shows a toast instead of opening the quick menu.
        find(pics.getWindow().getDecorView(), "更多").performClick();
        assertEquals("没有合适的卡牌，请在牌库页面下载或导入。", ShadowToast.getTextOfLatestToast());

        // Background "2" must give the built-in chat_bg_default resource once home is reopened.
        new AppSettings(base).setBackground("2");
        pics = home(base);
        assertEquals(R.drawable.chat_bg_default, shadowOf(pics.baseLayout.getBackground()).getCreatedFromResId());
        // an own picture, a built-in one, then the same own picture again
        String picture = AppUtils.ensureAppDirectories(new AppSettings(base)) + "data/ths/ths_1c.jpg";
        // Switching to the second tab and back is what makes home apply the new setting. Ending
        // the cycle on the picture checks that the file is loaded again after a built-in
        // background has replaced it.
        for (String chosen : new String[]{picture, "2", picture}) {
            new AppSettings(base).setBackground(chosen);
            App.tab(base, R.id.radio_button1);
            App.tab(base, R.id.radio_button0);
        }
        assertEquals(picture, shadowOf(((BitmapDrawable) pics.baseLayout.getBackground()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void galleryIn3dAnd2dMovesByFlingRandomSeekAndShake() {
        BaseAct base = App.start();
        PicsAct pics = home(base);
        CardDatabase db = new CardDatabase(base);
        // 3D is the default mode, which uses CoverFlowGallery.
        assertTrue(pics.gallery instanceof CoverFlowGallery);
        assertEquals("阳卫狮鹫", shown(pics, db));
        // The name label shows the card name followed by "*".
        assertEquals("阳卫狮鹫*", pics.cardNameText.getText().toString());
        assertEquals("Creature — Griffin", text(pics, R.id.moreinfo));
        // The fling is called directly: a down at x=250 and an up at x=50 80 ms later, with
        // velocityX -1200, i.e. leftwards, which moves forward. In 3D the test only requires some
        // forward move.
        pics.gallery.onFling(MotionEvent.obtain(0, 0, 0, 250, 100, 0), MotionEvent.obtain(0, 80, 1, 50, 100, 0), -1200, 0);
        settle();
        assertTrue(pics.gallery.getSelectedItemPosition() > 0);
        shown(pics, db);

        // A single draw checks that 随机卡牌 avoided a basic land and that the label matches the new
        // position.
        menu(pics, "随机卡牌");
        assertFalse(text(pics, R.id.moreinfo).startsWith("Basic Land"));
        shown(pics, db);

        menu(pics, "定位");
        assertEquals(View.VISIBLE, pics.scrollBar.getVisibility());
        SeekBar seek = (SeekBar) pics.findViewById(R.id.seekPic);
        // There are 14 cards, so the maximum is 13: the progress is the zero-based gallery
        // position.
        assertEquals(13, seek.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // The listener is called by hand with fromUser true, as a real drag would. Progress 4 must
        // relabel the panel as "5/14" during the drag, and the gallery moves only after
        // onStopTrackingTouch and settling.
        drag.onStartTrackingTouch(seek);
        seek.setProgress(4);
        drag.onProgressChanged(seek, 4, true);
        assertEquals("5/14  风暴泰坦", text(pics, R.id.seekPosition));
        drag.onStopTrackingTouch(seek);
        settle();
        assertEquals(4, pics.gallery.getSelectedItemPosition());

        // shake: nothing listens while the setting is off; on, it picks a card and vibrates
        SensorManager sensors = (SensorManager) base.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must be registered with the shadow sensor manager before the screen can
        // listen to one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        App.tab(base, R.id.radio_button1);
        App.tab(base, R.id.radio_button0);
        // With the setting off, returning to home registers nothing. With it on, a listener
        // appears only once home is shown again, not while the other tab is open.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        new AppSettings(base).setShake(true);
        App.tab(base, R.id.radio_button1);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        App.tab(base, R.id.radio_button0);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        ((TextView) pics.findViewById(R.id.seekPosition)).setText("");
        // The first reading sets a baseline. The second is spaced 100 ms in both real and fake
        // time, and its x value jumps from 0 to 100.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 9}).build());
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{100, 0, 9}).build());
        shown(pics, db);
        Vibrator vibrator = (Vibrator) base.getSystemService(Context.VIBRATOR_SERVICE);
        // The shake vibrates with the asserted pattern and unregisters the listener. After 2.1 s
        // of looper time the vibration is cancelled and the listener is registered again.
        assertArrayEquals(new long[]{500, 200, 500, 200}, shadowOf(vibrator).getPattern());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(shadowOf(vibrator).isCancelled());
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // 2D: the size panel scales the cards by 0.8 (persisted); a fling moves one card
        AppSettings settings = new AppSettings(base);
        // Switching to 2D takes effect after the tab round trip, and the gallery becomes a
        // FlingGallery.
        settings.setGalleryIs3d(false);
        App.tab(base, R.id.radio_button1);
        App.tab(base, R.id.radio_button0);
        settle();
        assertTrue(pics.gallery instanceof FlingGallery);
        // The size is read first so that the 0.8 factor can be checked. For example, a size of 1.0
        // becomes 0.8, and the selected view is (int)(312*0.8) = 249 pixels wide.
        float size = settings.getSizeFor2d();
        menu(pics, "大小");
        zoom(pics.findViewById(R.id.zoomGallery), "zoomOut");
        settle();
        assertEquals(size * 0.8, settings.getSizeFor2d(), 0.001);
        assertEquals((int) (312 * settings.getSizeFor2d()), pics.gallery.getSelectedView().getWidth());
        int at = pics.gallery.getSelectedItemPosition();
        shown(pics, db);
        // In 2D the same fling must move exactly one card, where 3D only had to move forward.
        pics.gallery.onFling(MotionEvent.obtain(0, 0, 0, 250, 100, 0), MotionEvent.obtain(0, 80, 1, 50, 100, 0), -1200, 0);
        settle();
        assertEquals(at + 1, pics.gallery.getSelectedItemPosition());
        shown(pics, db);

        // a lands-only result: the retry away from basic lands stays on the cards there are
        pics.filter = "type like 'Basic Land%'";
        pics.cardAdapter.filter = pics.filter;
        pics.cardAdapter.notifyDataSetChanged();
        // With only basic lands left, the retry away from them must still land on a valid
        // position, here below 2. Twenty draws cover the randomness.
        for (int i = 0; i < 20; i++) {
            pics.randomCard();
            assertTrue(pics.gallery.getSelectedItemPosition() < 2);
        }
        settle();
        shown(pics, db);
    }

    @Test
    public void sizePanelTranslationBarAndPriceCopy() {
        BaseAct base = App.start();
        AppSettings settings = new AppSettings(base);
        // Both settings are set before home opens; the unpriced hint checked at the end depends on
        // them.
        settings.setCanCheck(true);
        settings.setPriceMode(false);
        PicsAct pics = home(base);
        // first browse: the size hint, the panel open and a default depth saved for the screen
        assertEquals("您是第一次浏览卡牌", shadowOf(App.dialog()).getTitle());
        assertEquals(View.VISIBLE, pics.sizeSetLayout.getVisibility());
        // The first browse saves -390 as the gallery depth.
        assertEquals(-390, settings.getGallerySize());
        // A down and an up at the same point 10 ms apart form a tap, which hides the size panel.
        pics.gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pics.gallery.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(View.GONE, pics.sizeSetLayout.getVisibility());

        menu(pics, "大小");
        assertEquals(View.VISIBLE, pics.sizeSetLayout.getVisibility());
        View zoomControls = pics.findViewById(R.id.zoomGallery);
        // zoomIn moves the depth from -390 to -400 and passes the same value to CoverFlowGallery
        // as its max zoom; zoomOut undoes it.
        zoom(zoomControls, "zoomIn");
        assertEquals(-400, settings.getGallerySize());
        assertEquals(-400, ((CoverFlowGallery) pics.gallery).getMaxZoom());
        zoom(zoomControls, "zoomOut");
        assertEquals(-390, settings.getGallerySize());
        // maxZoom is pushed past the limits on each side so that the next press is refused with a
        // toast. Refused presses leave the saved depth at -390.
        pics.maxZoom = -20001;
        zoom(zoomControls, "zoomIn");
        assertEquals("不能再大了", ShadowToast.getTextOfLatestToast());
        pics.maxZoom = 20001;
        zoom(zoomControls, "zoomOut");
        assertEquals("不能再小了", ShadowToast.getTextOfLatestToast());
        assertEquals(-390, settings.getGallerySize());

        // English-only picture (cpictype 2): the translation bar, its first-time hint, long-press hides it
        pics.gallery.setSelection(4);
        settle();
        assertEquals("风暴泰坦", shown(pics, new CardDatabase(base)));
        assertEquals(View.VISIBLE, pics.ruleHintFrame.getVisibility());
        assertEquals("飞行，敏捷(6/6)", text(pics, R.id.ruleHint));
        assertEquals("缺少中文图片的旧版卡牌的翻译条，长按可消失。", shadowOf(App.dialog()).getMessage());
        pics.findViewById(R.id.ruleHint).performLongClick();
        assertEquals(View.GONE, pics.ruleHintFrame.getVisibility());
        // After the long-press the bar stays hidden on the next card as well.
        pics.gallery.setSelection(5);
        settle();
        assertEquals(View.GONE, pics.ruleHintFrame.getVisibility());
        // no rules text: the bar shows the flavour text
        new CardDatabase(base).execute("update magicdata set crule='', power='', toughness='', cdesc='泰坦的咆哮' where cpic='ths_5c.jpg'");
        pics.gallery.setSelection(4);
        settle();
        assertEquals("泰坦的咆哮", text(pics, R.id.ruleHint));

        // the price bar's text is copied on a long-press (its layout's too)
        assertEquals("点击获得价格", pics.priceInfo.getText().toString());
        // Long-pressing either the price text or its layout copies the price text and shows a
        // toast.
        pics.priceInfo.performLongClick();
        assertEquals("点击获得价格", clip(base));
        assertEquals("已复制到剪切板。", ShadowToast.getTextOfLatestToast());
        pics.priceInfo.setText("最低:￥1.0");
        pics.priceLayout.performLongClick();
        assertEquals("最低:￥1.0", clip(base));
    }

    @Test
    public void setFilterClearAndSortOrder() {
        BaseAct base = App.start();
        // With random start off, the set filter opens on position 0.
        new AppSettings(base).setStart(false);
        PicsAct pics = home(base);
        CardDatabase db = new CardDatabase(base);
        menu(pics, "系列");
        // Item 0 is 所有系列. Clicking it while some sets are ticked clears every tick.
        assertEquals(Arrays.asList("所有系列", "T2环境", "塞洛斯", "万智牌2014核心系列"), Arrays.asList(shadowOf(App.dialog()).getItems()));
        assertArrayEquals(new boolean[]{true, false, true, true}, pics.groupSelected);
        shadowOf(App.dialog()).clickOnItem(0);
        assertArrayEquals(new boolean[]{false, false, false, false}, pics.groupSelected);
        // Confirming with nothing ticked is refused: the filter stays as it was and all 14 cards
        // remain.
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("没有选择系列", ShadowToast.getTextOfLatestToast());
        assertEquals(14, pics.cardAdapter.getCount());
        assertEquals(pics.cardAdapter.filter, pics.filter);

        menu(pics, "系列");
        // Ticking T2 also ticks the sets it covers. After the two clicks on item 0 and one on item
        // 3, only the last set is ticked.
        shadowOf(App.dialog()).clickOnItem(1);
        assertArrayEquals(new boolean[]{false, true, true, true}, pics.groupSelected);
        shadowOf(App.dialog()).clickOnItem(0);
        shadowOf(App.dialog()).clickOnItem(0);
        shadowOf(App.dialog()).clickOnItem(3);
        assertArrayEquals(new boolean[]{false, false, false, true}, pics.groupSelected);
        App.press(AlertDialog.BUTTON_POSITIVE);
        settle();
        // The filter lists the chosen path plus 'mtgfinder' and ends with a space. The remembered
        // value keeps the same paths, comma-separated.
        assertEquals("(path in ( 'm2014','mtgfinder' )) ", pics.filter);
        assertEquals("共搜索到 7 张卡牌", ShadowToast.getTextOfLatestToast());
        assertEquals("m2014,mtgfinder", new AppSettings(base).getRemember());
        assertEquals(View.VISIBLE, pics.scrollBar.getVisibility());
        // a refused choice keeps the remembered sets and the ticks
        menu(pics, "系列");
        // Unticking the only set is refused; the remembered paths stay, and the ticks are rebuilt
        // from them when the dialog reopens.
        shadowOf(App.dialog()).clickOnItem(3);
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("没有选择系列", ShadowToast.getTextOfLatestToast());
        assertEquals("m2014,mtgfinder", new AppSettings(base).getRemember());
        menu(pics, "系列");
        assertArrayEquals(new boolean[]{false, false, false, true}, pics.groupSelected);
        App.press(AlertDialog.BUTTON_NEGATIVE);
        // random start is off: the first card of the set
        assertEquals("天使哨兵", shown(pics, db));
        assertEquals(0, pics.gallery.getSelectedItemPosition());
        pics.gallery.setSelection(3);
        settle();
        assertEquals("林地巨魔", shown(pics, db));

        // Clearing the filter brings back all 14 cards and keeps the same card in view at its new
        // position, which shown() checks.
        menu(pics, "清除筛选");
        assertEquals(14, pics.cardAdapter.getCount());
        assertEquals("mtgfinder", new AppSettings(base).getRemember());
        assertEquals("林地巨魔", shown(pics, db));

        pics.gallery.setSelection(0);
        settle();
        menu(pics, "排序");
        assertEquals(Arrays.asList(pics.orderItems), Arrays.asList(shadowOf(App.dialog()).getItems()));
        // Item 2 sets " order by A desc" and item 4 " order by rairseq desc". The leading space
        // lets the clause follow the filter directly.
        shadowOf(App.dialog()).clickOnItem(2);
        settle();
        assertEquals(" order by A desc", pics.orderClause);
        assertEquals("风暴泰坦", shown(pics, db));
        menu(pics, "排序");
        shadowOf(App.dialog()).clickOnItem(4);
        settle();
        assertEquals(" order by rairseq desc", pics.orderClause);
        shown(pics, db);
        // an older database without the rarity column: the upgrade message, and the order stays
        menu(pics, "排序");
        // Item 1 sets the order first. The index is dropped before the column because SQLite
        // refuses to drop an indexed column.
        shadowOf(App.dialog()).clickOnItem(1);
        db.execute("drop index if exists rairseq_idx1");
        db.execute("alter table magicdata drop column rairseq");
        menu(pics, "排序");
        // Asking for a rarity order on the old table shows the upgrade dialog and leaves the order
        // from item 1 in place.
        shadowOf(App.dialog()).clickOnItem(3);
        assertEquals("请升级数据库", shadowOf(App.dialog()).getTitle());
        assertEquals(" order by A ", pics.orderClause);
    }

    @Test
    public void cardMenuAddsToADeckOpensDetailAndPriceAndSharesThePicture() {
        BaseAct base = App.start();
        PicsAct pics = home(base);
        CardDatabase db = new CardDatabase(base);
        pics.gallery.setSelection(2);
        settle();
        // A tap on the name opens a three-item menu for card 2.
        pics.cardNameText.performClick();
        assertEquals("请选择功能", shadowOf(App.dialog()).getTitle());
        assertEquals(Arrays.asList("加入牌组", "详细内容", "实时牌价"), Arrays.asList(shadowOf(App.dialog()).getItems()));
        pics.gallery.setSelection(0);
        settle();
        // a long-press on the card opens the menu too; with rulings it offers 查看规则
        pics.gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        App.waitFor(() -> shadowOf(App.dialog()).getItems().length == 4);
        pics.gallery.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(Arrays.asList("加入牌组", "详细内容", "实时牌价", "查看规则"), Arrays.asList(shadowOf(App.dialog()).getItems()));

        // 加入牌组: pick a deck, then a count from 0 to 120
        shadowOf(App.dialog()).clickOnItem(0);
        assertEquals("请选择要添加的牌库", shadowOf(App.dialog()).getTitle());
        assertEquals(Arrays.asList("默认牌组", "收藏卡牌"), Arrays.asList(shadowOf(App.dialog()).getItems()));
        // Item 1 picks 收藏卡牌. A count of 121 is out of range, so nothing is inserted into
        // groupcard.
        shadowOf(App.dialog()).clickOnItem(1);
        assertEquals("请输入添加的数量", shadowOf(App.dialog()).getTitle());
        ((EditText) shadowOf(App.dialog()).getView()).setText("121");
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("数目不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.queryCount("select count(*) from groupcard"));
        // The quick menu's 加入牌组 skips the function menu and goes straight to the deck list.
        menu(pics, "加入牌组");
        shadowOf(App.dialog()).clickOnItem(1);
        ((EditText) shadowOf(App.dialog()).getView()).setText("3");
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The groupcard fields are joined with '|' so that one string checks the state, the count
        // of 3, the path, the deck id, both picture names and the info field.
        assertEquals("1|3|/data/ths/|2|ths_1c.jpg|ths_1e.jpg|1ths_1c.jpg2", db.queryString(
                "select state||'|'||number||'|'||path||'|'||groupid||'|'||cpic||'|'||epic||'|'||cardinfo from groupcard"));
        // a card whose English picture name has an apostrophe
        pics.gallery.setSelection(12);
        settle();
        menu(pics, "加入牌组");
        shadowOf(App.dialog()).clickOnItem(1);
        // Confirming without typing a count still adds the card, and the apostrophe is kept in the
        // stored English picture name.
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Serra's Ward.jpg", db.queryString("select epic from groupcard where cpic='m2014_6c.jpg'"));
        pics.gallery.setSelection(0);
        settle();
        // With no decks left, 加入牌组 shows a toast instead of the deck list.
        db.execute("delete from usergroup");
        menu(pics, "加入牌组");
        assertEquals("没有牌库，请先在组牌页面添加牌库。", ShadowToast.getTextOfLatestToast());

        // 详细内容 and 查看规则 open the detail of the same card; 实时牌价 shows the price bar
        pics.cardNameText.performClick();
        // 详细内容 launches DetaiAct in mode "1" for the selected picture with rule false; 查看规则
        // launches it with rule true.
        shadowOf(App.dialog()).clickOnItem(1);
        Intent detail = started(pics, DetaiAct.class);
        assertEquals("1", detail.getStringExtra("mode"));
        assertEquals("ths_1c.jpg", detail.getStringExtra("picSn"));
        assertFalse(detail.getBooleanExtra("rule", true));
        pics.cardNameText.performClick();
        shadowOf(App.dialog()).clickOnItem(3);
        assertTrue(started(pics, DetaiAct.class).getBooleanExtra("rule", false));
        pics.cardNameText.performClick();
        shadowOf(App.dialog()).clickOnItem(2);
        assertEquals(View.VISIBLE, pics.priceLayout.getVisibility());
        // The price query is awaited so that it does not outlive the test.
        App.waitFor(() -> !pics.queryRunning);

        // 分享: the card picture as image/jpeg through the chooser
        menu(pics, "分享");
        // The chooser has no component, so it is read directly from the queue rather than through
        // started().
        Intent chooser = App.shadow(pics).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The subject joins a fixed prefix, the card name and its type line.
        assertEquals("导出一张卡 阳卫狮鹫 Creature — Griffin", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream points at the card's own picture, and that file must exist.
        assertTrue(picture.getPath().endsWith("/data/ths/ths_1c.jpg") && new File(picture.getPath()).exists());
    }

    @Test
    public void detailShowsFieldsRulingsKeywordRulesZoomsCopiesAndCloses() {
        BaseAct base = App.start();
        PicsAct pics = home(base);
        AppSettings settings = new AppSettings(base);
        pics.gallery.setSelection(4);
        settle();
        menu(pics, "详细内容");
        Intent intent = started(pics, DetaiAct.class);
        // The detail screen is built from the intent recorded by 详细内容 for 风暴泰坦.
        DetaiAct detail = Robolectric.buildActivity(DetaiAct.class, intent).setup().get();
        // App.texts joins the visible texts with " | ", so one prefix check covers the order of
        // the fields.
        assertTrue(App.texts(detail.getWindow().getDecorView()).startsWith("名称: 风暴泰坦 | Name: Storm Titan | "
                + "类别 ：生物～泰坦 | Type: Creature — Titan | 规则描述: 飞行，敏捷 | Rule Text: Flying and haste | "
                + "稀有度: 秘稀 (Mythic Rare) | 法力消耗: {4}{U}{R} | 系列: 塞洛斯 Theros | "));
        // (?s) lets .* cross the CRLF line breaks of the rulings text.
        assertTrue(text(detail, R.id.ruleDislay).matches("(?s)\r\n\r\n\r\n【详细规则】\r\n\r\n风暴泰坦具有敏捷.*Storm Titan is six.*"));
        String keywordRules = text(detail, R.id.rulebookDislay);
        // Keyword sections are built for each ability found in the rule text, here flying (702.9)
        // and haste (702.10).
        assertTrue(keywordRules.startsWith("\r\n【相关异能解析】\r\n\r\n飞行：\r\n\r\n702.9a 飞行是静止式异能。"));
        assertTrue(keywordRules.contains("敏捷：\r\n\r\n702.10a") && keywordRules.contains("702.10b"));

        // first opening: the picture gets the default scale (0.7 of the width ratio), saved at once
        assertEquals("您是初次试用，请调整图片大小到合适位置，此次调整会被保存。", ShadowToast.getTextOfLatestToast());
        // The default is 320/312 × 0.7 ≈ 0.718. zoomIn multiplies it by 1.1 to ≈ 0.790 and redraws
        // the picture wider; zoomOut multiplies by 0.9 to ≈ 0.711. Each value is saved at once.
        assertEquals(320 / 312f * 0.7f, settings.getDetailPicZoom(), 0.0001);
        ImageView picture = (ImageView) detail.findViewById(R.id.cCard);
        int width = ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
        View zoomControls = detail.findViewById(R.id.zoomControls1);
        zoom(zoomControls, "zoomIn");
        assertEquals(320 / 312f * 0.7f * 1.1f, settings.getDetailPicZoom(), 0.0001);
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > width);
        zoom(zoomControls, "zoomOut");
        assertEquals(320 / 312f * 0.7f * 1.1f * 0.9f, settings.getDetailPicZoom(), 0.0001);
        // The scale is forced beyond each limit so that the next press is refused with a toast.
        detail.zoomScale = 20.5f;
        zoom(zoomControls, "zoomIn");
        assertEquals("不能再大了", ShadowToast.getTextOfLatestToast());
        detail.zoomScale = 0.04f;
        zoom(zoomControls, "zoomOut");
        assertEquals("不能再小了", ShadowToast.getTextOfLatestToast());

        // long-presses copy the name, the English name and the rulings
        detail.findViewById(R.id.cnameDetail).performLongClick();
        assertEquals("风暴泰坦", clip(detail));
        detail.findViewById(R.id.enameDetail).performLongClick();
        assertEquals("Storm Titan", clip(detail));
        detail.findViewById(R.id.ruleDislay).performLongClick();
        assertEquals(text(detail, R.id.ruleDislay), clip(detail));
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // The back image finishes the screen.
        detail.findViewById(R.id.gobackImage).performClick();
        assertTrue(detail.isFinishing());
        // keywords are looked for in the rule text without the card's English name
        new CardDatabase(base).execute("update magicdata set rule='Storm Titan attacks each turn.' where cpic='ths_5c.jpg'");
        DetaiAct again = Robolectric.buildActivity(DetaiAct.class, intent).setup().get();
        assertEquals("", text(again, R.id.rulebookDislay));
        // A long-press on the picture also closes the screen.
        again.findViewById(R.id.cCard).performLongClick();
        assertTrue(again.isFinishing());
    }
}
