/*
 * Shows the locally stored card catalogue one card at a time in a swipeable gallery, with overlay
 * panels for the name, description, translation text, price and a seek bar. The SQL condition in
 * filter plus orderClause defines the card list. The adapter draws images from that list, and
 * showCard runs the same query with an offset equal to the gallery position; it fills the texts
 * and the fields (picFile, picDir, cardId, setName and others) that the menu, share, flip and
 * add-to-group actions later read. onCreate wires the views and builds the starting filter from
 * the remembered sets. onResume rebuilds the gallery when the 3D setting has changed, reapplies
 * background and size, and applies any search passed in the launching intent; dialog and touch
 * listener objects receive this activity and call back into its package-visible methods.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.galvodex.mtgfinder.filter.CardInfo;
import com.galvodex.mtgfinder.filter.IdText;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;
import com.galvodex.mtgfinder.tools.ShakeDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * One instance holds all browsing state; only cardPosition is static and so outlives the instance
 * within the process.
 */
public class PicsAct extends Activity {

    TextView cardNameText;
    private TextView seekPosition;
    private SeekBar seekBar;
    private TextView moreInfoText;
    private Button scoreButton;
    private TextView ruleHintText;
    private FrameLayout moreInfoFrame;

    FrameLayout ruleHintFrame;
    TextView priceInfo;
    FrameLayout priceLayout;
    FrameLayout sizeSetLayout;

    RelativeLayout scrollBar;
    CardDatabase dbHelper = null;

    /**
     * Holds the cpic value of the shown card; it is passed on to the detail page and the top menu.
     */
    String picSn = null;
    // folder of the current card's set
    String picDir = null;
    private String setName = "";
    private String cardId = null;
    FrameLayout mainLayout;
    // image file names from the cpic and pic columns
    String picFile = null;
    String backPicFile = null;
    ZoomControls zoomControls;
    private String cardRule = "";
    int maxZoom;
    private String cardNameEn = "";
    Vibrator vibrator;
    Timer timer = null;
    Boolean timerPending = false;
    /**
     * Set by showCountDialog just before the count dialog opens; -1 until then.
     */
    int pendingGroupId = -1;
    Boolean resumed = true;
    private ImageView picView = null;
    Gallery gallery;
    CoverFlowGallery coverFlowView;
    FlingGallery flatView;
    CardImageAdapter cardAdapter = null;
    /**
     * SQL condition without the leading "where"; empty means every row. cardAdapter keeps its own
     * copy in cardAdapter.filter, and both must be changed together or the images and the texts
     * describe different lists.
     */
    String filter = "";
    /**
     * Appended directly after the condition with no separator, so a non-empty value must begin
     * with its own space.
     */
    String orderClause = "";
    private CardInfo currentCard = null;
    String setEName = null;
    String cardEName = null;
    private AppSettings subSettings = null;
    private Boolean ruleShown = false;
    /**
     * Parallel lists built by loadGroups: the names list starts with two fixed entries (all sets,
     * T2) while the paths list holds only set codes, so name index i matches path index i - 2.
     */
    ArrayList setFilterNames = new ArrayList();
    ArrayList setFilterPaths = new ArrayList();
    Boolean queryRunning = false;
    /**
     * Labels for the sort dialog: default order, mana cost ascending and descending, rarity
     * ascending and descending; orderIndex is the entry preselected when it opens.
     */
    final String[] orderItems = new String[]{"默认顺序 ", "法力费用 - 正序", "法力费用 - 反序", "稀有程度 - 正序",
            "稀有程度 - 反序"};
    int orderIndex = 0;
    String[] groupNames = null;
    String[] groupPaths = null;
    ArrayList groupList = new ArrayList();
    /**
     * Static, so the last shown position survives a new instance; it stays -1 until showCard
     * succeeds once, and refreshView reloads the texts only after that.
     */
    private static int cardPosition = -1;
    /**
     * Last background setting that was applied; applyBackground does nothing while the setting
     * still equals it.
     */
    private String bgPath = "";
    RuleDataLoader updateChecker = null;
    Boolean coverFlowMode = true;
    String[] fullMenu = {"加入牌组", "详细内容", "实时牌价", "查看规则"};
    /**
     * shortMenu is fullMenu without the trailing rules entry, so indices 0 to 2 mean the same
     * action in both.
     */
    String[] shortMenu = {"加入牌组", "详细内容", "实时牌价"};
    String[] convertMenu = {"转化", "加入牌组", "详细内容", "实时牌价"};
    String[] convertMenuAlt = {"转化", "加入牌组", "详细内容", "实时牌价"};
    int selectedMode = 1;
    ShakeDetector shakeDetector = null;
    GestureDetector gestureDetector;
    ArrayList userGroups = new ArrayList();
    /**
     * Count prefilled in the add-to-group dialog.
     */
    int defaultCount = 1;

    public Handler handler = new PriceHandler(this);

    /**
     * Opens the detail page for the current card without jumping to its rules.
     */
    final void openDetailPage() {
        startDetail(false);

    }

