/*
 * Robolectric tests for the settings screen, the background picker, the life-counter tools, the
 * about, exit and top-menu screens, and the registration form. Each test starts from App.start(),
 * opens a screen through BaseAct's menu or a tab, or builds it directly, then drives its views. It
 * checks the toasts, dialogs, saved AppSettings values and started intents that result. The
 * private helpers share nothing between tests. Settings written in one step are read back through
 * fresh AppSettings or fresh activities later in the same test.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvodex.mtgfinder.filter.Slogans;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Each test gets a fresh Robolectric application, so settings saved in one test never reach
 * another.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Picks a screen from BaseAct's more menu and builds the activity it starts. */
    private static <T extends Activity> T open(BaseAct base, int item, Class<T> screen) {
        // The menu click only records an intent on the shadow; nothing runs until the next line
        // builds the activity from it.
        App.shadow(base).clickMenuItem(item);
        // setup() takes the new screen through create, start and resume, so its views and saved
        // state are ready when it is returned.
        return Robolectric.buildActivity(screen, App.shadow(base).getNextStartedActivity()).setup().get();
    }

    /**
     * A bitwise test on the window flags: the result is true only when FLAG_FULLSCREEN is among
     * them.
     */
    private static boolean fullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Returns the text of the most recent toast of any screen, so a caller must assert straight
     * after the action it expects to raise one.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The order of this array matches the defaults array in the first test, index by index.
     */
    private static ToggleButton[] toggles(SetActivity set) {
        return new ToggleButton[]{set.fullScreenToggle, set.startToggle, set.shakeToggle, set.languageToggle,
                set.threeDToggle, set.priceCheckToggle, set.priceUnitToggle, set.priceColorToggle, set.priceModeToggle};
    }

    /** Two accelerometer readings 100 ms apart, far enough apart to count as a shake. */
    private static void shake(PicsAct pics) throws InterruptedException {
        // Both readings must come from the same accelerometer sensor object for the detector to
        // compare them.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        pics.shakeDetector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0, 0, 0}).build());
        // A real sleep is used so that time actually passes between the two readings the detector
        // sees.
        Thread.sleep(100);
        pics.shakeDetector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{60, 60, 60}).build());
    }

    /**
     * Every toggle is flipped once, and the effect of each flip is checked after a restart of the
     * splash.
     */
    @Test
    public void settingsTogglesKeepTheirStateAndAreObeyed() throws Exception {
        BaseAct base = App.start();
        // At start the current tab activity is the PicsAct gallery, and later asserts keep using
        // this same instance.
        PicsAct pics = (PicsAct) base.getLocalActivityManager().getCurrentActivity();
        shake(pics);
        // Shake is off by default (defaults[2] is false), so the first shake must not vibrate.
        assertFalse(shadowOf(pics.vibrator).isVibrating());
        // Sets are imported before the adapter is asked for row 0, so the gallery has a card to
        // draw.
        App.importSets(base);
        App.tab(base, R.id.radio_button0);
        assertTrue(pics.gallery instanceof CoverFlowGallery);
        assertEquals(View.GONE, pics.priceLayout.getVisibility());
        CardDatabase db = new CardDatabase(base);
        pics.cardAdapter.getView(0, null, pics.gallery);
        // The cache key is the value the query returns for the first magicdata row, read from both
        // columns because the language toggle is on.
        assertTrue(pics.cardAdapter.bitmapCache.containsKey(db.queryString("select cpic,pic from magicdata limit 0,1")));

        SetActivity set = open(base, R.id.set, SetActivity.class);
        assertTrue(fullScreen(set));
        ToggleButton[] toggles = toggles(set);
        // Read in the toggles() order: fullScreen on, start on, shake off, language on, 3D on,
        // price check off, price unit off, price colour on, price mode on.
        boolean[] defaults = {true, true, false, true, true, false, false, true, true};
        for (int i = 0; i < toggles.length; i++) {
            assertEquals(defaults[i], toggles[i].isChecked());
            toggles[i].performClick();
            // Only the full-screen toggle raises the restart toast, so it is checked at i == 0,
            // before later toggles can replace it.
            if (i == 0) {
                assertEquals("请重启万智牌助手 。", toast());
            }
        }
        // The latest dialog after the loop is the price notice. Its message start is matched
        // because the full text is long.
        assertEquals("注意", shadowOf(App.dialog()).getTitle());
        assertTrue(shadowOf(App.dialog()).getMessage().toString().startsWith("本价格为国际价格"));
        // The price unit default of off was flipped in the loop, and the new value has been saved.
        assertTrue(new AppSettings(base).getPriceUnit());

        // the splash hands the full-screen setting to the other screens at the next start
        Robolectric.buildActivity(MainActivity.class).setup();
        // A fresh SetActivity reads the saved values, so every toggle should now show the opposite
        // of its default.
        SetActivity again = open(base, R.id.set, SetActivity.class);
        assertFalse(fullScreen(again));
        toggles = toggles(again);
        for (int i = 0; i < toggles.length; i++) {
            assertEquals(!defaults[i], toggles[i].isChecked());
        }

        // 首页 obeys them: flat gallery, English pictures, price line with a plain "点击获得价格"
        App.tab(base, R.id.radio_button2);
        App.tab(base, R.id.radio_button0);
        assertTrue(pics.gallery instanceof FlingGallery);
        pics.cardAdapter.getView(0, null, pics.gallery);
        // With the language toggle off, the cache key comes from the pic column alone.
        assertTrue(pics.cardAdapter.bitmapCache.containsKey(db.queryString("select pic from magicdata limit 0,1")));
        assertEquals(View.VISIBLE, pics.priceLayout.getVisibility());
        assertEquals("点击获得价格", pics.priceInfo.getText().toString());
        // With the price colour toggle off, the text is plain, not a styled Spanned.
        assertFalse(pics.priceInfo.getText() instanceof Spanned);

        // a search starts on its first card when the random start card is off
        SearchAct search = (SearchAct) App.tab(base, R.id.radio_button1);
        ((EditText) search.findViewById(R.id.searchCardname)).setText("a");
        // The search switches the tab host back to the gallery. waitFor polls until that has
        // happened before the result is checked.
        search.search();
        App.waitFor(() -> base.getLocalActivityManager().getCurrentActivity() == pics);
        assertTrue(toast().startsWith("共搜索到 "));
        // With the start toggle off, the first result, position 0, is selected rather than a
        // random one.
        assertEquals(0, pics.gallery.getSelectedItemPosition());

        // with shake on, a shake vibrates
        shake(pics);
        assertTrue(shadowOf(pics.vibrator).isVibrating());
    }

    /**
     * The directory picker lists only directories, keeps the chosen one, and can be reset to the
     * default.
     */
    @Test
    public void baseDirectoryIsPickedStoredAndResetAndTheAppIsShared() throws Exception {
        BaseAct base = App.start();
        SetActivity set = open(base, R.id.set, SetActivity.class);
        // Robolectric gives a writable external storage directory, so a real folder and a file can
        // be made in it.
        File root = Environment.getExternalStorageDirectory();
        File cards = new File(root, "cards");
        // One directory and one plain file are created so that the picker can be seen to list the
        // first and hide the second.
        assertTrue(cards.mkdirs() && new File(root, "note.txt").createNewFile());

        // The argument is the clicked view, which this handler does not need here, so null stands
        // in.
        set.changePicPosition(null);
        assertEquals("请选择功能", shadowOf(App.dialog()).getTitle());
        // The positive button of the function dialog opens the folder picker.
        App.press(AlertDialog.BUTTON_POSITIVE);
        AlertDialog picker = App.dialog();
        // The list is the first child of the dialog's custom view. Each row is a Map whose "name"
        // entry is shown.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        Set<String> names = new HashSet<>();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = (String) ((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("name");
            names.add(name);
            // Keeps the index of the "cards" row for the click below. It stays -1 if that row were
            // missing.
            row = "cards".equals(name) ? i : row;
        }
        assertTrue(names.containsAll(Arrays.asList("/", "..", "cards")) && !names.contains("note.txt"));
        list.performItemClick(null, row, row);
        // Clicking a folder moves the picker into it, and the dialog title shows the full path.
        assertEquals(cards.getPath(), shadowOf(picker).getTitle());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The success toast is posted to the main looper, so the looper is idled before the toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("修改成功。请手动迁移相关文件。", toast());
        AppSettings settings = new AppSettings(base);
        assertEquals(cards.getPath(), settings.getPicPath());
        // ensureAppDirectories returns the chosen path with a trailing slash and creates a "data"
        // folder under it.
        assertEquals(cards.getPath() + "/", AppUtils.ensureAppDirectories(settings));
        assertTrue(new File(cards, "data").isDirectory());

        set.changePicPosition(null);
        // The neutral button resets the base directory, so getDirectoryPath falls back to
        // AppConfig.storageDir.
        App.press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("修改成功。请手动迁移原有文件", toast());
        assertEquals(AppConfig.storageDir, AppUtils.getDirectoryPath(settings));

        set.openFile(null);
        // openFile shows the same picker dialog object again rather than building a new one.
        assertEquals(picker, ShadowDialog.getLatestDialog());

        // The share intent is wrapped in a chooser, so the real ACTION_SEND intent is read from
        // its EXTRA_INTENT.
        set.shareForFriend(null);
        Intent chooser = App.shadow(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith(" 下载地址:http://as.baidu.com/[待公布].html"));
        // The text before the fixed download suffix must be exactly one of the Slogans entries.
        assertTrue(Arrays.asList(Slogans.slogans).contains(text.substring(0, text.indexOf(" 下载地址:"))));
    }

    /** The gallery app: content://pictures/<name> has the path of <name> under the files dir as _data; "none" has no row. */
    public static class Pictures extends ContentProvider {
        /**
         * The returned cursor is the only place the picker screen gets a file path from.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Columns match what the picker reads from a MediaStore image row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id"});
            // "none" yields an empty cursor. Any other name yields one row whose path may or may
            // not exist, so gone.png gives a path to no file.
            if (!uri.getLastPathSegment().equals("none")) {
                cursor.addRow(new Object[]{new File(getContext().getFilesDir(), uri.getLastPathSegment()).getPath(), 1});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The picker prompts only on the first start, and it stores built-in choices as an index but
     * your own picture as a file path.
     */
    @Test
    public void backgroundPickerPromptsOnceAndSetsBuiltInAndOwnPictures() throws Exception {
        BaseAct base = App.start();
        // 首页 opens the picker on the first start
        Intent first = App.shadow(base).getNextStartedActivity();
        BackgroundActivity picker = Robolectric.buildActivity(BackgroundActivity.class, first).setup().get();
        assertEquals("您是第一次使用", shadowOf(App.dialog()).getTitle());
        android.widget.GridView cells = picker.findViewById(R.id.backgridview);
        // The grid holds 26 built-in backgrounds. Cell 3 is picked below, so
        // AppConfig.backgroundIds[3] is what the tabs must then show.
        assertEquals(26, cells.getAdapter().getCount());
        cells.performItemClick(null, 3, 3);
        assertEquals("确定选择作为背景吗", shadowOf(App.dialog()).getTitle());
        App.press(AlertDialog.BUTTON_POSITIVE);
        // A built-in choice is saved as its index in text form, here "3".
        assertEquals("3", new AppSettings(base).getBackground());
        assertTrue(picker.isFinishing());

        GroupmakeAct decks = (GroupmakeAct) App.tab(base, R.id.radio_button2);
        // The tab's background is checked by the resource id it was created from, not by its
        // pixels.
        assertEquals(AppConfig.backgroundIds[3], shadowOf(decks.baseLayout.getBackground()).getCreatedFromResId());
        PicsAct pics = (PicsAct) App.tab(base, R.id.radio_button0);
        assertEquals(AppConfig.backgroundIds[3], shadowOf(pics.baseLayout.getBackground()).getCreatedFromResId());

        // from the settings, no prompt; your own picture through the gallery app
        SetActivity set = open(base, R.id.set, SetActivity.class);
        Dialog before = App.dialog();
        set.backLayout.performClick();
        BackgroundActivity mine = Robolectric.buildActivity(BackgroundActivity.class, App.shadow(set).getNextStartedActivity()).setup().get();
        // No new dialog appears, so the first-use prompt is not repeated when the screen is opened
        // from the settings.
        assertEquals(before, App.dialog());
        mine.findViewById(R.id.userdefinebackground).performClick();
        ShadowActivity.IntentForResult pick = App.shadow(mine).getNextStartedActivityForResult();
        // Request code 1 is the one this screen's result handler must receive back.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Robolectric.setupContentProvider(Pictures.class, "pictures");
        File file = new File(base.getFilesDir(), "mine.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG is written so that the screen can decode the file it is given.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A cancelled pick must show nothing: the latest dialog is still the one from before.
        App.shadow(mine).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, App.dialog());
        App.shadow(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/gone.png")));
        assertEquals("文件已经不存在，请检查。", toast());
        // Both failing cases raise the same text, so the toasts are cleared between them to prove
        // the second case raises its own.
        ShadowToast.reset();
        App.shadow(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/none")));
        assertEquals("文件已经不存在，请检查。", toast());
        App.shadow(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/mine.png")));
        assertEquals("确定选择作为背景吗", shadowOf(App.dialog()).getTitle());
        App.press(AlertDialog.BUTTON_POSITIVE);
        // An own picture is saved as its full file path, unlike the built-in index.
        assertEquals(file.getPath(), new AppSettings(base).getBackground());
        assertTrue(mine.isFinishing());
        App.tab(base, R.id.radio_button2);
        // A file background is drawn as a BitmapDrawable, not from a resource id.
        assertTrue(decks.baseLayout.getBackground() instanceof BitmapDrawable);
        App.tab(base, R.id.radio_button0);
        assertTrue(pics.baseLayout.getBackground() instanceof BitmapDrawable);

        // Built with no intent, the picker still works, and back(null) simply finishes it.
        BackgroundActivity back = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        back.back(null);
        assertTrue(back.isFinishing());
    }

    /**
     * Life totals survive reopening the screen, the randomisers animate, and the long-press menu
     * resets lives and switches the wake lock.
     */
    @Test
    public void toolsCountLivesRollAndOfferOptions() {
        BaseAct base = App.start();
        ToolsActivity tools = open(base, R.id.tools, ToolsActivity.class);
        assertEquals("长按空白处，可以弹出操作菜单进行重置。", toast());
        assertTrue(fullScreen(tools));
        // From the start total of 20, one add gives 21, and two decrements give 18.
        tools.player1AddButton.performClick();
        tools.player2DecButton.performClick();
        tools.player2DecButton.performClick();
        assertEquals("21", tools.player1HpText.getText().toString());
        assertEquals("18", tools.player2HpText.getText().toString());
        // A second instance shows 21 and 18, so the totals are saved, not kept in the view.
        tools = open(base, R.id.tools, ToolsActivity.class);
        assertEquals("21", tools.player1HpText.getText().toString());
        assertEquals("18", tools.player2HpText.getText().toString());

        // each randomiser spins towards the player who tapped it, then shows the face rolled
        View[] buttons = {tools.player1Tool1, tools.player1Tool2, tools.player1Tool3, tools.player1Tool4,
                tools.player2Tool1, tools.player2Tool2, tools.player2Tool3, tools.player2Tool4};
        // Indexes 0 to 3 are player 1's buttons and 4 to 7 are player 2's. That split chooses
        // which animation pair is expected.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            assertEquals(View.VISIBLE, tools.toolLayout.getVisibility());
            assertEquals(i < 4 ? tools.rotate3780Anim : tools.rotate3600Anim, tools.toolView.getAnimation());
            if (i == 1) {
                // While the spin runs, the second tool of player 1 shows this fixed face before
                // the roll is shown.
                assertEquals(R.drawable.df_redwood6, shadowOf(tools.toolView.getDrawable()).getCreatedFromResId());
            }
            // Two seconds of looper time let both the spin and its reverse run to the end.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue((i < 4 ? tools.rotate3780ReverseAnim : tools.rotate3600ReverseAnim).hasEnded());
            // player 1's face stays turned towards them, player 2's comes back upright
            assertEquals(i < 4 ? tools.rotate3780ReverseAnim : null, tools.toolView.getAnimation());
            // After the spin, the drawable matches the face rolled, which is recorded in
            // currentToolImage.
            assertEquals(tools.currentToolImage, shadowOf(tools.toolView.getDrawable()).getCreatedFromResId());
        }
        // A touch near the left edge, halfway down the base layout, hides the randomiser overlay.
        tools.toolsBase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, tools.toolsBase.getHeight() / 2, 0));
        assertEquals(View.GONE, tools.toolLayout.getVisibility());

        // options: reset to 20, keep the screen on (held from the start) or not
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The screen-on wake lock is taken as soon as the screen opens.
        assertTrue(lock.isHeld());
        tools.toolsBase.performLongClick();
        assertEquals("请选择功能", shadowOf(App.dialog()).getTitle());
        // Item 0 resets both players to 20 and saves it, so player 2's stored value is also 20.
        shadowOf(App.dialog()).clickOnItem(0);
        assertEquals("20", tools.player1HpText.getText().toString());
        assertEquals(20, new AppSettings(base).getPlayer2Hp());
        // onMenuOpened opens the same options dialog as the long press.
        tools.onMenuOpened(0, null);
        // Item 1's label tells which action comes next. With the lock held, it offers to turn
        // screen-on off.
        assertEquals("关闭常亮", App.dialog().getListView().getAdapter().getItem(1));
        shadowOf(App.dialog()).clickOnItem(1);
        assertFalse(lock.isHeld());
        tools.toolsBase.performLongClick();
        assertEquals("打开常亮", App.dialog().getListView().getAdapter().getItem(1));
        shadowOf(App.dialog()).clickOnItem(1);
        assertTrue(lock.isHeld());
        // leaving the screen lets it dim; coming back keeps it on again
        ActivityController<ToolsActivity> screen = Robolectric.buildActivity(ToolsActivity.class).setup();
        PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
        screen.pause();
        assertFalse(held.isHeld());
        screen.resume();
        assertTrue(held.isHeld());
    }

    /**
     * Life colours follow fixed bands, and each randomiser can show all of its faces.
     */
    @Test
    public void lifeColoursFollowTheThresholdsAndRandomisersStayInRange() {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        int amber = Color.rgb(255, 204, 51);
        int red = Color.rgb(204, 0, 0);
        // Pairs of life total and expected colour: white above 5, amber from 5 to 1, red at 0 and
        // below. Starting at 20, the loop decrements to 6, then 5, 1, 0 and -1.
        int[][] expected = {{6, Color.WHITE}, {5, amber}, {1, amber}, {0, red}, {-1, red}};
        for (int[] life : expected) {
            // Both players are lowered together so that both counters cross each band at once.
            while (tools.player1Life > life[0]) {
                tools.player1DecButton.performClick();
                tools.player2DecButton.performClick();
            }
            assertEquals(life[1], tools.player1HpText.getCurrentTextColor());
            assertEquals(life[1], tools.player2HpText.getCurrentTextColor());
        }
        // Two adds take -1 up to 1, back inside the amber band, so the colour also changes on the
        // way up.
        tools.player1AddButton.performClick();
        tools.player1AddButton.performClick();
        assertEquals(amber, tools.player1HpText.getCurrentTextColor());

        // Expected distinct faces for tools 1 to 4: 2, 6, 20 and 2.
        int[] faces = {2, 6, 20, 2};
        for (int tool = 1; tool <= 4; tool++) {
            Set<Integer> seen = new HashSet<>();
            // In 400 rolls a 20-face tool misses some face with a chance of only about 20 ×
            // 0.95^400, roughly 2.5e-8. The second argument alternates between the two players.
            for (int i = 0; i < 400; i++) {
                tools.rollTool(tool, i % 2 == 0);
                seen.add(tools.currentToolImage);
            }
            assertEquals(faces[tool - 1], seen.size());
        }
        // No roll hit the error toast.
        assertFalse("发生错误，请重试。".equals(toast()));
    }

    @Test
    public void aboutExitAndHall() {
        BaseAct base = App.start();
        AbountAct about = open(base, R.id.abount, AbountAct.class);
        assertEquals("版本:1.0", ((TextView) about.findViewById(R.id.versionContent)).getText().toString());

        Activity hall = App.tab(base, R.id.radio_button3);
        // App.texts joins every text in the view tree, each one followed by " |".
        assertEquals("大厅 |", App.texts(hall.getWindow().getDecorView()));
        // Back on BaseAct does not finish it. It starts ExitAct instead.
        base.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitAct exit = Robolectric.buildActivity(ExitAct.class, App.shadow(base).getNextStartedActivity()).setup().get();
        assertEquals("确定要退出万智牌助手吗? | 退出 | 取消 |", App.texts(exit.getWindow().getDecorView()));
        // The buttons row is the second child of the layout root. Its child 1 is the cancel
        // button.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(base.isFinishing());

        base.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitAct outside = Robolectric.buildActivity(ExitAct.class, App.shadow(base).getNextStartedActivity()).setup().get();
        // A touch at (1, 1) also finishes the exit screen, and BaseAct stays alive.
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(outside.isFinishing());
        assertFalse(base.isFinishing());
    }

    @Test
    public void topMenuReturnsItsActions() {
        // One key per view below, in the same order, so the add and set texts and images share
        // their keys.
        String[] keys = {"add", "add", "set", "set", "goto"};
        for (int i = 0; i < keys.length; i++) {
            // Each click finishes the activity, so a fresh Top is built for every view.
            Top top = Robolectric.buildActivity(Top.class).setup().get();
            View[] views = {top.addButtonText, top.addImage, top.changeSetText, top.changeSetImage, top.findViewById(R.id.gotodetail)};
            views[i].performClick();
            // Every action returns result code 1, with the action name under the "key" extra.
            assertEquals(1, shadowOf(top).getResultCode());
            assertEquals(keys[i], shadowOf(top).getResultIntent().getStringExtra("key"));
            assertTrue(top.isFinishing());
        }
        Top top = Robolectric.buildActivity(Top.class).setup().get();
        top.changeOrder(null);
        assertEquals("order", shadowOf(top).getResultIntent().getStringExtra("key"));

        Top check = Robolectric.buildActivity(Top.class).setup().get();
        // The auto-translate box starts checked. Clicking it saves false, and a new Top then shows
        // it unchecked.
        assertTrue(check.transCheck.isChecked());
        check.transCheck.performClick();
        assertFalse(new AppSettings(check).getAutoTrans());
        assertFalse(Robolectric.buildActivity(Top.class).setup().get().transCheck.isChecked());
        // A touch at (300, 400) finishes Top with no action, so the result stays RESULT_CANCELED.
        check.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
    }

    /**
     * Fills all four fields, submits, and returns the toast that the submission raised.
     */
    private static String register(RegActivity reg, String email, String user, String pwd, String pwd2) {
        ((EditText) reg.findViewById(R.id.reg_email)).setText(email);
        ((EditText) reg.findViewById(R.id.reg_username)).setText(user);
        ((EditText) reg.findViewById(R.id.reg_pwd)).setText(pwd);
        ((EditText) reg.findViewById(R.id.reg_pwd2)).setText(pwd2);
        // The null view is not used by the handler.
        reg.newUserReg(null);
        return toast();
    }

    /**
     * Bounds traced by the cases: the email must be at most 30 characters, and the username and
     * password 4 to 20 each.
     */
    @Test
    public void registrationChecksItsFormAndShowsTheMd5() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // 31 characters long, so it is rejected. Its substring(1), at 30 characters, passes on the
        // last line.
        String longMail = "abcdefghijklmnopqrstuvwxy@b.com";
        assertEquals("Email不合法，请检查", register(reg, "user.example.com", "user", "abcd", "abcd"));
        // On an error the form moves focus to the field at fault.
        assertTrue(reg.findViewById(R.id.reg_email).isFocused());
        assertEquals("Email长度不合法，请检查", register(reg, longMail, "user", "abcd", "abcd"));
        // "abc" and the 21-letter password fail, while the 4-letter "abcd" passes below, so both
        // ends are covered.
        assertEquals("密码长度不合法，请检查", register(reg, "a@b.cn", "user", "abc", "abc"));
        assertEquals("密码长度不合法，请检查", register(reg, "a@b.cn", "user", "abcdefghijklmnopqrstu", "abcdefghijklmnopqrstu"));
        assertEquals("用户名长度不合法，请检查", register(reg, "a@b.cn", "usr", "abcd", "abcd"));
        assertEquals("用户名长度不合法，请检查", register(reg, "a@b.cn", "abcdefghijklmnopqrstu", "abcd", "abcd"));
        assertEquals("密码和确认密码不一致，请检查", register(reg, "a@b.cn", "user", "abcd", "abce"));
        assertTrue(reg.findViewById(R.id.reg_pwd2).isFocused());
        // A valid form toasts a 32-character hex string in place of an error.
        assertEquals("e2fc714c4727ee9395f324cd2e7f331f", register(reg, "a@b.cn", "user", "abcd", "abcd"));
        // Every field is at its upper bound here, and it still passes, giving a 32-character
        // digest.
        assertEquals(32, register(reg, longMail.substring(1), "abcdefghijklmnopqrst", "abcdefghijklmnopqrst", "abcdefghijklmnopqrst").length());
    }
}
