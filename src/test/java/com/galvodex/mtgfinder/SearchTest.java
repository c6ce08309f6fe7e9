/*
 * Robolectric tests of the card search screen and the rules browser. The search helpers fill each
 * field the way a user does: they tap it, answer the dialog it opens and confirm. search() then
 * presses the search button, runs the main looper, and reads the matching card names straight from
 * the database using the filter and order clause the home tab built. The rules helpers draw rows
 * through the list adapter, tap rows, press Back and follow links inside rule text, so each
 * assertion sees what the user would. Every test first imports the sample sets through App, so the
 * expected hit lists depend on that data.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.CardDatabase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Touches a field; the dialog it opens is then drawn, as the user sees it. */
    private static void touch(View v) {
        // Only ACTION_DOWN is sent, at (0, 0); the fields open their dialog on the down event, and
        // idling the looper runs the posted dialog show before it is read.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a picker field and picks the items of its single-choice dialog. */
    private static void pick(View field, int item) {
        touch(field);
        // App.dialog() is read after touch() has idled the looper, so it is the dialog this field
        // just opened.
        shadowOf(App.dialog()).clickOnItem(item);
    }

    /** Taps a picker field, clicks the items of its multi-choice dialog and confirms. */
    private static void tick(View field, int... items) {
        touch(field);
        for (int item : items) {
            shadowOf(App.dialog()).clickOnItem(item);
        }
        // The positive button commits the ticks; without it the field's text would not change.
        App.press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps the mana field, types the value and picks the comparison. */
    private static void mana(SearchAct s, String value, int op) {
        touch(s.manaInput);
        ((EditText) shadowOf(App.dialog()).getView()).setText(value);
        App.press(AlertDialog.BUTTON_POSITIVE);
        // A negative op skips the comparison dialog, which lets a test enter a value that is
        // rejected or empty, after which no second dialog follows.
        if (op >= 0) {
            shadowOf(App.dialog()).clickOnItem(op);
        }
    }

    private static void type(SearchAct s, int id, String text) {
        ((EditText) s.findViewById(id)).setText(text);
    }

    /** Presses 搜索 and runs the main looper with the clock moving, so the home gallery's fling ends. */
    private static String search(BaseAct base, SearchAct s) {
        // The button may switch to the home tab and start a gallery fling driven by clock time, so
        // the looper is run task by task while the clock advances.
        s.findViewById(R.id.searchButton).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 5000 steps of 16 ms, about 80 seconds of clock time, so a looper that never goes
        // idle cannot hang the test.
        for (int i = 0; i < 5000 && !looper.isIdle(); i++) {
            SystemClock.sleep(16);
            looper.runOneTask();
        }
        PicsAct pics = (PicsAct) base.getLocalActivityManager().getCurrentActivity();
        StringBuilder out = new StringBuilder();
        // The names come from the same where clause and order the home tab used, so their order is
        // the displayed order.
        try (Cursor c = new CardDatabase(base).runQuery("select cname from magicdata where " + pics.filter + pics.orderClause)) {
            // The first read comes before any move, so the loop takes the cursor as already on its
            // first row; an empty result yields "".
            for (boolean row = c.getCount() > 0; row; row = c.moveToNext()) {
                out.append(c.getString(0)).append(' ');
            }
        }
        // The toast's count must equal the number of cards the adapter holds after the search.
        assertEquals("共搜索到 " + pics.cardAdapter.getCount() + " 张卡牌", ShadowToast.getTextOfLatestToast());
        return out.toString().trim();
    }

    @Test
    public void searchWithEveryFilterShowsTheHitsOnTheHomeTabThenReset() {
        BaseAct base = App.start();
        App.importSets(base);
        SearchAct s = (SearchAct) App.tab(base, R.id.radio_button1);
        View root = s.getWindow().getDecorView();
        // Snapshot of every text on the untouched screen, compared again after each reset.
        String fresh = App.texts(root);
        // An empty form does not search and only shows a toast.
        s.findViewById(R.id.searchButton).performClick();
        assertEquals("填点什么吧...", ShadowToast.getTextOfLatestToast());

        type(s, R.id.searchCardname, "Titan;Griffin");
        type(s, R.id.searchRule, "飞行");
        // Type is set by a long press, not a touch; item 2 gives "Creature".
        s.typeInput.performLongClick();
        shadowOf(App.dialog()).clickOnItem(2);
        // "4" with comparison 1 shows as 大于等于 4 in the field.
        mana(s, "4", 1);
        tick(s.groupInput, 0, 2);
        tick(s.rairInput, 0, 1, 2, 4);
        s.whiteToggle.performClick();
        s.blueToggle.performClick();
        pick(s.manaFilterInput, 0);
        pick(s.orderInput, 2);
        // Checks every picker field's text at once; the double space appears where a field's text
        // ends in a space.
        assertEquals("Creature 大于等于 4 塞洛斯  秘稀 稀有 普通  至少包含所选种类 法力费用 - 反序", s.typeInput.getText() + " "
                + s.manaInput.getText() + " " + s.groupInput.getText() + " " + s.rairInput.getText() + " " + s.manaFilterInput.getText()
                + " " + s.orderInput.getText());
        assertEquals("风暴泰坦 阳卫狮鹫", search(base, s));
        assertEquals("共搜索到 2 张卡牌", ShadowToast.getTextOfLatestToast());

        // reset by the menu, then by the button; the tap on 卡名 clears the name
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        App.shadow(s).clickMenuItem(R.id.clear);
        assertEquals(fresh, App.texts(root));
        s.findViewById(R.id.searchButton).performClick();
        assertEquals("填点什么吧...", ShadowToast.getTextOfLatestToast());
        type(s, R.id.searchCardname, "潮汐");
        // A tap on the title clears the name field.
        s.findViewById(R.id.searchTitle).performClick();
        assertEquals("", s.<EditText>findViewById(R.id.searchCardname).getText().toString());
        type(s, R.id.searchRule, "飞行");
        tick(s.rairInput, 0, 1);
        s.redToggle.performClick();
        s.findViewById(R.id.clearSearch).performClick();
        assertEquals(fresh, App.texts(root));
        // The top search button also refuses an empty form.
        s.findViewById(R.id.topSearch).performClick();
        assertEquals("填点什么吧...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryRulesForNameManaSetsRarityColoursAndSort() {
        BaseAct base = App.start();
        App.importSets(base);
        SearchAct s = (SearchAct) App.tab(base, R.id.radio_button1);
        // The cases show the name rules: ";" matches either term, while "+" and a space both
        // require every term, so "Storm+Seer" finds nothing and "Tide Seer" finds 潮汐先知.
        String[] names = {"阳卫;潮汐", "风暴+泰坦", "风暴 泰坦", "Storm+Seer", "Tide Seer"};
        String[] hits = {"阳卫狮鹫 潮汐先知", "风暴泰坦", "风暴泰坦", "", "潮汐先知"};
        for (int i = 0; i < names.length; i++) {
            s = (SearchAct) App.tab(base, R.id.radio_button1);
            type(s, R.id.searchCardname, names[i]);
            // The name is passed as the assertion message so a failing case names itself.
            assertEquals(names[i], hits[i], search(base, s));
        }

        s = (SearchAct) App.tab(base, R.id.radio_button1);
        type(s, R.id.searchCardname, "天使;巨魔;学徒");
        // Order choice 4 decides the order of the three hits, which differs from the order the
        // names were typed in.
        pick(s.orderInput, 4);
        assertEquals("迅捷学徒 林地巨魔 天使哨兵", search(base, s));

        // mana below 2: lands are left out; a decimal or an empty value
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        type(s, R.id.searchCardname, "");
        pick(s.orderInput, 0);
        mana(s, "2", 4);
        // Comparison 4 shows as 小于 before the value.
        assertEquals("小于 2", s.manaInput.getText().toString());
        assertEquals("炽焰矛击 迅捷学徒", search(base, s));
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        // A decimal is rejected with a toast, and the field keeps its previous comparison and
        // value.
        mana(s, "2.5", -1);
        assertEquals("数目不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("小于 2", s.manaInput.getText().toString());
        mana(s, "", -1);
        assertEquals("输入为空，表示清空了此限制。", ShadowToast.getTextOfLatestToast());
        assertEquals("", s.manaInput.getText().toString());

        // set m2014 only, rarity rare and uncommon, sorted by mana value; the set choice is kept
        tick(s.groupInput, 0, 3);
        tick(s.rairInput, 0, 2, 3);
        pick(s.orderInput, 1);
        assertEquals("铁甲护符 林地巨魔 天使哨兵", search(base, s));
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        // The set choice survives reopening the tab, unlike the state a reset clears.
        assertEquals("万智牌2014核心系列 ", s.groupInput.getText().toString());

        // the four colour match modes
        App.shadow(s).clickMenuItem(R.id.clear);
        s.whiteToggle.performClick();
        s.blueToggle.performClick();
        pick(s.manaFilterInput, 0);
        assertEquals("阳卫狮鹫 潮汐先知 风暴泰坦 天使哨兵 迅捷学徒 时光结界", search(base, s));
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        pick(s.manaFilterInput, 1);
        assertEquals("迅捷学徒", search(base, s));
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        s.xToggle.performClick();
        assertEquals("阳卫狮鹫 潮汐先知 天使哨兵 迅捷学徒 铁甲护符 时光结界", search(base, s));
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        s.xToggle.performClick();
        pick(s.manaFilterInput, 3);
        assertEquals("炽焰矛击 树林守卫 暗影契约 熔岩爆发 林地巨魔 铁甲护符", search(base, s));
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        s.whiteToggle.performClick();
        s.redToggle.performClick();
        s.xToggle.performClick();
        pick(s.manaFilterInput, 2);
        assertEquals("风暴泰坦", search(base, s));
        // an older database without the rarity column: the upgrade message, and the sort stays
        new CardDatabase(base).execute("drop index if exists rairseq_idx1");
        new CardDatabase(base).execute("alter table magicdata drop column rairseq");
        s = (SearchAct) App.tab(base, R.id.radio_button1);
        // The tag holds the current sort; it must be unchanged after the refused choice.
        Object sort = s.orderInput.getTag();
        pick(s.orderInput, 3);
        assertEquals("请升级数据库", shadowOf(App.dialog()).getTitle());
        assertEquals(sort, s.orderInput.getTag());
    }

    /** Row i of the rules list as the adapter draws it: its title line or its rule text. */
    private static TextView row(RuleActivity rules, int i) {
        // A new view is built for each call, so its text reflects the adapter's current contents.
        View row = rules.adapter.getView(i, null, rules.ruleListView);
        TextView title = row.findViewById(R.id.ruleTitle);
        // Each row shows either a title line or rule text; whichever is visible is returned.
        return title.getVisibility() == View.VISIBLE ? title : row.findViewById(R.id.ruleData);
    }

    private static void open(RuleActivity rules, int i) {
        rules.ruleListView.performItemClick(row(rules, i), i, 0);
        // Idling runs the list change the click posts before the next assertion reads rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(RuleActivity rules) {
        // Both the down and the up event are sent, since Back is handled on the key's full press.
        rules.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rules.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the link of the given kind in row i, the way LinkMovementMethod does: select it, then click. */
    private static void follow(RuleActivity rules, int i, Class<? extends ClickableSpan> kind) {
        TextView text = row(rules, i);
        Spannable spans = (Spannable) text.getText();
        // Only the first link of that kind in the row is followed.
        ClickableSpan link = spans.getSpans(0, spans.length(), kind)[0];
        // The link's range is selected before onClick, as LinkMovementMethod does, in case the
        // handler reads the selection.
        Selection.setSelection(spans, spans.getSpanStart(link), spans.getSpanEnd(link));
        link.onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rows(RuleActivity rules) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rules.adapter.getCount(); i++) {
            // Only the first line of each row is kept, split on the \r\n that separates its
            // languages.
            out.append(row(rules, i).getText().toString().split("\r\n")[0]).append(" | ");
        }
        return out.toString();
    }

    @Test
    public void rulesBrowseFollowLinksSearchAndCopy() {
        BaseAct base = App.start();
        PicsAct pics = (PicsAct) base.getLocalActivityManager().getCurrentActivity();
        // The startup update check shows a progress dialog; waiting for it to close keeps
        // App.dialog() from returning it later.
        App.waitFor(() -> !pics.updateChecker.progressDialog.isShowing());
        base.findViewById(R.id.radio_button4).performClick();
        App.shadow(base).clickMenuItem(R.id.ruleItem);
        // The rules screen is built from the intent the menu item started, since Robolectric does
        // not launch it on its own.
        RuleActivity rules = Robolectric.buildActivity(RuleActivity.class, App.shadow(base).getNextStartedActivity()).setup().get();

        // chapters -> sections -> rules, Back one level at a time to the row tapped
        assertEquals(7, rules.adapter.getCount());
        open(rules, 3);
        assertEquals("400. 总则 General | 401. 牌库 Library | 402. 手牌 Hand | 403. 战场 Battlefield | ", rows(rules));
        open(rules, 1);
        assertEquals("401.1 牌库是牌手抓牌用的牌堆，牌面朝下放置，其中的次序不能改变。 | ", rows(rules));
        back(rules);
        // Back restores the selection to the row that was opened, 1 here and 3 one level up.
        assertEquals(1, rules.ruleListView.getSelectedItemPosition());
        assertTrue(rows(rules).startsWith("400. "));
        back(rules);
        assertEquals(3, rules.ruleListView.getSelectedItemPosition());
        assertTrue(rows(rules).startsWith("1. 游戏概念 Game Concepts | 2. "));

        // rule 602.2 links to 601.2a (both languages); rule 103.2 to chapter 4 (both languages)
        open(rules, 5);
        open(rules, 2);
        follow(rules, 1, RuleReferenceSpan.class);
        // The target rule is shown selected, read through the list's selected position.
        assertEquals("601.2a 将该牌移到堆叠上。", row(rules, rules.ruleListView.getSelectedItemPosition()).getText().toString().split("\\r\\n")[0]);
        back(rules);
        assertEquals(1, rules.ruleListView.getSelectedItemPosition());
        follow(rules, 1, SeeRuleSpan.class);
        assertTrue(row(rules, rules.ruleListView.getSelectedItemPosition()).getText().toString().startsWith("601.2a "));
        back(rules);
        back(rules);
        back(rules);
        // Chapter index 0, then section index 3, reach rule 103.2, whose row 1 links to chapter 4.
        open(rules, 0);
        open(rules, 3);
        follow(rules, 1, ChapterReferenceSpan.class);
        assertTrue(rows(rules).startsWith("400. 总则 General | 401. "));
        back(rules);
        follow(rules, 1, SectionReferenceSpan.class);
        assertTrue(rows(rules).startsWith("400. 总则 General | 401. "));
        back(rules);
        assertTrue(rows(rules).startsWith("103.1 "));

        // keyword search: count, list and highlight; nothing found
        ViewGroup bar = (ViewGroup) ((ViewGroup) rules.ruleListView.getParent()).getChildAt(0);
        bar.getChildAt(1).performClick();
        ((EditText) shadowOf(App.dialog()).getView()).setText("飞行");
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("搜索到 5 个章节包含此关键字。", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rules.adapter.getCount());
        Spannable hit = (Spannable) row(rules, 4).getText();
        // Index 1 is used, taking the second colour span of the row as the keyword highlight.
        ForegroundColorSpan mark = hit.getSpans(0, hit.length(), ForegroundColorSpan.class)[1];
        assertEquals("702.17b 具有延势的生物可以阻挡具有飞行的生物，参见规则 702.9b。", hit.toString().split("\\r\\n")[0]);
        // The colour int 0xFFFFFF66 is -154 when joined into the string, so the expected text is
        // "飞行 -154".
        assertEquals("飞行 " + 0xFFFFFF66, hit.subSequence(hit.getSpanStart(mark), hit.getSpanEnd(mark)) + " " + mark.getForegroundColor());
        bar.getChildAt(1).performClick();
        // The search dialog reopens holding the last keyword.
        assertEquals("飞行", ((EditText) shadowOf(App.dialog()).getView()).getText().toString());
        ((EditText) shadowOf(App.dialog()).getView()).setText("不存在的词");
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("没有搜索到结果。", ShadowToast.getTextOfLatestToast());
        // A search with no hits keeps the previous list of 5.
        assertEquals(5, rules.adapter.getCount());

        // long-press copies the rule's whole text
        TextView text = row(rules, 4);
        text.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) rules.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.getText().toString(), clipboard.getText().toString());
        // The copied text includes the last line, the English one, with its line ending.
        assertTrue(clipboard.getText().toString().endsWith("See rule 702.9b.\r\n"));
        assertEquals("已复制到剪切板。", ShadowToast.getTextOfLatestToast());

        // every link in the rules leads to the rule or chapter it names
        bar.getChildAt(1).performClick();
        ((EditText) shadowOf(App.dialog()).getView()).setText("参见");
        App.press(AlertDialog.BUTTON_POSITIVE);
        int links = 0;
        for (int i = 0; i < rules.adapter.getCount(); i++) {
            for (Class<? extends ClickableSpan> kind : Arrays.asList(RuleReferenceSpan.class, SeeRuleSpan.class,
                    ChapterReferenceSpan.class, SectionReferenceSpan.class)) {
                // The row is fetched again for each kind, since follow() and back() rebuild the
                // list in between.
                Spannable line = (Spannable) row(rules, i).getText();
                for (ClickableSpan link : line.getSpans(0, line.length(), kind)) {
                    // The link text is cut to its target: leading non-digits and a trailing 章 or
                    // comma are removed, so "参见规则 702.9b" gives "702.9b" and a chapter link "4章"
                    // gives "4".
                    String target = line.subSequence(line.getSpanStart(link), line.getSpanEnd(link)).toString()
                            .replaceAll("^\\D*", "").replaceAll("[章,]$", "");
                    follow(rules, i, kind);
                    // A target with a dot is a rule and must head the selected row; otherwise it
                    // is a chapter, and the list must start with target + "00. ", for example "4"
                    // gives "400. ".
                    String shown = target.contains(".") ? row(rules, rules.ruleListView.getSelectedItemPosition()).getText()
                            + "" : rows(rules);
                    assertTrue(line + " -> " + shown, shown.startsWith(target + (target.contains(".") ? " " : "00. ")));
                    back(rules);
                    links++;
                }
            }
        }
        // 32 is the number of links the search list holds; any link added or lost in the rule data
        // changes it.
        assertEquals(32, links);

        // Back: the two searches, the rules of 103, chapter 1, then the chapters close the screen
        back(rules);
        back(rules);
        assertTrue(rows(rules).startsWith("103.1 "));
        back(rules);
        back(rules);
        assertEquals(7, rules.adapter.getCount());
        assertTrue(!rules.isFinishing());
        // Back on the chapter list finishes the screen.
        back(rules);
        assertTrue(rules.isFinishing());
    }
}