    /**
     * Switches between the two halves of a flip card. The half that has a mana cost takes the row
     * with the next higher id, and the half without mana takes the nearest lower id. Names
     * containing "/" are left alone. Only picFile changes, and refreshView(true) then re-reads the
     * texts for the gallery's selected position.
     */
    final void flipCard() {
        String spec = dbHelper.queryString("select spec from magicdata where cpic='" + picFile + "'");
        if (spec.equals("flip")) {
            int id = dbHelper.queryCount("select id from magicdata where cpic='" + picFile + "'");
            String mana = dbHelper.queryString("select mana from magicdata where cpic='" + picFile + "'");
            String name = dbHelper.queryString("select name from magicdata where cpic='" + picFile + "'");
            if (name.indexOf("/") < 0) {
                if (mana.length() > 0) {
                    picFile = dbHelper.queryString("select cpic from magicdata where id>" + id + " limit 0,1;");
                } else {
                    picFile = dbHelper.queryString("select cpic from magicdata where id<" + id + " order by id desc limit 0,1;");
                }
                refreshView(true);
            }
        }
    }

    /**
     * Does nothing while the name label is blank, which is the case when no card is shown. It
     * counts rule rows keyed by the card's Chinese name and set path to decide which menu to
     * offer, and any database error becomes a toast.
     */
    final void showCardMenu() {
        if (!AppUtils.isEmpty(cardNameText.getText().toString().trim())) {
            ensureDb();
            try {
                selectedMode = 1;
                String cName = dbHelper.queryString("select cname from magicdata where cpic='" + picFile + "'");
                String path = dbHelper.queryString("select path from magicdata where cpic='" + picFile + "'");
                int ruleCount = dbHelper.queryCount("select count(*) from cardrule where cname='" + cName
                        + "' and setname='" + path + "'");
                dbHelper.queryString("select spec from magicdata where cpic='" + picFile + "'");
                Boolean hasKeyword = AppUtils.matchesKeyword(cardRule);
                // the rule entry is only offered when the card has rules to show
                String[] items = ruleCount <= 0 && !hasKeyword ? shortMenu : fullMenu;
                ActionDialogListener menuListener = new ActionDialogListener(this);
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog))
                        .setIcon(android.R.drawable.btn_star).setTitle("请选择功能")
                        .setItems(items, menuListener).setPositiveButton("取消", null).create().show();
            } catch (Exception ex) {
                AppUtils.showToast(this, "发生错误，请留言告知。");
                ex.printStackTrace();
            }
        }
    }

    final void showPrice() {
        priceLayout.setVisibility(View.VISIBLE);
        queryPrice();
    }

    /**
     * Loads the row at the given zero-based offset of the filtered, ordered list and copies it
     * into the shown texts and the current-card fields. Columns by index: 0 cname, 1 name, 2
     * ctype, 3 type, 4 crule, 5 cdesc, 6 cpictype, 7 cpic, 8 path, 9 id, 10 pic, 11 setename, 12
     * spec, 13 power, 14 toughness, 15 rule.
     */
    void showCard(int position) {
        Cursor cursor = null;
        try {
            String where = "where " + filter;
            // An empty filter must drop the keyword entirely, otherwise the query would read
            // "where " followed by the order clause.
            if (filter.length() == 0) {
                where = "";
            }
            cursor = dbHelper.runQuery("select cname,name, ctype, type, crule, cdesc, cpictype,cpic, magicdata.path, id, pic, setename, spec, power,toughness, rule from magicdata  "
                    + where
                    + orderClause
                    + " limit "
                    + position
                    + ",1;");
            if (cursor.moveToFirst()) {
                CardInfo cardInfo = new CardInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3));
                cardNameEn = cursor.getString(1);
                // The total comes from the gallery rather than this query, so the "n/total" label
                // always matches what the adapter displays.
                int total = gallery.getCount();
                cardId = String.valueOf(cursor.getString(9));

                cardRule = cursor.getString(15).trim();
                setSeekMax(total);
                currentCard = cardInfo;
                setEName = cursor.getString(11);
                cardEName = cursor.getString(1);
                String spec = cursor.getString(12);
                // For a flip card whose preceding row is also a flip half with a mana cost, the
                // English name used for price lookups is taken from that preceding row instead.
                if (spec.equals("flip")) {
                    String prevMana = dbHelper.queryString("select mana from magicdata where id<" + cardId
                            + " order by id desc limit 0,1;");
                    String prevSpec = dbHelper.queryString("select spec from magicdata where id<" + cardId
                            + " order by id desc limit 0,1;");
                    if (prevMana.length() > 0 && prevSpec.equals("flip")) {
                        cardEName = dbHelper.queryString("select name from magicdata where id<" + cardId
                                + " order by id desc limit 0,1;");
                    }
                }
                // A slash name with parentheses keeps only the text inside them, with the slash
                // spaced out; for example "火/冰 (Fire/Ice)" becomes "Fire // Ice". The "/" must not
                // be the first character for this to apply.
                if (cardEName.indexOf("/") > 0 && cardEName.indexOf('(') > 0 && cardEName.indexOf(')') > 0) {
                    Log.i("ename", cardEName);
                    cardEName = cardEName.substring(cardEName.indexOf('(') + 1, cardEName.indexOf(')'));
                    cardEName = cardEName.replace("/", " // ");
                    Log.i("ename", cardEName);
                }
                setName = cursor.getString(8);
                // For offset 4 in a list of 120 this gives "5/120  " followed by the card name.
                updateCardTexts(cardInfo.name, String.valueOf(position + 1) + "/" + String.valueOf(total) + "  "
                        + cardInfo.name, cardInfo.description);

                picSn = cursor.getString(7);
                // Backslashes are removed from the set path before wrapping it, so "m10" becomes
                // "/data/m10/"; the share action later prefixes the app directory to it.
                String path = "/data/" + cursor.getString(8).replace("\\", "") + "/";
                String pic = cursor.getString(7);
                picDir = path;
                picFile = pic;
                backPicFile = cursor.getString(10);
                cardPosition = position;

                boolean isMagic = false;
                // Only cpictype "2" takes the translation-panel branch; any other value hides the
                // panel.
                isMagic = cursor.getString(6).equals("2");

                Log.d("type", (cardInfo.name + ":" + picSn));
                if (isMagic) {
                    if (updateRuleHint(isMagic)) {
                        ruleHintFrame.setVisibility(View.VISIBLE);
                        String title = cursor.getString(4);
                        // Both values empty give "(/)", only three characters long, which is
                        // discarded so no empty brackets follow the rule title.
                        String powerToughness = "(" + cursor.getString(13) + "/" + cursor.getString(14) + ")";
                        if (powerToughness.length() <= 3) {
                            powerToughness = "";
                        }
                        title = (title + powerToughness);
                        String content = cursor.getString(5);
                        if (!AppUtils.isEmpty(title)) {
                            content = (title + "\r\n\r\n" + content);
                        }
                        content = content.trim();
                        ruleHintText.setText(content);
                        ruleShown = true;
                        // The explanation for the translation bar is shown once, after which the
                        // setting is cleared.
                        if (settings.getFirstTrans()) {
                            AppUtils.showMessageDialog(this, "提示", "缺少中文图片的旧版卡牌的翻译条，长按可消失。", "我知道了");
                            settings.setFirstTrans(false);
                        }
                    }
                } else {
                    ruleShown = false;
                    ruleHintFrame.setVisibility(View.GONE);
                }

            }

        } catch (Exception f) {
            // Any failure returns early and leaves the previous card's fields in place; the cursor
            // is still closed by finally.
            f.printStackTrace();
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes one row to groupcard with REPLACE, so a conflicting existing row is overwritten
     * instead of failing; this matches the count dialog's note that an existing count is replaced.
     * The last value joins "1", the picture name and the group id, so pic "ab.jpg" in group 3
     * gives "1ab.jpg3". Single quotes in the file names are doubled to keep the literal intact.
     */
    final void addCardToGroup(int count, int groupId, String dir, String pic, String backPic) {
        ensureDb();
        try {
            String sql = String.format("replace into groupcard values( 1,%s,'%s',%s,'%s','%s','%s')",
                    String.valueOf(count), dir, String.valueOf(groupId), pic.replace("'", "''"),
                    backPic.replace("'", "''"), "1" + pic.replace("'", "''") + String.valueOf(groupId));
            Log.i("add", sql);
            dbHelper.execute(sql);
            AppUtils.showToast(this, "添加成功");
        } catch (Exception ex) {
            AppUtils.showToast(this, "添加失败");
            ex.printStackTrace();
        }
    }

    /**
     * Builds the dialog that asks how many copies to add. DigitsKeyListener(false, true) accepts
     * digits and a decimal point but no sign.
     */
    void showCountDialog(int groupId, String groupName, String cardPic) {
        final EditText text = new EditText(this);
        text.setText(String.valueOf(defaultCount));
        text.setFocusable(true);
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setKeyListener(new DigitsKeyListener(false, true));
        pendingGroupId = groupId;
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(PicsAct.this, R.style.UserDialog))
                .setTitle("请输入添加的数量").setMessage("如果已存在会覆盖数量").setView(text)
                .setPositiveButton("确定", new PicsCountDialogListener(this, text))
                .setNegativeButton("取消", null).create();
        dialog.show();
        // The focus listener is attached only after show(), because it is given the created
        // dialog.
        text.setOnFocusChangeListener(new FocusSoftInputListener(this, dialog));
        text.selectAll();
    }

    /**
     * Chooses the first card to display. When random is false and the start setting is off, it
     * begins at offset 0; otherwise it takes a random offset. A positive pick is reduced by one,
     * so with 10 cards a random 7 shows offset 6.
     */
    final void selectStartCard(Boolean cardLook, Boolean random) {
        int total = cardAdapter.getCount();
        if (total <= 0) {
            updateCardTexts("", "", "");
        }
        int pos = AppUtils.randomUpTo(total);
        if (!random && !settings.getStart()) {
            pos = 0;
        }
        int deduce = pos;
        if (pos > 0) {
            deduce = pos - 1;
        }
        // a few retries to avoid starting on a basic land outside the zen set
        for (int i = 0; i < 3; i++) {
            try {
                // "2>1" is always true, which keeps the SQL valid when no filter is set.
                String tail = "from magicdata where " + ((filter.length() != 0) ? filter : "2>1") + orderClause + " limit " + deduce
                        + ",1";
                String folder = dbHelper.queryString("select path " + tail);

                String type = dbHelper.queryString("select type " + tail);
                // A basic land from any set other than zen is replaced by a new random offset, up
                // to three tries; the third pick is kept unchecked.
                if (type.indexOf("Basic Land") >= 0 && !folder.equals("zen")) {
                    Log.e("findBaseLand", "findBaseLand");
                    deduce = AppUtils.randomUpTo(total - 1);

                } else {

                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }

        }
        // The selection jumps without animation, then showCard and the seek bar are synced to the
        // same offset.
        gallery.setSelection(deduce, false);

        if (total > 0) {
            try {
                showCard(deduce);
                setSeekProgress(deduce);

            } catch (Exception f) {
                f.printStackTrace();
            }
            if ((coverFlowView instanceof CoverFlowGallery)) {
                CoverFlowGallery.cardLook = cardLook;
            }
            // Calls the gallery's fling handler with no events and a horizontal velocity of 800.
            gallery.onFling(null, null, 800, 0);
        } else {
            // With no cards the adapter is only refreshed; texts were already cleared above.
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the name, position and description labels and updates the price panel to match. A star
     * is appended to the name when the card has rule rows for its set or its rule text matches a
     * keyword, so "闪电击" becomes "闪电击*".
     */
    private void updateCardTexts(String title1, String title2, String content) {
        int ruleCount = dbHelper.queryCount("select count(*) from  cardrule where cname='" + title1 + "' and setname='"
                + setName + "'");
        // The card's own English name is removed from the rule text before keyword matching, so
        // words in the name itself do not produce a star.
        String ruleStriped = cardRule.toLowerCase().replace(cardNameEn.toLowerCase().trim(), "");
        Boolean hasKeyword = AppUtils.matchesKeyword(ruleStriped);
        if (!AppUtils.isEmpty(title1) && (ruleCount > 0 || hasKeyword)) {
            title1 = title1 + "*";
        }
        cardNameText.setText(title1);
        seekPosition.setText(title2);

        moreInfoText.setText(content);
        // A blank title means no card, so the translation panel is hidden if it was showing.
        if (AppUtils.isEmpty(title1)) {
            if (ruleShown) {
                ruleHintFrame.setVisibility(View.GONE);
            }

        }
        // The price panel only shows when the check setting is on. In automatic mode a query
        // starts at once; otherwise a tap prompt is shown, colored when the color setting is on.
        if (settings.getCanCheck()) {
            priceLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isEmpty(title1)) {
                cardEName = "";
                priceInfo.setText("");
            } else if (settings.getPriceMode()) {
                queryPrice();
            } else {
                if (settings.getPriceColor()) {
                    priceInfo.setText(Html.fromHtml("<font color='#D9FCD1'>点击获得价格</font"));
                } else {
                    priceInfo.setText("点击获得价格");
                }
            }
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads userGroups from the usergroup table on each call, so dialog item i is always
     * userGroups entry i; with no groups a toast asks the user to create one first.
     */
    final void addCard() {
        userGroups.clear();
        ensureDb();
        Cursor cursor = null;
        try {
            cursor = dbHelper.queryTable("usergroup", new String[]{"id", "name"}, null, null, null, null, null, null, false);
            if (cursor.moveToFirst()) {
                do {
                    IdText idText = new IdText();
                    idText.number = cursor.getInt(0);
                    idText.text = cursor.getString(1);
                    userGroups.add(idText);
                } while (cursor.moveToNext());

            }
        } catch (Exception f) {
            f.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String[] groups = new String[userGroups.size()];
        for (int i = 0; i < userGroups.size(); i++) {
            groups[i] = ((IdText) userGroups.get(i)).text;
        }
        if (userGroups.size() < 1) {
            AppUtils.showToast(this, "没有牌库，请先在组牌页面添加牌库。");
        } else {
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请选择要添加的牌库")
                    .setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(groups, 0, new ChoiceDialogListener(this))
                    .setNegativeButton("取消", null).show();
        }

    }

    /**
     * The maximum is total - 1 because progress holds a zero-based card offset; 120 cards give a
     * range of 0 to 119.
     */
    private void setSeekMax(int seekMax) {
        try {
            Log.i("max", String.valueOf(seekMax));
            seekBar.setMax((seekMax - 1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void setSeekProgress(int position) {
        try {
            seekBar.setProgress(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Passes mode "1", the cpic value, the static position and whether the detail page should open
     * on the rules.
     */
    void startDetail(Boolean rule) {
        Intent intent = new Intent(PicsAct.this, DetaiAct.class);
        intent.putExtra("mode", "1");
        intent.putExtra("picSn", picSn);
        intent.putExtra("position", cardPosition);
        intent.putExtra("rule", rule);
        startActivity(intent);
    }

    /**
     * Offers the five sort labels with the current orderIndex preselected.
     */
    private void changeOrder() {
        new AlertDialog.Builder(new ContextThemeWrapper(PicsAct.this, R.style.UserDialog)).setTitle("请选择排序方法")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(orderItems, orderIndex, new SortDialogListener(this))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Rebuilds the set-choice data: fixed entries "all sets" and "T2" followed by every set code
     * from AppConfig.setCodes that appears in groupinfo, then derives groupSelected from the
     * remembered setting.
     */
    private void loadGroups() {
        setFilterNames.clear();
        setFilterPaths.clear();

        setFilterNames.add("所有系列");
        setFilterNames.add("T2环境");
        ensureDb();
        // One flag per known set code, marking which codes appear in groupinfo.
        boolean[] display = new boolean[AppConfig.setCodes.length];
        display = AppUtils.fillArray(display, false);
        HashMap names = new HashMap();
        Cursor cursor = null;
        try {
            String name = null;
            cursor = dbHelper.queryTable("groupinfo", new String[]{"setcname", "name"}, null, null, null, null, null,
                    null, false);
            if (cursor.moveToFirst()) {
                while (true) {
                    name = cursor.getString(1);
                    names.put(name, cursor.getString(0));

                    for (int i = 0; i < display.length; i++) {

                        if (name.equals(AppConfig.setCodes[i])) {
                            display[i] = true;
                            break;
                        }
                    }

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                // Sets are listed in AppConfig.setCodes order, not table order, and the display
                // name is that set's setcname value.
                for (int m = 0; m < display.length; m++) {
                    if (display[m]) {
                        setFilterNames.add(names.get(AppConfig.setCodes[m]));
                        setFilterPaths.add(AppConfig.setCodes[m]);
                    }
                }
            }

        } catch (Exception f) {
            f.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (groupNames != null) {
            groupNames = null;
        }
        if (groupSelected != null) {
            groupSelected = null;
        }
        groupNames = (String[]) setFilterNames.toArray(new String[setFilterNames.size()]);
        groupPaths = (String[]) setFilterPaths.toArray(new String[setFilterPaths.size()]);

        // Index 0 is "all sets", index 1 is "T2", and index m + 2 is groupPaths[m].
        groupSelected = new boolean[groupNames.length];
        String[] sets = settings.getRemember().split(",");
        // A remembered value without a comma, such as "mtgfinder", selects every entry including
        // "all sets".
        if (sets.length == 1) {
            AppUtils.fillArray(groupSelected, true);
        } else {
            // With remembered "m10,zen" and paths [m10, zen, roe], the result is [false, false,
            // true, true, false].
            for (int m = 0; m < groupPaths.length; m++) {
                for (int k = 0; k < sets.length; k++) {
                    if (sets[k].equals(groupPaths[m])) {
                        groupSelected[m + 2] = true;
                        break;
                    } else {
                        groupSelected[m + 2] = false;
                    }
                }
            }
        }
        // T2 always starts unchecked.
        groupSelected[1] = false;

    }

    boolean[] groupSelected;

    /**
     * Reloads the set lists first so the checkboxes reflect the current remembered setting.
     */
    private void showSetDialog() {
        loadGroups();
        new AlertDialog.Builder(new ContextThemeWrapper(PicsAct.this, R.style.UserDialog)).setTitle("请选择")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMultiChoiceItems(groupNames, groupSelected, new MultiChoiceListener(this))
                .setNegativeButton("取消", null).setPositiveButton("确定", new SearchConfirmListener(this)).show();
    }

    /**
     * Creates the database helper on first use and reopens it if closed; callers run it before
     * queries because the helper may have been closed in between.
     */
    final void ensureDb() {
        if (dbHelper == null) {
            dbHelper = new CardDatabase(this);
        }
        if (!dbHelper.isOpen()) {
            dbHelper.open();
        }
    }

    /**
     * While queryRunning is true a new request only resets the waiting text, so at most one price
     * thread is started from here. This method sets the flag but never clears it.
     */
    final void queryPrice() {
        priceInfo.setText("查询中.....请稍候");
        if (queryRunning) {
            priceInfo.setText("查询中.....请稍候");

        } else {
            queryRunning = true;
            PriceQueryTask priceRunnable = new PriceQueryTask(this);
            new Thread(priceRunnable).start();
        }
    }

    /**
     * Applies the background chosen in settings to the base layout, skipping the work when the
     * setting equals bgPath.
     */
    private void applyBackground() {
        if (baseLayout != null) {
            String path = settings.getBackground();
            if (!path.equals(bgPath)) {
                // Values at least AppConfig.defaultSpan long are treated as an image file path,
                // shorter ones as an index into AppConfig.backgroundIds.
                if (path.length() >= AppConfig.defaultSpan) {
                    File file = new File(path);
                    if (file.exists()) {
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode reads only the image size, so a sample size can be
                        // chosen against the screen's pixel count (480 x 800 gives 384000) before
                        // the real decode.
                        options.inJustDecodeBounds = true;
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        int width = dm.widthPixels;
                        options.inSampleSize = AppUtils.calculateInSampleSize(options, -1, dm.heightPixels * width);
                        Log.e("size", String.valueOf(options.inSampleSize));
                        options.inJustDecodeBounds = false;
                        // RGB_565 uses two bytes per pixel instead of four, halving the memory
                        // needed for the decoded image.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        try {
                            bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                            Resources resources = getResources();
                            BitmapDrawable drawable = new BitmapDrawable(resources, bm);

                            baseLayout.setBackgroundDrawable(drawable);
                            bgPath = path;

                        } catch (OutOfMemoryError e) {
                            AppUtils.showToast(this, "图片过大，请重新调整");
                        }

                    }
                } else {

                    int id = AppConfig.backgroundIds[Integer.parseInt(path)];
                    baseLayout.setBackgroundResource(id);
                    bgPath = path;

                }

            }

        }
    }

    LinearLayout baseLayout;

    /**
     * Order matters here: settings must exist before applyBackground and loadGroups, the adapter
     * before setupGallery, and setupGallery before randomCard and any refreshView because it
     * assigns gallery and mainLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics);
        ensureDb();
        settings = new AppSettings(this);
        baseLayout = (LinearLayout) findViewById(R.id.baselayout);
        applyBackground();
        cardNameText = (TextView) findViewById(R.id.cardname);
        cardNameText.setOnClickListener(new CardMenuClickListener(this));
        ruleHintText = (TextView) findViewById(R.id.ruleHint);
        ruleHintFrame = (FrameLayout) findViewById(R.id.ruleHintFrame);
        // Alpha 150 out of 255 keeps the overlay panels partly see-through over the card images.
        ruleHintFrame.getBackground().setAlpha(150);
        moreInfoFrame = (FrameLayout) findViewById(R.id.moreinfolayout);
        moreInfoText = (TextView) findViewById(R.id.moreinfo);
        moreInfoFrame.getBackground().setAlpha(150);

        priceLayout = (FrameLayout) findViewById(R.id.priceLayout);
        priceLayout.setOnLongClickListener(new CopyTextLongClickListener(this));
        priceInfo = (TextView) findViewById(R.id.priceInfo);
        priceLayout.getBackground().setAlpha(150);

        priceInfo.setOnClickListener(new PriceQueryClickListener(this));
        priceInfo.setOnLongClickListener(new CopyTextConsumeLongClickListener(this));
        seekPosition = (TextView) findViewById(R.id.seekPosition);
        scrollBar = (RelativeLayout) findViewById(R.id.scroolbar);
        seekBar = (SeekBar) findViewById(R.id.seekPic);
        scrollBar.getBackground().setAlpha(100);

        seekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));
        cardAdapter = new CardImageAdapter(this, dbHelper, cardNameText);

        loadGroups();
        // With "all sets" unchecked, the filter lists the checked set codes plus "mtgfinder";
        // checking m10 and roe gives "(path in ( 'm10','roe','mtgfinder' )) ".
        if (groupSelected[0]) {
            filter = "";
        } else {
            String sets = "";
            filter += "(path in ( ";
            for (int m = 2; m < groupSelected.length; m++) {
                if (groupSelected[m]) {
                    filter += "'" + setFilterPaths.get(m - 2) + "',";
                    sets += setFilterPaths.get(m - 2) + ",";
                }

            }
            sets += "mtgfinder";
            filter += "'" + "mtgfinder" + "' )) ";
        }

        // The adapter copies filter inside setupGallery, so the filter must be built before this
        // call.
        setupGallery();

        randomCard();
        // The detector is created only once; onResume starts it and onPause stops it.
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(this);
            shakeDetector.setOnShakeListener(new RandomCardShakeListener(this));
        }
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);

        layout.setOnClickListener(new NoOpClickListener(this));
        // flings over the translation bar move the gallery
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return gallery.onFling(e1, e2, velocityX, velocityY);
            }
        });
        ruleHintText.setOnTouchListener(new GestureTouchListener(this));
        ruleHintText.setOnLongClickListener(new HideOnLongClickListener(this));
        sizeSetLayout = (FrameLayout) findViewById(R.id.sizeSet);

        zoomControls = (ZoomControls) findViewById(R.id.zoomGallery);
        zoomControls.setIsZoomInEnabled(true);
        zoomControls.setIsZoomOutEnabled(true);
        zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));

        zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));

        sizeSetLayout.getBackground().setAlpha(100);
        // Needs sizeSetLayout, found just above, because it may reveal the size controls.
        initDisplaySize();
        vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        scoreButton = (Button) findViewById(R.id.score);
        scoreButton.setOnClickListener(new CommentClickListener(this));
        // On first run the background chooser opens instead of the update check; onResume still
        // calls checkUpdate afterwards.
        if (settings.getFirstBackground()) {
            startActivity(new Intent(this, BackgroundActivity.class));

        } else {
            checkUpdate();
        }
    }

    AppSettings settings;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A placeholder item so the menu key opens a menu at all; onMenuOpened replaces it with
        // the top menu activity.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so key presses get no handling from this
        // method.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clearSearch:
                ensureDb();
                try {
                    // The position of the current card in the unfiltered list is the number of
                    // rows with a smaller id, so a card with 40 rows below it stays shown at
                    // offset 40 after the filter is cleared.
                    int pos = dbHelper.queryCount("select count(*) from magicdata where id<" + cardId);
                    Log.e("position", String.valueOf(pos));
                    gallery.setSelection(pos, false);
                } catch (Exception f) {
                    f.printStackTrace();
                }
                filter = "";
                cardAdapter.filter = filter;

                cardAdapter.notifyDataSetChanged();
                refresh();

                break;
            case R.id.setPicSize:
                sizeSetLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.showScroll:
                scrollBar.setVisibility(View.VISIBLE);
                break;
            case R.id.randomcard:
                randomCard();
                break;
            default:
        }

        return true;
    }

    final void randomCard() {
        selectStartCard(true, true);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Opens the top menu activity and returns false so the system options menu is not shown.
        moreTool(null);
        return false;
    }

    /**
     * Opens the top menu only when magicdata has rows; the menu's choice returns through
     * onActivityResult with request code 0.
     */
    public void moreTool(View view) {

        try {
            ensureDb();
            if (dbHelper.queryCount("select count(*) from magicdata;") <= 0) {
                AppUtils.showToast(this, "没有合适的卡牌，请在牌库页面下载或导入。");
            } else {
                Intent intent = new Intent(this, TopMenuAct.class);
                intent.putExtra("pic", picSn);
                SharedRange.setRange(R.anim.fade_in, R.anim.fade_out);
                startActivityForResult(intent, 0);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when show is true and the language setting is on; every other case hides
     * the translation panel and returns false.
     */
    public Boolean updateRuleHint(Boolean show) {
        Boolean cardHasRule = false;
        if (!show) {
            ruleHintFrame.setVisibility(View.GONE);
        } else {
            if (subSettings == null) {
                subSettings = new AppSettings(this);
            }
            if (settings.getLanguage()) {
                cardHasRule = true;
            } else {
                ruleHintFrame.setVisibility(View.GONE);
            }

        }
        return cardHasRule;
    }

    @Override
    protected void onActivityResult(int requestCode, int returnCode, Intent info) {
        try {
            Log.e("returnOnPic", String.valueOf(requestCode));
            // Only result code 1 carries an action; its "key" extra selects what to do.
            if (returnCode == 1) {
                String key = info.getStringExtra("key");
                if (key.equals("size")) {
                    sizeSetLayout.setVisibility(View.VISIBLE);
                } else if (key.equals("seek")) {
                    scrollBar.setVisibility(View.VISIBLE);

                } else if (key.equals("clear")) {
                    ensureDb();
                    // Remembering "mtgfinder" alone makes the next loadGroups select every set,
                    // matching the cleared filter.
                    settings.setRemember("mtgfinder");
                    filter = "";
                    cardAdapter.filter = filter;
                    try {
                        int pos = dbHelper.queryCount("select count(*) from magicdata where id<" + cardId);
                        Log.e("position", String.valueOf(pos));
                        gallery.setSelection(pos, false);
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                    cardAdapter.notifyDataSetChanged();
                    refreshView(true);

                } else if (key.equals("share")) {
                    Intent share = new Intent();
                    String path = AppUtils.ensureAppDirectories(settings);
                    // The image path is the app directory plus the set folder plus the cpic file,
                    // or the pic file when the language setting is off.
                    String image = (path + picDir);
                    if (settings.getLanguage()) {
                        image = (image + picFile);
                    } else {
                        image = (image + backPicFile);
                    }
                    Log.i("pathhhhhhhhhhhh", image);
                    File file = new File(image);
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    share.setType("image/jpeg");
                    share.putExtra(Intent.EXTRA_SUBJECT, "导出一张卡 " + currentCard.name + " " + currentCard.description);
                    share.putExtra(Intent.EXTRA_TEXT, "导出一张卡" + currentCard.name + " " + currentCard.description);
                    startActivity(Intent.createChooser(share, "导出一张卡"));

                } else if (key.equals("order")) {
                    changeOrder();

                } else if (key.equals("random")) {
                    randomCard();

                } else if (key.equals("add")) {
                    addCard();
                } else if (key.equals("goto")) {
                    openDetailPage();
                } else if (key.equals("set")) {
                    showSetDialog();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes without the fade animation.
     */
    public void refresh() {
        refreshView(false);
    }

    public void vibrateAlert() {
        if (settings.getShake()) {
            try {
                // Per the Vibrator pattern format this waits 500 ms, vibrates 200 ms, waits 500 ms
                // and vibrates 200 ms; -1 means no repeat.
                vibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reapplies the zoom setting, refreshes the adapter and re-reads the texts for the gallery's
     * selected card. With inital true the card area fades in, which relies on mainLayout already
     * being set by setupGallery.
     */
    public void refreshView(Boolean inital) {
        if (inital) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_long);
            mainLayout.startAnimation(animation);
        }

        updateRuleHint(false);
        if ((coverFlowView instanceof CoverFlowGallery)) {
            Log.e("refresh", String.valueOf(coverFlowView.getMaxZoom()));

            coverFlowView.setMaxZoom(maxZoom);
        }

        cardAdapter.notifyDataSetChanged();
        if (cardPosition != -1) {
            // the texts follow the card the gallery shows (a rebuilt gallery starts at 0)
            showCard(gallery.getSelectedItemPosition());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.a.b.d.b(this);
        resumed = false;
        // Stops the shake detector so shaking has no effect while this activity is not in front.
        shakeDetector.stop();
    }

    /**
     * When the database has cards and the stored gallery size is -100, it picks a size from the
     * screen width, shows the size controls with a first-use message and stores the new size.
     */
    private void initDisplaySize() {
        maxZoom = settings.getGallerySize();
        ensureDb();
        if ((dbHelper.queryCount("select count(*) from magicdata") > 0)) {
            if (maxZoom == -100) {
                Log.e("inSSS", String.valueOf(maxZoom));
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                int phoneSize = dm.widthPixels;
                // A 480-pixel-wide screen falls in the second range and gets -470.
                if (phoneSize < 350) {
                    maxZoom = -390;
                } else if (phoneSize < 720) {
                    maxZoom = -470;
                } else {
                    maxZoom = -510;
                }
                sizeSetLayout.setVisibility(View.VISIBLE);
                AppUtils.showMessageDialog(this, "您是第一次浏览卡牌", "请调整图库大小到合适位置。\n图库默认采用3D展示，如果感觉不顺畅，可在[更多]->[设置]中调整为非3D模式。");
                settings.setGallerySize(maxZoom);
                // For a 480-pixel width this is 480 / 312 x 0.7, about 1.077. It is stored only
                // while the 2D size still equals 1.10203 within 0.0001, so any other stored value
                // is kept.
                float baseChanged = (float) ((phoneSize / 312.0f) * 0.7);
                if (Math.abs((settings.getSizeFor2d() - 1.10203)) < 0.0001) {
                    settings.setSizeFor2d(baseChanged);
                }
            }
        }

        Log.e("initS", String.valueOf(maxZoom));
    }

    @Override
    protected void onResume() {
        Log.e("resume", "pic-start");
        super.onResume();
        try {
            // checkUpdate acts only on its first call; setupGallery swaps the gallery only if the
            // 3D setting changed; the size is set up before refresh so the new zoom is applied.
            checkUpdate();
            setupGallery();
            applyBackground();
            Log.e("resume", "pic-parent-start");

            initDisplaySize();
            refresh();
            search();
            com.a.b.d.a(this);

            resumed = true;
            // shaking picks a random card only while this tab shows and the setting is on
            if (settings.getShake()) {
                shakeDetector.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies a search passed in the launching intent: the condition and order go to both this
     * activity and the adapter, the result count is shown as a toast, and the first card is
     * selected.
     */
    public void search() {
        Intent intent = getIntent();
        String s = intent.getStringExtra("search");
        String order = intent.getStringExtra("order");
        if (!AppUtils.isEmpty(s)) {
            if (!ruleShown) {
                ruleHintFrame.setVisibility(View.GONE);
            }
            // After applying, the intent is marked as displayed, so later onResume calls do not
            // re-run the same search or reset the position.
            Boolean isNew = intent.getBooleanExtra("displayed", true);
            if (isNew) {
                filter = s;
                orderClause = order;
                cardAdapter.filter = filter;
                cardAdapter.sortOrder = order;
                int total = cardAdapter.getCount();
                AppUtils.showToast(this, "共搜索到 " + String.valueOf(total) + " 张卡牌", true);
                cardAdapter.notifyDataSetChanged();
                selectStartCard(true, false);
                intent.putExtra("displayed", false);
                // The seek bar is shown when the search finds more than one card.
                if (total > 1) {
                    scrollBar.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Constructs the rule data loader once and shows its import dialog if it reports an update;
     * later calls do nothing.
     */
    private void checkUpdate() {
        if (updateChecker == null) {
            updateChecker = new RuleDataLoader(this);
            Log.i("update", updateChecker.needsUpdate() + "");
            if (updateChecker.needsUpdate()) {
                updateChecker.showImportDialog();
            }
        }
    }

    /**
     * Installs the 3D cover-flow gallery or the flat gallery according to the setting and returns
     * early if the matching view already exists. Switching clears the other reference, so toggling
     * back builds a new view. The new view starts at offset 0 and replaces whatever mainLayout
     * held.
     */
    private void setupGallery() {
        if (settings.getGalleryIs3d()) {
            if (coverFlowView != null) {
                return;
            } else {
                coverFlowView = new CoverFlowGallery(this);
                flatView = null;
                cardAdapter.filter = filter;
                cardAdapter.notifyDataSetChanged();
                ensureDb();
                coverFlowView.setAdapter(cardAdapter);
                coverFlowView.setSelection(0, false);
                coverFlowView.setSpacing(0);
                coverFlowView.setAnimationDuration(1500);
                coverFlowView.setCallbackDuringFling(true);
                mainLayout = (FrameLayout) findViewById(R.id.mainlayout);
                mainLayout.removeAllViews();
                mainLayout.addView(coverFlowView);
                gallery = coverFlowView;
                coverFlowMode = true;
            }
        } else {
            coverFlowView = null;
            if (flatView == null) {
                flatView = new FlingGallery(this);
            } else {
                return;
            }
            ensureDb();
            cardAdapter.filter = filter;
            cardAdapter.notifyDataSetChanged();
            flatView.setAdapter(cardAdapter);
            flatView.setSpacing(AppUtils.dpToPx(this, 50));
            flatView.setSelection(0, true);
            flatView.setAnimationDuration(500);
            flatView.setCallbackDuringFling(true);
            mainLayout = (FrameLayout) findViewById(R.id.mainlayout);
            mainLayout.removeAllViews();
            mainLayout.addView(flatView);
            gallery = flatView;
            coverFlowMode = false;

        }
        // Selection and touch listeners are attached only when a gallery is built; an early return
        // keeps the existing ones.
        cardAdapter.notifyDataSetChanged();
        gallery.setOnItemSelectedListener(new SpinnerSelectListener(this));

        scrollBar.setOnTouchListener(new ConsumeTouchListener(this));
        gallery.setOnTouchListener(new LongPressTouchListener(this));
    }
}
