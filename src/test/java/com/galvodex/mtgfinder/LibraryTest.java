/*
 * Robolectric tests of the set library screen. They cover the set list the local server offers,
 * downloading a checked pack and importing it into the card database, deleting a set, offline and
 * forced import from the data folder, the offline-pack link dialog and the no-network case. Each
 * test starts the app with App.start(), drives it through clicks, menu items and dialog buttons,
 * and then checks toasts, dialog texts and counts read straight from the database. LocalServer
 * answers the HTTP requests, and any route a test overrides with put() is undone after that test.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Runs after every test, so a route changed with LocalServer.put (a replaced pack, or a null
     * route that makes a request fail) never carries over into the next test.
     */
    @After
    public void resetServer() {
        LocalServer.reset();
    }

    private static AlertDialog dialog() {
        return App.dialog();
    }

    @Test
    public void listDownloadAndImportTheCheckedSets() {
        BaseAct base = App.start();
        DownloadGroup library = App.library(base);
        // Row 0 is the first set in the server's list, and its card count and pack size are read
        // from that listing.
        assertEquals("塞洛斯", library.groupList.get(0).getGroupName());
        assertEquals("7张牌 4K", library.groupList.get(0).getCardNo());
        // No row is checked yet, so pressing update only shows a toast and starts no download.
        library.updateButton.performClick();
        assertEquals("没有选择更新~~~", ShadowToast.getTextOfLatestToast());
        // the set list's loader thread ends once the list is in
        assertTrue(App.waitFor(() -> !App.running("GroupLoader.run")));

        // a pack under 100 bytes (an empty zip) shows its progress and finishes
        LocalServer.put("/mtg/ths.zip", "PK\5\6" + "\0".repeat(18));
        ((CheckBox) library.groupAdapter.getView(0, null, library.groupListView).findViewById(R.id.updateCheck)).setChecked(true);
        library.updateButton.performClick();
        // The result of waitFor is not asserted here; the finishText check below fails if the row
        // never finishes or the button stays disabled.
        App.waitFor(() -> library.groupList.get(0).getFinished() && library.updateButton.isEnabled());
        // The override is dropped before App.importSets, so that step runs against the server's
        // default replies and not the 22-byte pack.
        LocalServer.reset();
        assertEquals("1/1 100%  导入完毕", library.finishText.getText().toString());

        App.importSets(base);
        CardDatabase db = new CardDatabase(base);
        // 14 cards over both sets; ths alone holds 7, as the next test counts.
        assertEquals(14, db.queryCount("select count(*) from magicdata"));
        assertEquals("3", db.queryString("select state from groupinfo where name='ths'"));
        String data = AppUtils.ensureAppDirectories(new AppSettings(base)) + "data/";
        assertTrue(new File(data + "ths/ths_1c.jpg").exists() && new File(data + "m2014/version.dat").exists());
        assertTrue(library.finishText.getText().toString().endsWith("导入完毕"));
        assertEquals("更新完成。如牌库未刷新您可以尝试重启万智牌助手。", ShadowToast.getTextOfLatestToast());
        App.tab(base, R.id.radio_button0);
        // The home tab's adapter must show the same 14 cards the table holds.
        assertTrue(((PicsAct) base.getLocalActivityManager().getCurrentActivity()).cardAdapter.getCount() == 14);

        // refresh: both rows now show as finished
        App.shadow(library).clickMenuItem(R.id.refreshList);
        // Waiting for both rows means the refresh has finished reloading before their finished
        // states are read.
        App.waitFor(() -> library.groupList.size() == 2);
        assertTrue(library.groupList.get(0).getFinished() && library.groupList.get(1).getFinished());
    }

    @Test
    public void deleteThenOfflineAndForcedImport() throws Exception {
        BaseAct base = App.start();
        // App.importSets leaves both sets imported, so the plain import menu finds nothing to
        // offer and shows the dialog checked below.
        DownloadGroup library = App.importSets(base);
        CardDatabase db = new CardDatabase(base);
        App.shadow(library).clickMenuItem(R.id.importCards);
        assertEquals("没有可以导入的牌库", shadowOf(dialog()).getMessage());

        // Long-pressing row 0, ths, asks whether to delete it; confirming removes its rows from
        // magicdata.
        library.groupListView.getOnItemLongClickListener().onItemLongClick(library.groupListView, null, 0, 0);
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, db.queryCount("select count(*) from magicdata where path='ths'"));
        assertEquals("删除信息成功", shadowOf(dialog()).getTitle());

        // Once ths is deleted, the import scan offers one set again, and confirming it brings back
        // the 7 ths cards.
        App.shadow(library).clickMenuItem(R.id.importCards);
        assertEquals("共发现可导入牌库 1个，是否开始导入?", shadowOf(dialog()).getMessage());
        App.press(AlertDialog.BUTTON_POSITIVE);
        // The import runs in the background; its closing toast is awaited before any rows are
        // counted.
        App.waitFor(() -> "离线导入完成。如牌库未刷新您可以尝试重启万智牌助手".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, db.queryCount("select count(*) from magicdata where path='ths'"));
        assertEquals("已导入牌库：塞洛斯", library.finishText.getText().toString());

        // a folder whose version.dat is empty is passed over
        File old = new File(AppUtils.ensureAppDirectories(new AppSettings(base)) + "data/old");
        old.mkdirs();
        // Both files are created empty. The forced-import dialog is only opened and never
        // confirmed, so only its count of 2 is checked and nothing is imported.
        assertTrue(new File(old, "info.csv").createNewFile() && new File(old, "version.dat").createNewFile());
        App.shadow(library).clickMenuItem(R.id.forceImport);
        assertEquals("共发现可导入牌库 2个，是否开始导入?", shadowOf(dialog()).getMessage());

        // A row in groupcard for deck 1 pointing at ths images makes the set in use, so the delete
        // below is refused with a toast and the 7 cards stay.
        db.execute("insert into groupcard values(1,2,'/data/ths/',1,'ths_3c.jpg','ths_3e.jpg','1ths_3c.jpg1')");
        library.groupListView.getOnItemLongClickListener().onItemLongClick(library.groupListView, null, 0, 0);
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("牌组 ： 默认牌组 存在该系列卡牌，请先调整。", ShadowToast.getTextOfLatestToast());
        assertEquals(7, db.queryCount("select count(*) from magicdata where path='ths'"));
    }

    @Test
    public void offlinePackDialogCopiesAndOpensTheAddress() {
        BaseAct base = App.start();
        DownloadGroup library = App.library(base);
        // broserURL(null) opens the offline-pack choice dialog; it is reopened before each item
        // because clicking an item closes it.
        library.broserURL(null);
        shadowOf(dialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) base.getSystemService(Context.CLIPBOARD_SERVICE);
        // The pattern accepts any port, since the local server's port is not fixed here.
        assertTrue(clipboard.getText().toString().matches("http://127\\.0\\.0\\.1:\\d+/mtg/data\\.zip"));
        library.broserURL(null);
        shadowOf(dialog()).clickOnItem(1);
        Intent view = App.shadow(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        library.broserURL(null);
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("离线包使用方法", shadowOf(dialog()).getTitle());
    }

    @Test
    public void noNetworkShowsTheErrorAndNoList() {
        BaseAct base = App.start();
        ConnectivityManager manager = (ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is taken away before the library tab is first opened, so its first list load
        // sees no connection, shows the error dialog and fills no rows.
        shadowOf(manager).setActiveNetworkInfo(null);
        DownloadGroup library = (DownloadGroup) App.tab(base, R.id.radio_button6);
        assertEquals("网络错误", shadowOf(dialog()).getTitle());
        assertFalse(library.groupList.size() > 0);
    }
}
