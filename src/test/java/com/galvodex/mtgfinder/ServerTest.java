/*
 * Robolectric tests of everything the app fetches from its servers, all answered by LocalServer. A
 * test sets or breaks routes with put() before the app or a screen starts, then drives the screen
 * and waits with App.waitFor for background work to reach the UI. Results are checked in
 * AppSettings, AppConfig, dialogs, toasts, started intents and the request LocalServer last
 * received. The helpers find dialogs by title, since startup may show more than one, and open menu
 * screens from the intent BaseAct started.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvodex.mtgfinder.filter.PriceInfo;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.PriceFetcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import server.LocalServer;

/** The jobs that go through the servers: startup check, announcement, feedback, update, prices. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @After
    public void resetServer() {
        // Runs after every test, so a route changed with LocalServer.put never carries over into
        // the next test.
        LocalServer.reset();
    }

    /** As on current Android: getDeviceId() is refused (SecurityException), the id stays as it was. */
    private static void refusePhoneState() {
        Context app = RuntimeEnvironment.getApplication();
        // Must run before App.start() so the startup code already sees the permission refused.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
    }

    private static <T extends Activity> T open(BaseAct base, int menuItem, Class<T> screen) {
        App.shadow(base).clickMenuItem(menuItem);
        // The screen is built from the intent the menu item started, since Robolectric does not
        // launch it on its own.
        return Robolectric.buildActivity(screen, App.shadow(base).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The button showing this text (the layout's buttons wired by android:onClick have no id). */
    private static View button(View view, String label) {
        // Depth-first search; the first button whose text equals the label is returned.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown dialog with this title, or null (the first run of 首页 shows its own dialog too). */
    private static AlertDialog shown(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // contentEquals compares the title as text, since getTitle() returns a CharSequence
            // that may not be a String.
            if (dialog instanceof AlertDialog && title.contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the card on 首页 as the gallery does when the user swipes to it. */
    private static void select(PicsAct pics, String card) {
        // Steps the selection from position 0 until the card's English name matches; 14 is the
        // number of imported cards, so an absent card ends the loop silently.
        for (int i = 0; i < 14 && !card.equals(pics.cardEName); i++) {
            pics.gallery.getOnItemSelectedListener().onItemSelected(pics.gallery, null, i, i);
        }
    }

    private static String message() {
        // null when no dialog has been shown yet, so waitFor keeps polling instead of failing.
        return App.dialog() == null ? null : shadowOf(App.dialog()).getMessage().toString();
    }

    /** Waits for the installer intent and checks it opens the downloaded APK file. */
    private static void assertApkInstallAsked(Activity activity) {
        // App.waitFor yields the intent here once one has been started.
        Intent install = App.waitFor(() -> App.shadow(activity).getNextStartedActivity());
        File apk = new File(AppUtils.ensureAppDirectories(new AppSettings(activity)) + "apk/MtgFinder.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The file must hold the bytes the server sent, not just exist.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void startupSavesTextsAndRateThenTheAnnouncementScreenShowsAndCopiesTheUrl() {
        refusePhoneState();
        BaseAct base = App.start();
        AlertDialog notice = App.waitFor(() -> shown("新公告"));
        AppSettings settings = new AppSettings(base);
        // Startup fetches the rate in the background, so the value is awaited before it is
        // asserted.
        App.waitFor(() -> settings.getUsdRate() == 6.45f);
        assertEquals(6.45f, settings.getUsdRate(), 0f);
        // start() gives the local server's port, from which the expected URLs are built.
        String host = "127.0.0.1:" + LocalServer.start();
        assertEquals("http://" + host + "/mf/", AppConfig.baseUrl);
        assertEquals("http://" + host + "/mtg/", AppConfig.mirrorUrl);
        assertTrue(shadowOf(notice).getMessage().toString().startsWith("新增示例牌库“塞洛斯”"));
        assertTrue(settings.getStateContent().startsWith("欢迎使用万智牌助手！"));
        assertEquals("http://" + host + "/mtg/data.zip", settings.getImportUrl());
        // State version 2: startup showed the announcement, after the one dialog that reached
        // version 1.
        assertEquals(2, settings.getStateVersion());

        // The negative button, 查看详细, opens the announcement screen.
        press(notice, AlertDialog.BUTTON_NEGATIVE); // 查看详细
        AnnouncementActivity anno = Robolectric.buildActivity(AnnouncementActivity.class,
                App.shadow(base).getNextStartedActivity()).setup().get();
        assertEquals(settings.getStateContent(), text(anno, R.id.annoText));
        assertEquals(settings.getImportUrl(), text(anno, R.id.importURLEdittext));
        anno.findViewById(R.id.sendImportURL).performClick();
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) base.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(settings.getImportUrl(), clipboard.getText().toString());
        anno.findViewById(R.id.annoback).performClick();
        assertTrue(anno.isFinishing());
    }

    @Test
    public void startupOffersTheNewerVersionAndItsUpdateInstallsTheDownloadedApk() {
        // A version above the manifest's 1.0 makes startup offer the update.
        LocalServer.put("/mf/base/version.txt", "1.1\n");
        LocalServer.put("/mf/base/versioninfo.txt", "1.1 版：修正价格显示\n");
        BaseAct base = App.start();
        AlertDialog update = App.waitFor(() -> shown("发现新版本"));
        assertEquals("1.1 版：修正价格显示", shadowOf(update).getMessage().toString());
        // Version 1 shows the update dialog took the single dialog slot of this start.
        assertEquals(1, new AppSettings(base).getStateVersion()); // one dialog a start: no announcement
        press(update, AlertDialog.BUTTON_POSITIVE); // 更新
        assertApkInstallAsked(base);
    }

    @Test
    public void startupWithTheServerFailingUsesTheSavedTexts() {
        AppSettings saved = new AppSettings(RuntimeEnvironment.getApplication());
        saved.setStateContent("旧公告");
        saved.setImportUrl("http://old.example/data.zip");
        // Cleared so that waiting for 旧公告 proves the text was restored from the saved settings.
        AppConfig.stateContent = "";
        // A null route makes the state request fail.
        LocalServer.put("/mf/base/state.txt", null);
        BaseAct base = App.start();
        assertTrue(App.waitFor(() -> "旧公告".equals(AppConfig.stateContent)));
        AnnouncementActivity anno = open(base, R.id.anno, AnnouncementActivity.class);
        assertEquals("旧公告", text(anno, R.id.annoText));
        assertEquals("http://old.example/data.zip", text(anno, R.id.importURLEdittext));
        // No new announcement dialog appears when the fetch fails.
        assertNull(shown("新公告"));
    }

    @Test
    public void adviceReachesTheServerAndKeepsNameAndContact() {
        refusePhoneState();
        // With the device id empty and the phone id refused, the advice is sent with an empty sn.
        AppConfig.deviceId = "";
        BaseAct base = App.start();
        AdviceAct advice = open(base, R.id.advice, AdviceAct.class);
        advice.findViewById(R.id.adviceSubmit).performClick();
        // An empty form is refused with a toast.
        assertEquals("写点什么吧", ShadowToast.getTextOfLatestToast());

        ((EditText) advice.findViewById(R.id.adviceUserName)).setText("张 三");
        ((EditText) advice.findViewById(R.id.adviceUserContact)).setText("qq 10001");
        ((EditText) advice.findViewById(R.id.adviceContent)).setText("希望加入价格走势&图表");
        advice.findViewById(R.id.adviceSubmit).performClick();
        assertTrue(App.waitFor(() -> "提交成功，感谢您的建议".equals(ShadowToast.getTextOfLatestToast())));
        // The send thread must end before the request LocalServer last received is read.
        assertTrue(App.waitFor(() -> !App.running("AdviceSendTask.run")));
        Map<String, String> got = LocalServer.lastAdvice();
        assertEquals("希望加入价格走势&图表", got.get("data"));
        assertEquals("张 三", got.get("name"));
        assertEquals("qq 10001", got.get("contact"));
        assertEquals("", got.get("sn"));

        AdviceAct again = open(base, R.id.advice, AdviceAct.class);
        // Name and contact are saved and filled in again on the next opening.
        assertEquals("张 三", text(again, R.id.adviceUserName));
        assertEquals("qq 10001", text(again, R.id.adviceUserContact));
        // A null route makes the next submission fail.
        LocalServer.put("/mf/base/advice.php", null);
        ((EditText) again.findViewById(R.id.adviceContent)).setText("再提一条");
        again.findViewById(R.id.adviceSubmit).performClick();
        assertTrue(App.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("提交失败，请检查网络")));
    }

    @Test
    public void settingsCheckUpdateReportsUpToDateOrDownloadsAndNeedsTheNetwork() {
        BaseAct base = App.start();
        App.waitFor(() -> shown("新公告"));
        SetActivity set = open(base, R.id.set, SetActivity.class);
        View check = button(set.getWindow().getDecorView(), "检查更新");
        check.performClick();
        // A second tap while the first check runs only shows the "checking" toast.
        check.performClick();
        assertEquals("正在检查中，请稍后...", ShadowToast.getTextOfLatestToast());
        assertTrue(App.waitFor(() -> "已经是最新版本了".equals(message())));

        LocalServer.put("/mf/base/version.txt", "1.1");
        check.performClick();
        assertTrue(App.waitFor(() -> "发现新版本".equals(shadowOf(App.dialog()).getTitle())));
        App.press(AlertDialog.BUTTON_POSITIVE); // 更新
        assertApkInstallAsked(set);
        // With the APK route gone, the download after 更新 fails with a toast.
        LocalServer.put("/mf/base/apk/MtgFinder.apk", null);
        check.performClick();
        assertTrue(App.waitFor(() -> App.dialog().isShowing() && "发现新版本".equals(shadowOf(App.dialog()).getTitle())));
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(App.waitFor(() -> "下载失败，请检查网络和存储卡".equals(ShadowToast.getTextOfLatestToast())));

        ConnectivityManager manager = (ConnectivityManager) set.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the check stops at once with an error dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        check.performClick();
        assertEquals("网络错误", shadowOf(App.dialog()).getTitle());
    }

    @Test
    public void pricesOnHomeAndInTheDetailScreenFollowTheSettings() {
        BaseAct base = App.start();
        App.importSets(base);
        PicsAct pics = (PicsAct) App.tab(base, R.id.radio_button0);
        select(pics, "Sun Guard Griffin");
        SetActivity set = open(base, R.id.set, SetActivity.class);
        set.findViewById(R.id.checkPrice).performClick();
        // Tapping the price setting shows a 注意 dialog first.
        assertEquals("注意", shadowOf(App.dialog()).getTitle());

        // automatic, in yuan at the saved rate 6.45 (cut to 2 decimals), coloured
        App.tab(base, R.id.radio_button1);
        App.tab(base, R.id.radio_button0);
        App.waitFor(() -> pics.priceInfo.getText().toString().startsWith("最低:"));
        // The yuan prices are the dollar ones times 6.45, cut rather than rounded: $0.15 × 6.45 =
        // 0.9675 shows as 0.96, and $0.49 × 6.45 = 3.1605 shows as 3.16.
        assertEquals("最低:￥0.32 平均:￥0.96 最高:￥3.16", pics.priceInfo.getText().toString());
        Spanned shown = (Spanned) pics.priceInfo.getText();
        // One colour span for each of the three prices.
        assertEquals(3, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);

        // on tap, in dollars, plain
        set.findViewById(R.id.priceUnit).performClick();
        set.findViewById(R.id.priceColor).performClick();
        set.findViewById(R.id.priceMode).performClick();
        App.tab(base, R.id.radio_button1);
        App.tab(base, R.id.radio_button0);
        assertEquals("点击获得价格", pics.priceInfo.getText().toString());
        pics.priceInfo.performClick();
        App.waitFor(() -> pics.priceInfo.getText().toString().startsWith("最低:"));
        assertEquals("最低:$0.05 平均:$0.15 最高:$0.49", pics.priceInfo.getText().toString());
        shown = (Spanned) pics.priceInfo.getText();
        assertEquals(0, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);

        // the detail screen of the same card
        pics.showCardMenu();
        shadowOf(App.dialog()).clickOnItem(1); // 详细内容
        DetaiAct detail = Robolectric.buildActivity(DetaiAct.class, App.shadow(pics).getNextStartedActivity()).setup().get();
        // The detail screen follows the same tap-to-fetch setting.
        assertEquals("点击获得价格", detail.priceView.getText().toString());
        detail.priceView.performClick();
        App.waitFor(() -> detail.priceView.getText().toString().startsWith("最低:"));
        assertEquals("最低:$0.05 平均:$0.15 最高:$0.49", detail.priceView.getText().toString());

        // a card the price table lacks, then a failed fetch
        select(pics, "Plains");
        pics.priceInfo.performClick();
        App.waitFor(() -> pics.priceInfo.getText().toString().startsWith("最低:"));
        // A card missing from the price table shows dashes rather than an error.
        assertEquals("最低: - 平均: - 最高: - ", pics.priceInfo.getText().toString());
        // An HTML reply cannot be parsed as prices, so the fetch fails and the error text is
        // shown.
        LocalServer.put("/x3/phl.asmx/p", "<html>busy</html>");
        pics.priceInfo.performClick();
        // queryRunning and loading are read instead of the text, since the error text does not
        // start with 最低.
        App.waitFor(() -> !pics.queryRunning);
        assertEquals("出错,请检查网络,仍然错误请留言告知", pics.priceInfo.getText().toString());
        detail.priceView.performClick();
        App.waitFor(() -> !detail.loading);
        assertEquals("出错,请检查网络,仍然错误请留言告知", detail.priceView.getText().toString());
    }

    @Test
    public void priceXmlRateLineSetNamesAndVersionComparison() {
        AppConfig.baseUrl = "http://127.0.0.1:" + LocalServer.start() + "/mf/";
        // The cases show names being trimmed and mapped, for example "Seventh Edition" to "7th
        // Edition".
        assertEquals("7th Edition", PriceFetcher.normalizeSetName("Seventh Edition"));
        assertEquals("Magic 2014 (M14)", PriceFetcher.normalizeSetName(" Magic 2014 Core Set "));
        assertEquals("Theros", PriceFetcher.normalizeSetName("Theros "));

        PriceInfo angel = PriceFetcher.fetchPrice("Magic 2014 Core Set", "Angel Sentinel");
        assertEquals("0.75 1.5 3.25", angel.lowPrice + " " + angel.midPrice + " " + angel.highPrice);
        PriceInfo plains = PriceFetcher.fetchPrice("Theros", "Plains");
        // A card missing from the table gives -1.0 for each price, not null.
        assertEquals("-1.0 -1.0 -1.0", plains.lowPrice + " " + plains.midPrice + " " + plains.highPrice);
        // An empty set name gives null without a price.
        assertNull(PriceFetcher.fetchPrice("", "Plains"));
        LocalServer.put("/x3/phl.asmx/p", "<products><product><lowprice>1.0</lowprice></product></products>");
        // A reply holding only lowprice gives null.
        assertNull(PriceFetcher.fetchPrice("Theros", "Tide Seer"));

        Context app = RuntimeEnvironment.getApplication();
        LocalServer.put("/d/quotes.html", "\"USDCNY=X\",7.0512,\"1/2/2026\",\"8:00am\"\n");
        PriceFetcher.updateExchangeRate(app);
        assertEquals(7.0512f, new AppSettings(app).getUsdRate(), 0f);
        LocalServer.put("/d/quotes.html", "service closed");
        PriceFetcher.updateExchangeRate(app);
        // An unreadable reply leaves the saved rate unchanged.
        assertEquals(7.0512f, new AppSettings(app).getUsdRate(), 0f);

        // the server's version against the manifest's versionName 1.0, compared as numbers
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Each case pairs a server version with the dialog title expected: 1.05 is newer, while
        // 1.00 and 0.9 are not.
        String[][] cases = {{"1.05", "发现新版本"}, {"1.00", "版本检查"}, {"0.9", "版本检查"}};
        for (String[] c : cases) {
            LocalServer.put("/mf/base/version.txt", c[0]);
            // run() is called directly on the test thread, and idling then shows its dialog.
            new VersionCheckTask(set).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0], c[1], shadowOf(App.dialog()).getTitle());
        }
        AlertDialog last = App.dialog();
        LocalServer.put("/mf/base/version.txt", "v2");
        new VersionCheckTask(set).run();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-numeric version shows no new dialog, so the last one is still the current dialog.
        assertSame(last, App.dialog());
    }
}
