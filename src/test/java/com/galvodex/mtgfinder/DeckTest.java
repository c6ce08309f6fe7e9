/*
 * Tests the deck page end to end, on the app started by App with the two sample sets imported. It
 * covers deck contents by section and by mode, per-card edits through long-press menus, deck
 * management, export and re-import, and the statistics screen. Helpers reach a child screen by
 * building it from the intent GroupmakeAct starts, and they hand results back through
 * onActivityResult themselves. A section row reads "label | (distinct / copies) |", followed by
 * each card's cpic and count as sections() joins them.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeckTest {

    /**
     * Four main-board entries of 4, 2, 20 and 1 copies (27 in all) and one sideboard entry of 2;
     * the section, edit and export tests all use this list.
     */
    private static final String LIST = "4 炽焰矛击\n2 Grove Warden\n20 山脉\n1 Storm Titan\n备牌\n2 暗影契约\n";

    /** Starts the app, imports the sample sets and opens the deck tab. */
    private static GroupmakeAct deckTab() {
        BaseAct base = App.start();
        App.importSets(base);
        return (GroupmakeAct) App.tab(base, R.id.radio_button2);
    }

    /** Opens GroupTopAct with the 更多 button, taps one of its rows and hands its result back. */
    private static void top(GroupmakeAct deck, int row) {
        deck.findViewById(R.id.moreToolButton).performClick();
        // The 更多 button starts GroupTopAct, which is built from that intent so its rows act as
        // they do in the app.
        GroupTopAct top = Robolectric.buildActivity(GroupTopAct.class, App.shadow(deck).getNextStartedActivity()).setup().get();
        top.findViewById(row).performClick();
        // Each top row ends GroupTopAct with a result, which is passed straight to the deck page
        // with request code 0.
        assertTrue(top.isFinishing());
        deck.onActivityResult(0, App.shadow(top).getResultCode(), App.shadow(top).getResultIntent());
    }

    /** The import screen GroupTopAct's 导入牌组 opens. */
    private static ImportAct importScreen(GroupmakeAct deck) {
        top(deck, R.id.topgroupimport);
        return Robolectric.buildActivity(ImportAct.class, App.shadow(deck).getNextStartedActivity()).setup().get();
    }

    /** Imports a pasted list as a deck and switches the deck page to it (切换牌组, last item). */
    private static void newDeck(GroupmakeAct deck, String title, String text) {
        ImportAct screen = importScreen(deck);
        screen.titleInput.setText(title);
        screen.inputText.setText(text);
        // This shows the recognition summary. Its negative button is the one that goes on to store
        // the deck, as the same-name prompt that follows it in the export test shows.
        screen.importData(null);
        App.press(AlertDialog.BUTTON_NEGATIVE);
        top(deck, R.id.topgroupchangegroup);
        // A new deck is the last item of the deck switch list.
        shadowOf(App.dialog()).clickOnItem(App.dialog().getListView().getCount() - 1);
    }

    private static void mode(GroupmakeAct deck, int item) {
        deck.findViewById(R.id.modeButton).performClick();
        // Mode items as these tests use them: 0 shows the shuffled grid, 1 hides that grid again,
        // 2 to 4 regroup the sections, and 5 starts StatActivity.
        shadowOf(App.dialog()).clickOnItem(item);
    }

    private static GroupGridView section(GroupmakeAct deck, int position) {
        ListView list = deck.findViewById(R.id.groupBaseList);
        // A fresh row view each call, so the grid reflects the current deck data.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.groupgridview);
    }

    /** Each section row's texts, then its cards as cpic:badge. */
    private static String sections(GroupmakeAct deck) {
        ListView list = deck.findViewById(R.id.groupBaseList);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            GroupGridView grid = row.findViewById(R.id.groupgridview);
            out.append(App.texts(row));
            for (int k = 0; k < grid.getAdapter().getCount(); k++) {
                // findLabel gives the cell's cpic and the cell's own text, minus " |", gives its
                // count, so a cell reading "4 |" becomes "ths_3c.jpg:4".
                out.append(' ').append(deck.findLabel(grid.groupIndex, k)).append(':')
                        .append(App.texts(grid.getAdapter().getView(k, null, grid)).replace(" |", ""));
            }
            out.append('\n');
        }
        return out.toString();
    }

    /** Long-presses a card of a section grid and picks an item of its menu. */
    private static void cardAction(GroupmakeAct deck, int section, int card, int item) {
        GroupGridView grid = section(deck, section);
        // The listener is called directly with no view; card is the position among the section's
        // cards.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, card, 0);
        // Menu items used here: 0 修改数量, 1 加入备牌 or 加入主牌 (全部), 2 加入备牌(可调), 3 移除此牌, 4 加入其他牌组.
        shadowOf(App.dialog()).clickOnItem(item);
    }

    /** The file a grid cell's picture was read from, below the base folder. */
    private static String picture(View cell) {
        ImageView image = cell.findViewById(R.id.img_view);
        String path = shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath();
        // Cuts the path at "/data/", so "<base>/data/ths/ths_3c.jpg" becomes
        // "/data/ths/ths_3c.jpg"; a path without "/data/" makes substring throw.
        return path.substring(path.indexOf("/data/"));
    }

    /**
     * The dialog's custom view is a single EditText, and the positive button confirms it.
     */
    private static void enter(String text) {
        ((EditText) shadowOf(App.dialog()).getView()).setText(text);
        App.press(AlertDialog.BUTTON_POSITIVE);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void deckPageSectionsModesShuffleAndDetail() {
        GroupmakeAct deck = deckTab();
        assertEquals("默认牌组", deck.titleView.getText().toString());
        newDeck(deck, "红绿", LIST);
        assertEquals("红绿", deck.titleView.getText().toString());
        // 27 main-board copies and the 2 sideboard ones.
        assertEquals("主: 27 / 备: 2", deck.numberView.getText().toString());
        // Default sections: 地 holds 1 distinct card of 20 copies, 生物 2 cards of 2 + 1 = 3 copies,
        // 瞬间 1 card of 4, and 备用 1 card of 2.
        assertEquals("地 | (1 / 20) | m2014_7c.jpg:20\n生物 | (2 / 3) | ths_4c.jpg:2 ths_5c.jpg:1\n"
                + "瞬间 | (1 / 4) | ths_3c.jpg:4\n备用 | (1 / 2) | ths_6c.jpg:2\n", sections(deck));

        mode(deck, 2);
        // By colour, the sideboard row gets a 备牌 prefix before its colour name.
        assertEquals("红 | (1 / 4) | ths_3c.jpg:4\n蓝红 | (1 / 1) | ths_5c.jpg:1\n绿 | (1 / 2) | ths_4c.jpg:2\n"
                + "地 | (1 / 20) | m2014_7c.jpg:20\n备牌 黑 | (1 / 2) | ths_6c.jpg:2\n", sections(deck));
        mode(deck, 3);
        // Cost sections for spells have no label text, so only their counts show; lands and the
        // sideboard keep their labels.
        assertEquals("(1 / 4) | ths_3c.jpg:4\n(1 / 2) | ths_4c.jpg:2\n(1 / 1) | ths_5c.jpg:1\n"
                + "地 | (1 / 20) | m2014_7c.jpg:20\n备牌 | (1 / 2) | ths_6c.jpg:2\n", sections(deck));
        mode(deck, 4);
        assertEquals("秘稀 | (1 / 1) | ths_5c.jpg:1\n稀有 | (1 / 2) | ths_4c.jpg:2\n普通 | (1 / 4) | ths_3c.jpg:4\n"
                + "基本地 | (1 / 20) | m2014_7c.jpg:20\n备牌非普通 | (1 / 2) | ths_6c.jpg:2\n", sections(deck));

        // the cards' pictures; a tap opens the card's detail
        GroupGridView instants = section(deck, 2);
        assertEquals("/data/ths/ths_3c.jpg", picture(instants.getAdapter().getView(0, null, instants)));
        instants.performItemClick(null, 0, 0);
        Intent detail = App.shadow(deck).getNextStartedActivity();
        assertEquals(DetaiAct.class.getName(), detail.getComponent().getClassName());
        // A detail opened from a section cell carries mode "2" and the card's cpic.
        assertEquals("2", detail.getStringExtra("mode"));
        assertEquals("ths_3c.jpg", detail.getStringExtra("cpic"));

        // 乱序: every main-deck copy once, numbered from 1; reshuffle keeps them
        mode(deck, 0);
        GridView grid = deck.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, deck.findViewById(R.id.groupBaseList).getVisibility());
        for (int round = 0; round < 2; round++) {
            // 27 cells, one per main-board copy, in both rounds; the second round comes after the
            // reshuffle button.
            assertEquals(27, grid.getAdapter().getCount());
            int[] copies = new int[3];
            for (int i = 0; i < 27; i++) {
                assertEquals(i + 1 + " |", App.texts(grid.getAdapter().getView(i, null, grid)));
                String cpic = deck.getServerLink(i).title;
                assertTrue(picture(grid.getAdapter().getView(i, null, grid)).endsWith("/" + cpic));
                // Tallies copies by cpic into lands, the instant and everything else, which must
                // come to 20, 4 and 2 + 1 = 3.
                copies[cpic.equals("m2014_7c.jpg") ? 0 : cpic.equals("ths_3c.jpg") ? 1 : 2]++;
            }
            assertEquals("[20, 4, 3]", Arrays.toString(copies));
            deck.findViewById(R.id.randomGroupButton).performClick();
        }
        grid.performItemClick(null, 6, 0);
        // A tap on cell 6 opens the detail of the card shown in that cell.
        assertEquals(deck.getServerLink(6).title, App.shadow(deck).getNextStartedActivity().getStringExtra("cpic"));
        mode(deck, 1);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void editCardsByLongPressAndAddToAnotherDeck() {
        GroupmakeAct deck = deckTab();
        newDeck(deck, "红绿", LIST);
        CardDatabase db = new CardDatabase(deck);
        // 修改数量: 4 炽焰矛击 -> 3
        cardAction(deck, 2, 0, 0);
        assertEquals("4", deck.quantityEdit.getText().toString());
        deck.quantityEdit.setText("3");
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("修改成功", toast());
        assertEquals("主: 26 / 备: 2", deck.numberView.getText().toString());
        // the page built anew (as after a rotation) edits a count too
        GroupmakeAct rebuilt = Robolectric.buildActivity(GroupmakeAct.class).setup().get();
        cardAction(rebuilt, 2, 0, 0);
        assertEquals("3", rebuilt.quantityEdit.getText().toString());
        App.press(AlertDialog.BUTTON_NEGATIVE);
        // 加入备牌(可调): one of the three to the sideboard (offered: 2; all three is refused)
        cardAction(deck, 2, 0, 2);
        // With 3 copies the prefilled offer is 2; entering 3 is refused.
        assertEquals("2", ((EditText) shadowOf(App.dialog()).getView()).getText().toString());
        enter("3");
        assertEquals("数目大于等于原来数量或数字非法", toast());
        cardAction(deck, 2, 0, 2);
        enter("1");
        // Moving 1 of 3 copies leaves 2 on the main board and adds a second sideboard card, so 备用
        // becomes 2 distinct cards of 2 + 1 = 3 copies.
        assertEquals("瞬间 | (1 / 2) | ths_3c.jpg:2\n备用 | (2 / 3) | ths_6c.jpg:2 ths_3c.jpg:1\n",
                sections(deck).substring(sections(deck).indexOf("瞬间")));
        // 移除此牌 takes the main-board row only
        cardAction(deck, 2, 0, 3);
        // Removing the 2 remaining main copies gives 25 - 2 = 23 on the main board, while the
        // sideboard stays at 3.
        assertEquals("主: 23 / 备: 3", deck.numberView.getText().toString());
        // 加入其他牌组: 3 山脉 to 默认牌组 (the current deck is refused)
        cardAction(deck, 0, 0, 4);
        // Item 2 is the current deck 红绿. The refusal leaves the list open, so item 0 is picked
        // from the same dialog.
        shadowOf(App.dialog()).clickOnItem(2);
        assertEquals("你选择的牌组就是当前牌组", toast());
        shadowOf(App.dialog()).clickOnItem(0);
        enter("");
        assertEquals("数目不正确", toast());
        cardAction(deck, 0, 0, 4);
        shadowOf(App.dialog()).clickOnItem(0);
        enter("3");
        assertEquals("添加成功", toast());
        // Item 0 is deck id 1 in the table, and the 3 copies are stored there as a main-board row.
        assertEquals(3, db.queryCount("select number from groupcard where groupid=1 and state=1 and cpic='m2014_7c.jpg'"));
        // 加入备牌(全部) in both decks: each deck's own row moves
        cardAction(deck, 0, 0, 1);
        // All 20 lands move: 23 - 20 = 3 on the main board and 3 + 20 = 23 on the sideboard.
        assertEquals("主: 3 / 备: 23", deck.numberView.getText().toString());
        top(deck, R.id.topgroupchangegroup);
        shadowOf(App.dialog()).clickOnItem(0);
        // Deck 1 holds only the 3 copies just added to it.
        assertEquals("地 | (1 / 3) | m2014_7c.jpg:3\n", sections(deck));
        cardAction(deck, 0, 0, 1);
        assertEquals("备用 | (1 / 3) | m2014_7c.jpg:3\n", sections(deck));
        // and back to the main board
        GroupGridView side = section(deck, 0);
        side.getOnItemLongClickListener().onItemLongClick(side, null, 0, 0);
        // A sideboard card's menu offers the reverse move at item 1.
        assertEquals("加入主牌(全部)", App.dialog().getListView().getAdapter().getItem(1));
        shadowOf(App.dialog()).clickOnItem(1);
        // The 3 lands go back, giving 3 main and 0 side.
        assertEquals("主: 3 / 备: 0", deck.numberView.getText().toString());
    }

    @Test
    public void newRenameDeleteDecksAndBackground() {
        GroupmakeAct deck = deckTab();
        CardDatabase db = new CardDatabase(deck);
        top(deck, R.id.topgroupnewgroup);
        assertEquals("请输入牌组名", shadowOf(App.dialog()).getTitle());
        enter("");
        // An empty name is refused. The next try adds the deck but keeps the current deck shown.
        assertEquals("牌组名过短或过长", toast());
        top(deck, R.id.topgroupnewgroup);
        enter("新牌组");
        assertEquals("添加成功", toast());
        assertEquals("默认牌组", deck.titleView.getText().toString());
        top(deck, R.id.topgroupchangegroup);
        // The switch list checks the current deck, 默认牌组, at position 0. The new deck is item 2 and
        // is saved as default group id 3.
        assertEquals(0, App.dialog().getListView().getCheckedItemPosition());
        shadowOf(App.dialog()).clickOnItem(2);
        assertEquals("新牌组", deck.titleView.getText().toString());
        assertEquals("3", new AppSettings(deck).getDefaultGroupId());

        top(deck, R.id.topgrouprename);
        assertEquals("新牌组", ((EditText) shadowOf(App.dialog()).getView()).getText().toString());
        enter("红色快攻");
        assertEquals("红色快攻", deck.titleView.getText().toString());

        top(deck, R.id.topgroupdeletegroup);
        // Deleting needs two confirmations and then switches to another deck. After two deletes
        // only 收藏卡牌 is left, and a third delete is refused with a message after the first
        // confirmation.
        assertEquals("确定要删除牌组 红色快攻 吗？", shadowOf(App.dialog()).getTitle());
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("二次确认，确定删除牌组 红色快攻 吗？", shadowOf(App.dialog()).getTitle());
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("删除成功，自动切换到其他牌库", toast());
        assertEquals("默认牌组", deck.titleView.getText().toString());
        top(deck, R.id.topgroupdeletegroup);
        App.press(AlertDialog.BUTTON_POSITIVE);
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("收藏卡牌", deck.titleView.getText().toString());
        top(deck, R.id.topgroupdeletegroup);
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("这是最后一个牌库，不可删除", shadowOf(App.dialog()).getMessage());
        // Only one row is left in usergroup.
        assertEquals("收藏卡牌", db.queryString("select group_concat(name) from usergroup"));

        // background: a built-in one by index, then a picture file
        View page = deck.findViewById(R.id.groupmakebase);
        // A bare number selects a built-in background and a path loads that picture file; the test
        // checks "8" against R.drawable.jace1.
        new AppSettings(deck).setBackground("8");
        deck.onResume();
        assertEquals(R.drawable.jace1, shadowOf(page.getBackground()).getCreatedFromResId());
        String picture = AppUtils.ensureAppDirectories(new AppSettings(deck)) + "data/ths/ths_1c.jpg";
        new AppSettings(deck).setBackground(picture);
        deck.onResume();
        assertEquals(picture, shadowOf(((BitmapDrawable) page.getBackground()).getBitmap()).getCreatedFromPath());
        // a built-in one, then the same picture again
        new AppSettings(deck).setBackground("8");
        deck.onResume();
        new AppSettings(deck).setBackground(picture);
        deck.onResume();
        assertEquals(picture, shadowOf(((BitmapDrawable) page.getBackground()).getBitmap()).getCreatedFromPath());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void exportFiveFormatsAndImportTheFileBack() throws Exception {
        GroupmakeAct deck = deckTab();
        newDeck(deck, "红绿", LIST);
        // Expected text of the Chinese-name format: a title line, the main entries, a blank line,
        // 备牌:, then the sideboard, all with CRLF line ends.
        String chinese = "牌表名:红绿\r\n\r\n炽焰矛击 X 4\r\n树林守卫 X 2\r\n山脉 X 20\r\n风暴泰坦 X 1\r\n\r\n备牌:\r\n暗影契约 X 2\r\n";
        // Each of the five share formats is picked once through its own share dialog.
        for (int format = 0; format < 5; format++) {
            top(deck, R.id.topgroupshare);
            shadowOf(App.dialog()).clickOnItem(format);
        }
        Intent send = App.shadow(deck).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("分享牌表:红绿", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(chinese, send.getStringExtra(Intent.EXTRA_TEXT));
        // The same text is also put on the clipboard.
        assertEquals(chinese, ((ClipboardManager) deck.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        File[] files = new File(AppUtils.ensureAppDirectories(new AppSettings(deck)) + "deck/").listFiles();
        // Sorted by the name from its first dot onward, which puts the three saved files in a
        // fixed order; each name has a 14-digit stamp after the deck name.
        Arrays.sort(files, (a, b) -> a.getName().substring(a.getName().indexOf('.')).compareTo(b.getName().substring(b.getName().indexOf('.'))));
        // Only three files are written to deck/.
        assertEquals(3, files.length);
        assertTrue(toast().equals("保存成功，位置:" + files[0].getAbsolutePath()) && files[0].getName().matches("红绿\\d{14}\\.dec"));
        assertEquals("4 Flame Lance\r\n2 Grove Warden\r\n20 Mountain\r\n1 Storm Titan\r\n\r\n// Sideboard\r\nSB: 2 Shadow Pact\r\n", read(files[0]));
        assertEquals("4 [THS] Flame Lance\r\n2 [THS] Grove Warden\r\n20 [M14] Mountain\r\n1 [THS] Storm Titan\r\n\r\n"
                + "// Sideboard\r\nSB: 2 [THS] Shadow Pact\r\n", read(files[1]));
        assertEquals(chinese, read(files[2]));

        // the .txt back through the picker: its title line names the deck; a same name asks first
        ImportAct screen = importScreen(deck);
        screen.openFile(null);
        // Splitting the absolute path gives an empty first part, which maps to the "/" row. Every
        // tap on a folder rebuilds the rows, so the list view is read again at each step. The last
        // part taps the file itself, which fills inputText through the picker's callback.
        for (String step : files[2].getAbsolutePath().split("/")) { // the "/" row, then each folder
            ListView rows = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if ((step.isEmpty() ? "/" : step).equals(((java.util.Map) rows.getAdapter().getItem(i)).get("name"))) {
                    rows.performItemClick(null, i, 0);
                    break;
                }
            }
        }
        assertEquals(chinese, screen.inputText.getText().toString());
        screen.importData(null);
        assertEquals("红绿", screen.titleInput.getText().toString());
        // Five lines are recognised, four main entries and one sideboard entry; the title line
        // names the deck.
        assertEquals("识别成功 5 行内容\r\n识别失败 0 行内容", shadowOf(App.dialog()).getMessage());
        App.press(AlertDialog.BUTTON_NEGATIVE);
        // A deck named 红绿 already exists, so the app asks before overwriting it.
        assertEquals("已经有同名牌库，确认覆盖导入吗?", shadowOf(App.dialog()).getMessage());
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("导入成功", toast());
        CardDatabase db = new CardDatabase(deck);
        // Overwriting keeps id 3, and no second deck appears.
        assertEquals("3:红绿", db.queryString("select group_concat(id||':'||name) from usergroup where id>2"));
        assertEquals(5, db.queryCount("select count(*) from groupcard where groupid=3 and cardinfo like '%.jpg3'"));

        // other line forms; a title is needed; a later deck with the same cards leaves deck 3 alone
        screen.titleInput.setText("");
        // Mixed forms: a set code in brackets, trailing and leading x counts, '*', a section
        // header, a comment line, an SB: prefix and an unknown card.
        screen.inputText.setText("2 [M14] Mountain\nFlame Lance x3\n2x Tide Seer\n树林守卫*1\n[Creature]\n// Sideboard\nSB: 1 Shadow Pact\n魔法飞弹 4\n");
        screen.importData(null);
        // Each line is rewritten with its match and count, or marked as not recognised.
        assertEquals("2 [M14] Mountain //山脉 (精确匹配:Mountain) 数量:2\r\nFlame Lance x3 //炽焰矛击 (自动匹配:Flame Lance) 数量:3\r\n"
                + "2x Tide Seer //潮汐先知 (自动匹配:Tide Seer) 数量:2\r\n树林守卫x1 //树林守卫 (自动匹配:树林守卫) 数量:1\r\n"
                + "SB: 1 Shadow Pact //备牌 暗影契约 (自动匹配:Shadow Pact) 数量:1\r\n魔法飞弹 4 //无法识别或牌库不存在此牌。\r\n",
                screen.inputText.getText().toString());
        assertEquals("识别成功 5 行内容\r\n识别失败 1 行内容", shadowOf(App.dialog()).getMessage());
        App.press(AlertDialog.BUTTON_NEGATIVE);
        // Without a title nothing is stored.
        assertEquals("没有标题，请检查", toast());
        screen.titleInput.setText("其它写法");
        screen.importData(null);
        App.press(AlertDialog.BUTTON_NEGATIVE);
        // Deck 3 keeps its 27 + 2 = 29 copies.
        assertEquals(29, db.queryCount("select sum(number) from groupcard where groupid=3"));
        // Deck 4's rows as state times number; the sideboard row's state makes its 1 copy read as
        // -1.
        assertEquals("2,3,2,1,-1", db.queryString("select group_concat(state*number) from groupcard where groupid=4"));
    }

    /** The chart stand-in's data: "label=value" slices, or each series' "(x,y)" points. */
    private static String chart(StatActivity stat) throws ReflectiveOperationException {
        // The chart view's private pieData and xyData fields are read by reflection. Either may be
        // null, so each chart adds only slices or only series.
        java.lang.reflect.Field pie = a.a.b_2.class.getDeclaredField("pieData");
        java.lang.reflect.Field xy = a.a.b_2.class.getDeclaredField("xyData");
        pie.setAccessible(true);
        xy.setAccessible(true);
        StringBuilder out = new StringBuilder();
        a.a.b.a_2 slices = (a.a.b.a_2) pie.get(stat.chartView);
        for (int i = 0; slices != null && i < slices.getItemCount(); i++) {
            // Values are cast to int, so a slice prints as "红(5)=5".
            out.append(' ').append(slices.getCategory(i)).append('=').append((int) slices.getValue(i));
        }
        a.a.b.d data = (a.a.b.d) xy.get(stat.chartView);
        for (int s = 0; data != null && s < data.getSeriesCount(); s++) {
            out.append(' ').append(data.getSeries(s).getTitle()).append(':');
            for (int i = 0; i < data.getSeries(s).getItemCount(); i++) {
                out.append('(').append((int) data.getSeries(s).getX(i)).append(',').append((int) data.getSeries(s).getY(i)).append(')');
            }
        }
        return out.toString();
    }

    /** Holds a finger on the chart for 600 ms, moving it to x. */
    private static void hold(StatActivity stat, float x) {
        // Finger down at x 10, a move to x 100 ms later, then 600 ms of main-looper time so a
        // long-press timer can fire; x 29 means a move of 19 px.
        stat.chartView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        stat.chartView.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, 10, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void statisticsChartsCountingRulesAndSavingACharts() throws Exception {
        GroupmakeAct deck = deckTab();
        // card kinds the sample sets lack: an unknown type at cost 0, Special and unknown rarities,
        // cost 16, a land whose rules text names no mana
        CardDatabase db = new CardDatabase(deck);
        db.execute("update magicdata set type='Conspiracy', a=0 where cpic='m2014_5c.jpg'");
        db.execute("update magicdata set rarity='Special' where cpic='m2014_6c.jpg'");
        db.execute("update magicdata set rarity='Promo', a=16 where cpic='m2014_3c.jpg'");
        db.execute("update magicdata set rule='Plains enters tapped.' where cpic='ths_7c.jpg'");
        newDeck(deck, "杂项", "3 铁甲护符\n2 时光结界\n1 熔岩爆发\n4 炽焰矛击\n1 Storm Titan\n5 平原\n20 山脉\n备牌\n2 暗影契约\n");
        mode(deck, 3);
        // The regex drops every " cpic:count" part and leaves only labels and counts.
        assertEquals("(1 / 3) |\n(1 / 4) |\n(1 / 2) |\n(1 / 1) |\n地 | (2 / 25) |\n(1 / 1) |\n备牌 | (1 / 2) |\n",
                sections(deck).replaceAll(" \\S+:\\d+", ""));
        mode(deck, 4);
        // The rarity Special is shown as 特殊.
        assertTrue(sections(deck).contains("\n特殊 | (1 / 2) | m2014_6c.jpg:2\n"));

        mode(deck, 5);
        Intent intent = App.shadow(deck).getNextStartedActivity();
        // The statistics screen gets the deck id in the groupid extra.
        assertEquals(deck.groupId, intent.getStringExtra("groupid"));
        StatActivity stat = Robolectric.buildActivity(StatActivity.class, intent).setup().get();
        // The curve lists every x from 0 to 16 with zeros included, and the same points appear
        // under both series titles.
        String curve = "(0,3)(1,4)(2,0)(3,2)(4,0)(5,0)(6,1)(7,0)(8,0)(9,0)(10,0)(11,0)(12,0)(13,0)(14,0)(15,0)(16,1)";
        String[] charts = {"法力曲线 Water Temperature:" + curve + " mana:" + curve, "颜色分布 无色(3)=3 白(2)=2 红(5)=5 蓝红(1)=1",
            "类别分布 地(25)=25 生物(1)=1 结界(2)=2 瞬间(5)=5 其它(3)=3", "稀有分布 秘稀(1)=1 非普通(3)=3 普通(4)=4 基本地(25)=25 特殊(2)=2 其它(1)=1",
            "地牌统计 红(20)=20 其他(5)=5"};
        for (int i = 0; i < 5; i++) {
            // graphChange opens the chart list; item i selects chart i, whose title and data are
            // then checked.
            stat.graphChange(null);
            shadowOf(App.dialog()).clickOnItem(i);
            assertEquals(charts[i], stat.titleView.getText() + chart(stat));
        }

        // long press (500 ms, moved < 20 px) -> 保存图片 / 发送, PNGs under <base>/export/
        hold(stat, 29);
        shadowOf(App.dialog()).clickOnItem(0);
        String export = AppUtils.ensureAppDirectories(new AppSettings(deck)) + "export/";
        // Saving writes save<stamp>.png under export/, names it in the toast, and the file must
        // not be empty.
        assertTrue(toast().matches("保存成功，位置:" + export + "save\\d{14}\\.png"));
        assertTrue(new File(toast().substring(toast().indexOf(':') + 1)).length() > 0);
        hold(stat, 10);
        shadowOf(App.dialog()).clickOnItem(1);
        Intent send = App.shadow(stat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The last chart chosen, 地牌统计, names the share subject.
        assertEquals("统计信息 地牌统计", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File shared = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // export ends with '/', which is cut off before comparing it with getParent.
        assertTrue(shared.getName().matches("share\\d{14}\\.png") && shared.getParent().equals(export.substring(0, export.length() - 1)));
        // Counting the shown dialogs before and after proves that the 20 px move opens none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        hold(stat, 30); // moved 20 px: no long press
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
