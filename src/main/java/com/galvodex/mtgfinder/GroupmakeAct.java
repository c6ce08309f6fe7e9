/*
 * Shows the cards of one user deck stored in a local card database, either as a category list or
 * as a shuffled grid of main-deck copies, and handles adding, exporting, renaming, deleting and
 * switching decks through dialogs. The groupId field names the deck that every query uses. In
 * browse mode, rebuildCounts sorts each groupcard row into a category for the current sort mode
 * and fills cardSlots, counts and sums, which the list adapter and findLabel read back. In random
 * mode, loadRandomCards fills randomCards and shuffleCards builds the order permutation that
 * getServerLink reads. refresh switches between the two views and updates the title counts.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvodex.mtgfinder.filter.CardTables;
import com.galvodex.mtgfinder.filter.IdText;
import com.galvodex.mtgfinder.filter.CardSlot;
import com.galvodex.mtgfinder.filter.ServerLink;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;
import com.galvodex.mtgfinder.tools.AppSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class GroupmakeAct extends Activity {

	/**
	 * Grid used only in random mode; refresh hides it in browse mode and hides both views when the
	 * deck is empty.
	 */
	private GridView gridView;
	private GroupCardAdapter gridAdapter;
	CardDatabase db;
	/**
	 * One slot per groupcard row of the current deck, rebuilt by rebuildCounts; each slot records
	 * the card, its category and its position inside that category.
	 */
	CardSlot cardSlots[];
	Button moreToolButton, modeButton;
	ImageButton randomButton;
	GroupListAdapter listAdapter;
	AppSettings settings;
	RelativeLayout baseLayout;
	TextView titleView, numberView;
	/**
	 * Sort mode for browse mode; prepareCounts, categoryIndex, isMainCategory and rebuildCounts
	 * all branch on it, and its ordinal is the preselected item in the mode dialog.
	 */
	GroupSortMode mode = GroupSortMode.Type;
	ListView groupList = null;
	boolean randomOrder = true; // 乱序模式
	/**
	 * Per-category tables indexed by category number: checked marks non-empty categories, counts
	 * holds distinct rows and sums holds total copies; prepareCounts resizes them whenever the
	 * mode changes.
	 */
	boolean[] checked = new boolean[CardTables.chineseTypeNames.length];
	int[] counts = new int[CardTables.chineseTypeNames.length], sums = new int[CardTables.chineseTypeNames.length];
	/**
	 * categoryCount is the number of categories that hold at least one card after the last
	 * rebuildCounts.
	 */
	int categoryCount = 0, selectedIndex = -1, scrollPos = 0, pendingIndex = -1;
	/**
	 * Last known total copy count of the current deck; onResume compares it with the database to
	 * detect changes made elsewhere.
	 */
	int cardTotal = 0;
	private Boolean language = true;
	/**
	 * Setting value of the background that was last applied successfully, so updateBackground can
	 * skip reloading the same one.
	 */
	private String lastBackground = "";
	/**
	 * True while the shuffled grid is shown; most menu actions are refused in this state.
	 */
	Boolean randomMode = false;
	String notes = "";

	/**
	 * Export choices, in the same order as the mode numbers that exportDeck takes (0 to 4).
	 */
	private String[] exportFormats = { "发送(QQ、微信等)(中文)", "复制到剪切板(中文)", "保存为纯文本(中文)", "保存为mwDeck格式(英文)", "保存为deck格式(英文)" };
	private int groupIndex = 0; // 用作展示的时候选中的group index
	AlertDialog quantityDialog = null;
	EditText quantityEdit = null;
	public String groupName = "默认牌库", groupId = "1";
	String lastPath, lastName, lastInput;
	/**
	 * Holds one entry per copy of each main-deck card, so a card with quantity 4 appears four
	 * times.
	 */
	ArrayList randomCards = new ArrayList();
	/**
	 * Permutation of indexes into randomCards, with the same length, built by shuffleCards and
	 * read by getServerLink.
	 */
	int order[] = null; // 随机浏览时的顺序
	private Map cache = new HashMap();
	private ImageView randomIcon = null;
	private String pendingPic = "";
	/**
	 * Deck id and name pairs for the add-card dialog, kept in the same order as the names shown
	 * there.
	 */
	ArrayList idList = new ArrayList();
	int defaultQuantity = 1, targetGroupId = 0;
	// 长按选中的卡牌
	String selectedCpic, selectedCardId, selectedPic, selectedPath;
	int selectedGroupIndex = -1, selectedItemIndex = -1;
	boolean mainBoard = false, busy = false;

	/**
	 * Maps one card to its category number for the current mode; flag is true for main-deck cards
	 * and false for sideboard cards. In Type mode the first of typeNames 0..6 found in typeText
	 * wins, otherwise the second-to-last slot is used, and sideboard cards always take the last
	 * slot. In Cost mode, lands take the third-to-last slot, sideboard cards the last slot, and
	 * other cards the first of manaCostIcons 0..16 found in typeText. Rairly mode matches
	 * AppConfig.rarityNames from index 1 on and shifts by one, adding 6 for sideboard cards.
	 */
	private int categoryIndex(final String link, final String typeText, final Boolean flag) {
		int result = 0;

		if (mode == GroupSortMode.Type) {
			result = CardTables.chineseTypeNames.length - 1 - 1;
			if (flag) {
				for (int i = 0; i <= 6; i++)
					if (typeText.indexOf(CardTables.typeNames[i]) >= 0) {
						result = i;
						break;
					}
			} else
				result = CardTables.chineseTypeNames.length - 1; // 附属行动
		} else if (mode == GroupSortMode.Cost) {
			result = CardTables.manaCostIcons.length - 1 - 1;
			if (!flag)
				result = CardTables.manaCostIcons.length - 1; // 备牌, 不计入cost统计
			else {
				if (typeText.toLowerCase().indexOf("land") >= 0)
					result = CardTables.manaCostIcons.length - 1 - 1 - 1;
				else
					for (int i = 0; i <= 16; i++)
						// 计算cost时不记入地和无色
						if (typeText.indexOf(CardTables.manaCostIcons[i]) >= 0) {
							result = i;
							break;
						}
			}
		} else if (mode == GroupSortMode.Rairly) {
			result = CardTables.rarityNames.length - 1;
			for (int i = 1; i < AppConfig.rarityNames.length; i++) {
				if (typeText.equals(AppConfig.rarityNames[i])) {
					result = i - 1;
					if (!flag)
						result += 6; // 备牌与主牌分开显示
					break;
				}
			}
		} else if (mode == GroupSortMode.Color) {
			int current = 0;
			Boolean W = false, U = false, B = false, R = false, G = false;

			if (typeText.indexOf("W") >= 0)
				W = true;
			if (typeText.indexOf("U") >= 0)
				U = true;
			if (typeText.indexOf("B") >= 0)
				B = true;
			if (typeText.indexOf("R") >= 0)
				R = true;
			if (typeText.indexOf("G") >= 0)
				G = true;

			if (W)
				current += Math.pow(2, 0);
			if (U)
				current += Math.pow(2, 1);
			if (B)
				current += Math.pow(2, 2);
			if (R)
				current += Math.pow(2, 3);
			if (G)
				current += Math.pow(2, 4);
			if (typeText.indexOf("/L") >= 0) // 地
				current += Math.pow(2, 5);
			if (!flag)
				current += Math.pow(2, 6); // 备牌额外分组
			result = current;
		}
		return result;
	}

	/**
	 * Tells whether a category number belongs to the main deck. Sideboard categories are the last
	 * slot in Type and Cost modes, index 6 and above in Rairly mode, and values with the 64 bit
	 * set (above 63) in Color mode.
	 */
	Boolean isMainCategory(final int index) {
		Boolean result = true;

		if (mode == GroupSortMode.Type)
			// 不显示附带行动项
			if (index != CardTables.chineseTypeNames.length - 1)
				result = true;
			else
				result = false;
		else if (mode == GroupSortMode.Cost)
			// 不显示备牌的项
			if (index != CardTables.manaCostIcons.length - 1)
				result = true;
			else
				result = false;
		else if (mode == GroupSortMode.Rairly)
			if (index < 6)
				result = true;
			else
				result = false;
		else if (mode == GroupSortMode.Color) {
			if (index <= 63)
				result = true;
			else
				result = false;
		}
		return result;
	}

	/**
	 * Sizes the category tables for the current mode; must run before rebuildCounts, which indexes
	 * them with the numbers categoryIndex returns. Color mode needs 2^7 = 128 entries to cover
	 * every bitmask.
	 */
	void prepareCounts() {

		if (mode == GroupSortMode.Type) {
			checked = new boolean[CardTables.chineseTypeNames.length];
			counts = new int[CardTables.chineseTypeNames.length];
			sums = new int[CardTables.chineseTypeNames.length];
		}

		if (mode == GroupSortMode.Cost) {
			checked = new boolean[CardTables.manaCostIcons.length];
			counts = new int[CardTables.manaCostIcons.length];
			sums = new int[CardTables.manaCostIcons.length];
		}
		if (mode == GroupSortMode.Rairly) {
			checked = new boolean[CardTables.rarityNames.length];
			counts = new int[CardTables.rarityNames.length];
			sums = new int[CardTables.rarityNames.length];
		}
		if (mode == GroupSortMode.Color) {
			checked = new boolean[((int) Math.pow(2, 6 + 1))]; // 常规五色 地  备牌
			counts = new int[((int) Math.pow(2, 6 + 1))];
			sums = new int[((int) Math.pow(2, 6 + 1))];
		}
	}

	// 此函数不影响界面
	final void insertCard(final int count, final int groupNumber, final String path, final String cpic, final String epic) {
		ensureDb();
		try {
			// The leading 1 and the last value are fixed by the template; the last value joins
			// "1", the card's cpic and the deck number, so card "abc" in deck 3 yields "1abc3".
			// With replace into, a row that collides on a unique key is replaced rather than
			// duplicated.
			String template = "replace into groupcard values( 1,%s,%s,%s,%s,%s,%s)";
			String formatted = String.format(template, String.valueOf(count), DatabaseUtils.sqlEscapeString(path), String.valueOf(groupNumber), DatabaseUtils.sqlEscapeString(cpic),
					DatabaseUtils.sqlEscapeString(epic), DatabaseUtils.sqlEscapeString("1" + cpic + String.valueOf(groupNumber)));
			Log.i("add", formatted);
			db.execute(formatted);
			AppUtils.showToast(this, "添加成功");
		} catch (Exception e) {
			AppUtils.showToast(this, "添加失败");
			e.printStackTrace();
		}
	}

	/**
	 * Remembers the target deck in targetGroupId and asks for a quantity, prefilled with
	 * defaultQuantity; the positive-button listener receives the EditText to read the number from.
	 */
	void showQuantityDialog(int groupNumber, String clink, String cpic) {
		targetGroupId = groupNumber;
		final EditText editText = new EditText(this);
		editText.setText(String.valueOf(defaultQuantity));
		editText.setFocusable(true);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only with no sign, so negative or fractional quantities cannot be typed.
		editText.setKeyListener(new DigitsKeyListener(false, true));
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请输入添加的数量").setMessage("如果已存在会覆盖数量")
				.setView(editText).setPositiveButton("确定", new CountDialogListener(this, editText)).setNegativeButton("取消", null).create();
		dialog.show();
		editText.setOnFocusChangeListener(new DialogFocusListener(this, dialog));
		editText.selectAll();
	}

	private void refresh(final Boolean forceFull) {
		refresh(forceFull, false);
	}

	/**
	 * Redraws the current deck. In random mode only the grid adapter is refreshed, with a fade
	 * animation when forceFull is set. In browse mode the list is rebuilt from scratch when no
	 * adapter exists yet or replace is true; otherwise the counts are recomputed in place and the
	 * same adapter is notified.
	 */
	void refresh(final Boolean forceFull, final Boolean replace) {
		updateTitle();
		// Stores the shown deck as the default, so onCreate reopens it next time.
		settings.setDefaultGroupId(groupId);
		if (randomMode) {
			groupList.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			gridView.setVerticalScrollBarEnabled(false);
			gridView.setNumColumns(settings.getCardGroupNumber());
			gridAdapter.groupId = groupId;
			gridAdapter.useList = randomMode;
			gridAdapter.notifyDataSetChanged();
			if (forceFull) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_long);
				gridView.startAnimation(anim);
			}
		} else {
			groupList.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			if (listAdapter == null || replace) {
				initGroupList(groupId);
				// Restores the earlier scroll position only when the new list is long enough to
				// contain it.
				if (listAdapter.getCount() >= scrollPos)
					groupList.setSelection(scrollPos);
			} else {
				rebuildCounts();
				listAdapter.notifyDataSetChanged();
			}
		}
		cardTotal = db.queryCount("select sum(number) from groupcard where groupid=" + groupId);

		// An empty deck hides both views, whichever mode is active.
		if (cardTotal <= 0) {
			gridView.setVisibility(View.GONE);
			groupList.setVisibility(View.GONE);
		}
	}

	/**
	 * Recreates the list adapter for the current mode; prepareCounts runs first so that
	 * rebuildCounts fills tables of the right size before the adapter reads them.
	 */
	private void initGroupList(String groupId) {
		prepareCounts();

		if (groupList != null) {
			groupList = null;
		}
		try {
			groupList = (ListView) findViewById(R.id.groupBaseList);
			ensureDb();
			rebuildCounts();
			listAdapter = new GroupListAdapter(this, this);
			groupList.setAdapter(listAdapter);
			groupList.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateTitle();
	}

	/**
	 * Loads every user deck into idList and lets the user choose which deck receives a card; with
	 * no decks it only shows a hint toast. The local selectedIndex shadows the field and only
	 * preselects the first entry.
	 */
	final void addCard() {

		Cursor groups = null;
		idList.clear();
		ensureDb();
		try {
			groups = db.queryTable("usergroup", new String[] { "id", "name" }, null, null, null, null, null, null, false);
			if (groups.moveToFirst()) {
				do {
					IdText item = new IdText();

					item.number = groups.getInt(0);
					item.text = groups.getString(1);
					idList.add(item);
				} while (groups.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (groups != null)
				groups.close();
		}
		String[] groupNames = new String[idList.size()];
		int i = 0;
		int selectedIndex = 0;
		for (i = 0; i < idList.size(); i++)
			groupNames[i] = ((IdText) idList.get(i)).text;

		if (idList.size() < 1)
			AppUtils.showToast(this, "没有牌库，请先在组牌页面添加牌库。");
		else
			new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请选择要添加的牌库").setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(groupNames, selectedIndex, new GroupSwitchDialogListener(this)).setNegativeButton("取消", null).show();
	}

	/**
	 * Clears the category tables, then walks every groupcard row of the deck joined with its card
	 * data and assigns it a category. Each slot's position is the category count before the
	 * increment, so two cards landing in category 3 get positions 0 and 1 and leave counts[3] at
	 * 2. findLabel relies on this pairing of category and position.
	 */
	private void rebuildCounts() {

		Cursor category = null;
		int index = 0, categoryIndex = 0, count = 0;

		checked = AppUtils.fillArray(checked, false);
		for (index = 0; index < counts.length; index++) {
			counts[index] = 0;
			sums[index] = 0;
		}
		count = db.queryCount("select count(*) from groupcard where groupid=" + groupId);

		// cardSlots gets one slot per groupcard row of this group, filled in the same row order as
		// the joined query below.
		cardSlots = null;
		cardSlots = new CardSlot[count];

		index = 0;
		// In Cost mode the rows are ordered by converted cost, so the positions inside each cost
		// category follow that order.
		String sortItem = "";
		if (this.mode == GroupSortMode.Cost)
			// 费用按大小排列
			sortItem = " order by a";
		try {
			category = db.runQuery("select state,groupcard.cpic,type,a,rarity,mana,groupcard.number from groupcard" + " left join magicdata on groupcard.cpic=magicdata.cpic" + " where groupcard.groupid="
					+ groupId + sortItem);

			if (category.moveToFirst()) {
				do {
					Boolean isMain = true; // 是否主牌
					// A negative state marks a sideboard row; zero and above count as main deck,
					// matching the state>=0 filters used elsewhere.
					if (category.getInt(0) >= 0)
						isMain = true;
					else
						isMain = false;
					if (this.mode == GroupSortMode.Type)
						categoryIndex = categoryIndex(category.getString(1), category.getString(2), isMain);
					else
						categoryIndex = 0;
					// Cost mode does not call categoryIndex; it takes the numeric cost column, and
					// the sideboard and land rules applied afterwards override it.
					if (this.mode == GroupSortMode.Cost) {
						// Cost mode reads column a directly as the slot. Anything outside 0..15
						// goes to the second-to-last slot instead of indexing past the cost icons.
						categoryIndex = category.getInt(3);
						if (categoryIndex < 0 || categoryIndex > 15) {
							categoryIndex = CardTables.manaCostIcons.length - 1 - 1; // 异常
						}
						Log.i("ismain", "" + isMain);
						if (!isMain)
							categoryIndex = CardTables.manaCostIcons.length - 1; // 备牌不算到费用里面去
						else {
							// 如果类型为地，算作地
							if (category.getString(2).toLowerCase().indexOf("land") >= 0)
								categoryIndex = CardTables.manaCostIcons.length - 1 - 1 - 1;
						}
					}
					if (this.mode == GroupSortMode.Rairly)
						categoryIndex = categoryIndex(category.getString(1), category.getString(4), isMain);
					// Color mode passes the mana string, with "/L" appended for lands, so
					// categoryIndex sets the land bit.
					if (this.mode == GroupSortMode.Color) {
						String colorString = category.getString(5);
						if (category.getString(2).toLowerCase().indexOf("land") >= 0)
							colorString += "/L"; // 地需要单独归类
						categoryIndex = categoryIndex(category.getString(1), colorString, isMain);
						Log.i("type", String.valueOf(categoryIndex));
					}
					checked[categoryIndex] = true;
					cardSlots[index] = new CardSlot(category.getString(1), categoryIndex, counts[categoryIndex]);
					counts[categoryIndex]++;
					sums[categoryIndex] += category.getInt(6); // 数量总和
					index++;
				} while (category.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (category != null)
				category.close();
		}
		// Counts the non-empty categories over the full table length for the current mode.
		categoryCount = 0;
		if (this.mode == GroupSortMode.Type)
			for (index = 0; index < CardTables.chineseTypeNames.length; index++)
				if (checked[index])
					categoryCount++;
		if (this.mode == GroupSortMode.Cost)
			for (index = 0; index < CardTables.manaCostIcons.length; index++)
				if (checked[index])
					categoryCount++;
		if (this.mode == GroupSortMode.Rairly)
			for (index = 0; index < CardTables.rarityNames.length; index++)
				if (checked[index])
					categoryCount++;
		if (this.mode == GroupSortMode.Color)
			for (index = 0; index < ((int) Math.pow(2, 6 + 1)); index++)
				if (checked[index])
					categoryCount++;
	}

	/**
	 * Builds the deck text from one query per row plus three lookups per card. Modes 0 to 2 write
	 * "Chinese name X count" lines under a deck-name header and a sideboard heading. Mode 3 writes
	 * "count [SET] English name", and mode 4 writes "count English name"; both prefix sideboard
	 * lines with "SB: " after a "// Sideboard" line. The parameter shadows the sort-mode field.
	 */
	final void exportDeck(final int mode) { // 0：发送到QQ或微信等 1：复制到剪切板 2：保存为文本 3：保存为mwDeck格式 4：保存为deck格式
		Cursor cursor = null;
		String main = "", sub = "";
		ensureDb();
		try {
			cursor = db.queryTable("groupcard", new String[] { "path", "number", "cpic", "epic", "state" }, "groupid=" + groupId, null, null, null, null, null, false);
			if (cursor.moveToFirst()) {
				main = "";
				sub = "";
				do {

					int cardcount = cursor.getInt(1);
					String cpic = cursor.getString(2);
					String quotedPic = DatabaseUtils.sqlEscapeString(cpic);
					String chname = db.queryString("select cname from magicdata where cpic=" + quotedPic + " limit 0,1;");
					// Full-width commas in the English name become ASCII commas before the name is
					// written out.
					String enname = db.queryString("select name from magicdata where cpic=" + quotedPic + " limit 0,1;").replace("，", ",");
					if (enname.indexOf("(") >= 0)
						enname = enname.substring(0, enname.indexOf("(") - 1); // 只取括号前的名字
					// The set code comes from the card's path column, shortened by AppConfig and
					// upper-cased for the mwDeck line.
					String set = AppConfig.toShortSetCode(db.queryString("select path from magicdata where cpic=" + quotedPic + " limit 0,1;")).toUpperCase();
					if (cursor.getInt(4) >= 0) { // 主牌部分
						if (mode == 0 || mode == 1 || mode == 2)
							main += chname + " X " + cardcount + "\r\n";
						if (mode == 3)
							main += cardcount + " [" + set + "] " + enname + "\r\n";
						if (mode == 4)
							main += cardcount + " " + enname + "\r\n"; // deck格式
					} else
					// 备牌区
					{
						if (mode == 0 || mode == 1 || mode == 2)
							sub += chname + " X " + cardcount + "\r\n";
						if (mode == 3)
							sub += "SB: " + cardcount + " [" + set + "] " + enname + "\r\n";
						if (mode == 4)
							sub += "SB: " + cardcount + " " + enname + "\r\n"; // deck格式
					}
				} while (cursor.moveToNext());
			} else
				main = sub = "";
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		if (mode == 0 || mode == 1 || mode == 2) {
			main = "牌表名:" + groupName + "\r\n\r\n" + main;
			sub = "\r\n备牌:\r\n" + sub;
		}
		if (mode == 3 || mode == 4)
			sub = "\r\n// Sideboard\r\n" + sub;
		String result = main + sub;
		// Sends the text through the system share chooser as plain text, with the deck name in the
		// subject.
		if (mode == 0) { // 发送到QQ等
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享牌表:" + groupName);
			intent.putExtra(Intent.EXTRA_TEXT, result);
			startActivity(Intent.createChooser(intent, "分享牌表"));
		}
		if (mode == 1) { // 拷贝到剪切板
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(result);
			AppUtils.showToast(this, "已复制到剪切板");
		}
		// The file name is the deck name followed by a 14-digit timestamp and an extension chosen
		// by mode (.txt, .mwDeck or .dec), written as UTF-8 under the deck folder of the app
		// directory.
		if (mode == 2 || mode == 3 || mode == 4) { // 保存为文件
			OutputStreamWriter writer = null;
			try {
				
				Date now = new Date(); 
				SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss"); 
				String dateString = dateFormat.format(now); 
				
				String ext = ".dec";
				if (mode == 3)
					ext = ".mwDeck";
				if (mode == 2)
					ext = ".txt";
				String deckName = groupName + dateString + ext;
				String path = AppUtils.ensureAppDirectories(settings) + "deck/" + deckName;
				File file = new File(path);
				writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
				BufferedWriter bw = new BufferedWriter(writer);
				bw.write(result);
				bw.flush();
				bw.close();
				AppUtils.showToast(this, "保存成功，位置:" + file.getAbsolutePath(), true);
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast(this, "保存失败");
			} finally {
				if (writer != null)
					try {
						writer.close();
					} catch (IOException ei) {
						ei.printStackTrace();
					}
			}
		}
	}

	/**
	 * Maps a grid position to a card through the shuffled order, so index 0 returns
	 * randomCards[order[0]]; it needs shuffleCards to have run after the last loadRandomCards.
	 */
	final ServerLink getServerLink(final int index) {

		return ((ServerLink) randomCards.get(order[index]));
	}

	final void refreshBrowse() {

		refresh(false);
	}

	/**
	 * Applies the background setting: a value at least AppConfig.defaultSpan long is treated as an
	 * image file path, and a shorter one as an index into AppConfig.backgroundIds.
	 */
	private void updateBackground() {

		if (baseLayout != null) {
			Boolean ok = true;
			String backName = settings.getBackground();
			Resources res = null;
			// Skips the reload when the setting is unchanged.
			if (backName.equals(lastBackground))
				ok = false;
			if (ok) {
				if (backName.length() >= AppConfig.defaultSpan) { // 自定义的
					File file = new File(backName);
					if (file.exists()) {
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						// The first decode reads only the image bounds; the sample size is then
						// picked against the screen's pixel count, and the real decode uses
						// RGB_565 to halve memory per pixel.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getAbsolutePath(), options);
						options.inSampleSize = AppUtils.calculateInSampleSize(options, -1, dm.widthPixels * dm.heightPixels);
						Log.e("size", String.valueOf(options.inSampleSize));
						options.inJustDecodeBounds = false;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						try {
							Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
							res = getResources();
							BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
							baseLayout.setBackgroundDrawable(drawable);
							lastBackground = backName;
						} catch (OutOfMemoryError e) { // 图片太大时
							AppUtils.showToast(this, "图片过大，请重新调整");
						}
					}
				} else {
					int position = Integer.parseInt(backName);
					int resId = AppConfig.backgroundIds[position];
					baseLayout.setBackgroundResource(resId);
					lastBackground = backName;
				}
			}
		}
	}

	/**
	 * Opens the change-quantity dialog prefilled with count; ChangeNumberListener handles the
	 * confirm button.
	 */
	final void showQuantityEdit(int count) {

		if (quantityEdit == null)
			quantityEdit = new EditText(this);
		quantityEdit.setText(String.valueOf(count));
		quantityEdit.setFocusable(true);
		quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		quantityEdit.setKeyListener(new DigitsKeyListener(false, true));
		// The dialog and its EditText are created once per page and then reused, so later calls only
		// refresh their text and listeners.
		if (quantityDialog == null)
			quantityDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请输入修改的数量").setView(quantityEdit)
					.setPositiveButton("确定", new ChangeNumberListener(this)).setNegativeButton("取消", null).create();
		quantityDialog.show();
		quantityEdit.setOnFocusChangeListener(new InputFocusListener(this));
		quantityEdit.selectAll();
	}

	/**
	 * Asks for a new deck name; GroupNameDialogListener receives the input field and handles the
	 * confirm button.
	 */
	private void showNewGroupDialog() {

		final EditText newInput = new EditText(this);
		newInput.setText("");
		newInput.setFocusable(true);
		newInput.setInputType(InputType.TYPE_CLASS_TEXT);
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请输入牌组名").setView(newInput)
				.setPositiveButton("确定", new GroupNameDialogListener(this, newInput)).setNegativeButton("取消", null).show();
	}

	private void showExportDialog() {
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请选择导出格式").setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(exportFormats, 0, new ActionClickListener(this)).setNegativeButton("取消", null).show();
	}

	/**
	 * Lists every user deck and preselects the one whose id matches groupId by storing its
	 * position in groupIndex; if no id matches, groupIndex keeps its previous value. The list is
	 * handed to GroupPickListener so chosen positions map back to deck ids.
	 */
	private void showGroupPicker() { // 切换其它的牌库
		Cursor groups = null;
		int index = 0;
		ArrayList tempList = new ArrayList();
		try {
			groups = db.queryTable("usergroup", new String[] { "id", "name" }, null, null, null, null, null, null, false);
			int currentId = Integer.parseInt(groupId);
			if (groups.moveToFirst()) {
				do {
					ItemInfo item = new ItemInfo(this);
					item.number = groups.getInt(0);
					item.label = groups.getString(1);
					if (item.number == currentId)
						groupIndex = index;
					tempList.add(item);
					index++;
				} while (groups.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (groups != null)
				groups.close();
		}
		String[] groupNames = new String[tempList.size()];
		int i = 0;
		for (i = 0; i < groupNames.length; i++)
			groupNames[i] = ((ItemInfo) tempList.get(i)).label;

		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(groupNames, groupIndex, new GroupPickListener(this, tempList)).setNegativeButton("取消", null).show();
	}

	/**
	 * Collects main-deck rows only (state>=0) and adds the same ServerLink once per copy, so a row
	 * with number 3 adds three references to one object.
	 */
	final void loadRandomCards() {

		Cursor crs = null;
		randomCards.clear();
		ensureDb();
		Log.i("randominit", "init");
		try {
			crs = db.queryTable("groupcard", new String[] { "state", "cpic", "number", "path", "epic" }, "groupid=" + groupId + " and state>=0", null, null, null, null, null, false);
			if (crs.moveToFirst()) {
				do {
					ServerLink sl = new ServerLink(crs.getString(1), crs.getString(4), crs.getString(3));
					int number = crs.getInt(2);
					for (int i = 0; i < number; i++)
						randomCards.add(sl);
				} while (crs.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (crs != null)
				crs.close();
		}
	}

	// 将randomCards整理到order中
	final void shuffleCards() {

		LinkedList list = new LinkedList();
		Random rand = new Random(System.currentTimeMillis());
		int length = randomCards.size();
		order = null;
		order = new int[length];
		list.clear();
		for (int i = 0; i < length; i++)
			list.add(i);
		for (int i = 0; i < length; i++) {
			int sel = rand.nextInt(length - i);
			order[i] = (Integer) list.get(sel);
			list.remove(sel);
		}
		refresh(true);
	}

	/**
	 * Binds the toolbar and title views and creates settings, which updateBackground and later
	 * refresh calls depend on; the shuffle button stays hidden until random mode is on.
	 */
	private void initViews() {

		moreToolButton = (Button) findViewById(R.id.moreToolButton);
		modeButton = (Button) findViewById(R.id.modeButton);
		randomButton = (ImageButton) findViewById(R.id.randomGroupButton);
		settings = new AppSettings(this);
		baseLayout = (RelativeLayout) findViewById(R.id.groupmakebase);
		updateBackground();
		titleView = (TextView) findViewById(R.id.groupTitle);
		numberView = (TextView) findViewById(R.id.groupNumber);
		randomButton.setVisibility(View.GONE);
		// Temporarily points at the first deck in the table; onCreate replaces this with the saved
		// default deck right after.
		groupId = String.valueOf(db.queryCount("select id from usergroup limit 0,1"));
		language = settings.getLanguage();
	}

	/**
	 * Main and sideboard totals are summed separately by the sign of state, and the deck name is
	 * reread so renames show up.
	 */
	private void updateTitle() {
		ensureDb();
		int mainNumber = 0, sideNumber = 0;
		mainNumber = db.queryCount("select sum(number) from groupcard where state>=0 and groupid=" + groupId);
		sideNumber = db.queryCount("select sum(number) from groupcard where state<0 and groupid=" + groupId);

		groupName = db.queryString("select name from usergroup where id=" + groupId);
		titleView.setText(groupName);
		numberView.setText("主: " + mainNumber + " / " + "备: " + sideNumber);
	}

	/**
	 * Creates the database helper on first use and reopens it if it was closed, so every caller
	 * can query straight afterwards.
	 */
	final void ensureDb() {

		if (db == null)
			db = new CardDatabase(this);
		if (!db.isOpen())
			db.open();
	}

	/**
	 * Entering random mode reloads and shuffles the cards, which also redraws the grid; leaving it
	 * redraws the list without rebuilding it.
	 */
	private void toggleMode() {
		randomMode = !randomMode;
		if (randomMode) {
			AppUtils.showToast(this, "已切换到乱序模式");
			randomButton.setVisibility(View.VISIBLE);
			loadRandomCards();
			shuffleCards();
		} else {
			AppUtils.showToast(this, "已切换到浏览模式");
			randomButton.setVisibility(View.GONE);
			// 继续显示刚才的
			refresh(true);
		}
	}

	/**
	 * Finds the card in the given category and position by a linear scan of cardSlots, the reverse
	 * of the assignment in rebuildCounts; it returns "nopic" when nothing matches or before any
	 * rebuild.
	 */
	String findLabel(final int category, final int position) {

		String result = "nopic";

		if (cardSlots != null)
			for (int i = 0; i < cardSlots.length; i++) {
				if (cardSlots[i].category == category && cardSlots[i].position == position) {
					result = cardSlots[i].label;
					break;
				}
			}
		return (result);
	}

	/**
	 * The dialog items are matched to positions by the listener; the current mode's ordinal picks
	 * the preselected item.
	 */
	public void changeBaseMode(View v) { // 改变view显示方式
		final String[] items = { "乱序", "类别", "颜色", "花费", "稀有", "统计", "分析" };
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请选择模式").setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(items, mode.ordinal(), new GroupActionDialogListener(this)).setNegativeButton("取消", null).show();
	}

	public void moreTool(View v) {
		try {
			Intent intent = new Intent(this, GroupTopAct.class);
			SharedRange.setRange(R.anim.fade_in, R.anim.fade_out);
			startActivityForResult(intent, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Only result code 2 is handled, with the chosen action in the "key" extra. "changemode" works
	 * in either mode, while every other action is refused with a toast until browse mode is back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 获得返回值
		try {
			Log.e("returnOnPic", String.valueOf(requestCode));

			switch (resultCode) {
			case 2:
				String result = data.getStringExtra("key");
				Log.i("return", result);
				if (result.equals("changemode"))
					toggleMode();
				else {
					if (randomMode) {
						AppUtils.showToast(this, "请先切换到浏览模式");
						return;
					}
					if (result.equals("new"))
						showNewGroupDialog();
					else if (result.equals("changegroup"))
						showGroupPicker();
					else if (result.equals("share")) 
						showExportDialog();
					else if (result.equals("import")) 
						startActivity(new Intent(this, ImportAct.class));
					else if (result.equals("delete"))
						new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("确定要删除牌组 " + groupName + " 吗？")
								.setPositiveButton("确定", new DeleteUserGroupListener(this)).setNegativeButton("取消", null).show();
					else if (result.equals("changename")) {
						final EditText date = new EditText(this);
						date.setText(groupName);
						date.setFocusable(true);
						date.setInputType(InputType.TYPE_CLASS_TEXT);
						new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog)).setTitle("请输入新的牌组名").setView(date)
								.setPositiveButton("确定", new RenameGroupListener(this, date)).setNegativeButton("取消", null).show();
						date.selectAll();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmake);
		gridView = (GridView) findViewById(R.id.gridview);
		gridAdapter = new GroupCardAdapter(this, this);
		ensureDb();
		int firstGroupId = db.queryCount("select id from usergroup limit 0,1");

		gridView.setVisibility(View.GONE);
		gridAdapter.groupId = String.valueOf(firstGroupId);
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new CardItemClickListener(this)); // 单击事件

		gridView.setOnItemLongClickListener(new CardItemLongClickListener(this)); // 长按事件
		initViews();
		groupId = settings.getDefaultGroupId();
		initGroupList(groupId); // 初始化

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a placeholder item so the options menu has content and can be opened; onMenuOpened
		// then redirects it.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) { // 响应MENU键
		moreTool(null);
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.b.d.b(this);
	}

	/**
	 * Rebuilds the list when the total copy count changed while the page was hidden (for example
	 * after an import) and redraws when the language setting changed.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		updateBackground(); // 刷新背景

		Intent intent = this.getIntent();

		ensureDb();
		int newNumber = db.queryCount("select sum(number) from groupcard where groupid=" + groupId);
		if (newNumber != cardTotal) {
			refresh(false, true);
			cardTotal = newNumber;
		}

		if (settings.getLanguage() != language) {
			language = settings.getLanguage();
			refresh(false, false);
		}
		com.a.b.d.a(this);
	}
	
	/**
	 * Reshuffles the current deck: reloads the copies, builds a new order, then redraws the grid
	 * again without the animation.
	 */
	public void randomGroup(View v)
	{
		loadRandomCards();
		shuffleCards();
		refreshBrowse();
	}

}
