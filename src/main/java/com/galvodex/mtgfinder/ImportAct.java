/*
 * Turns pasted or file-loaded deck-list text into a saved deck. importData splits the text into
 * lines and tracks whether each line belongs to the main deck or the sideboard. It tries four line
 * parsers in a fixed order until one succeeds. Each parser pulls out a count and a name, resolves
 * the name to a card through findCard and queryCard against magicdata, and queues a groupcard
 * insert in cardSqls plus a note in resultLines. The notes replace the input text; saveImport
 * later writes the usergroup row and runs the queued inserts with the real group id, so ensureDb
 * must run before any of this.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.galvodex.mtgfinder.filter.CardTables;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;
import com.galvodex.mtgfinder.tools.FileDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImportAct extends Activity {

	/**
	 * Holds the raw deck text before import and is overwritten with the annotated result lines
	 * afterwards.
	 */
	EditText inputText;
	EditText titleInput;
	/**
	 * Shared by openFile and onCreateDialog, which must agree on it.
	 */
	private static int FILE_DIALOG_ID = 0;
	/**
	 * Stays -1 until importData sets it to max(id)+1; saveImport may replace it with the id of an
	 * existing group of the same name.
	 */
	private int groupId = -1;
	/**
	 * SQL strings, one per recognised line, each still carrying the replace_wait_mtg_finder
	 * placeholder instead of a group id.
	 */
	ArrayList cardSqls = new ArrayList();
	/**
	 * One entry per parsed line, matched or not, so its size minus cardSqls.size() is the failure
	 * count shown to the user.
	 */
	ArrayList resultLines = new ArrayList();
	/**
	 * Created lazily by ensureDb; every lookup goes through it.
	 */
	CardDatabase db = null;

	// 根据卡牌名和卡牌系列查找匹配卡牌
	private CardMatch findCard(String cardName, String setPath) {
		// Returns null for an empty name. Attempts run in this order: an exact match on the part
		// before a slash, an exact match on that same name again, a contains match with spaces
		// removed (slash names only), a contains match on name plus slash, and an Æ-spelling
		// contains match. For example, "Fire / Ice" first tries "Fire" exactly, then "Fire/Ice"
		// with LIKE.
		CardMatch cardMatch = null;
		if (!AppUtils.isEmpty(cardName)) {
			String newCardName = cardName;
			// A result of > 0 ignores a slash in the first position, so "/Ice" is searched whole.
			if (cardName.indexOf("/") > 0) {
				// 剥离后半截再查一遍
				newCardName = cardName.substring(0, cardName.indexOf("/"))
						.trim();
				cardMatch = findExactCard(newCardName, setPath);
			}
			if (cardMatch == null) {
				// 精确查找卡牌
				cardMatch = findExactCard(newCardName, setPath);
				if ((cardMatch == null)) {
					// 精确查找背面卡牌 分左右两种情况 /左右还是空格左右
					if (cardName.indexOf("/") > 0) {
						String spacelessName = cardName.replace(" ", "");
						cardMatch = queryCard(spacelessName.trim(), setPath,
								true);
						if (cardMatch != null) {
							return cardMatch;
						}
					}

					// "/".trim() is just "/", so this searches for stored names containing the
					// name directly followed by a slash; a bare front half like "Fire" can then
					// hit "Fire/Ice".
					cardMatch = queryCard(cardName + "/".trim(), setPath,
							true);

					if (cardMatch == null) {
						// The whole name is lowercased before the swap, e.g. "Aether Vial" becomes
						// "Æther vial"; the case change is harmless because SQLite LIKE ignores
						// ASCII case.
						if (cardName.toLowerCase().indexOf("ae") >= 0) {// 替换Ae
							String aeName = cardName.toLowerCase()
									.replace("ae", "Æ");
							cardMatch = queryCard(aeName.trim(), setPath,
									true);
						}
					}
				}
			}
		}
		return cardMatch;
	}

	private CardMatch findExactCard(String name, String setPath) {
		return queryCard(name, setPath, false);
	}

	// 根据卡牌名和卡牌系列 模糊或精确匹配返回卡牌
	private CardMatch queryCard(String cardName, String setPath,
			Boolean containMode) {
		// An empty set code adds no set filter, so any printing may match.
		String setCode = AppConfig.normalizeSetCode(setPath);
		// 转义双引号，避免卡牌名破坏查询语句
		String safeName = cardName.replace("\"", "\"\"");
		// containMode switches between LIKE "%name%" and = "name". The name is tested against both
		// name, case-insensitively, and cname.
		String whereSql = " where ((name "
				+ (containMode ? ("like \"%") : ("=\""))
				+ safeName
				+ (containMode ? ("%\"") : ("\""))
				+ " COLLATE NOCASE ) or"
				+ " (cname "
				+ (containMode ? ("like \"%") : ("=\""))
				+ safeName
				+ (containMode ? ("%\"") : ("\""))
				+ "))"
				+ ((!AppUtils.isEmpty(setCode)) ? (" and (path= \""
						+ AppConfig.normalizeSetCode(setCode).replace("\"", "\"\"")
						+ "\"" + " COLLATE NOCASE)")
						: (""));
		Cursor c = null;
		CardMatch cardMatch = null;
		try {
			String sql = "select cpic,pic ,setename,cname,path from magicdata"
					+ whereSql;
			c = db.runQuery(sql);
			if (c.moveToFirst()) {
				String cpic, pic, path, setename, cname;
				// Only rows whose set index is below 1000 can win. Among those, the smallest index
				// wins and ties keep the first row, e.g. indexes 5, 2, 7 pick the 2.
				int maxIndex = 1000;
				do {
					cpic = c.getString(0);
					pic = c.getString(1);
					path = c.getString(4);
					setename = c.getString(2);
					cname = c.getString(3);
					int findIndex = AppConfig.indexOfSetCode(path);
					if (findIndex < maxIndex) {
						// The match carries the row's own path and the requested setCode side by
						// side.
						cardMatch = new CardMatch(this, cpic, pic, path, cname, setCode);
						maxIndex = findIndex;
					}
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return cardMatch;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	private void setFullscreen(boolean fullscreen) {
		// Only FLAG_FULLSCREEN is toggled; the other window flags are kept.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().setAttributes(attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the window starts in the mode that MainActivity copied
		// into AppConfig.fullScreen from the saved settings.
		setFullscreen(AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inputText = (EditText) findViewById(R.id.importData);
		// Keeps each deck line on one visual row, so the result lines shown later line up one per
		// input line.
		inputText.setHorizontallyScrolling(true);
		titleInput = (EditText) findViewById(R.id.importTitle);
	}

	public void goBack(View v) {
		this.finish();
	}

	/**
	 * Runs before each count regex, so "4×" and "4*" reach the [xX] part as "4x", and curly quotes
	 * match the plain apostrophes used in names.
	 */
	private String normalizeSymbols(String content) {
		// 防止乘号写法错误
		content = content.replace("×", "x");
		content = content.replace("*", "x");

		// 防止单引号写法错误
		content = content.replace("‘", "'");
		content = content.replace("’", "'");

		return content;
	}

	final private Boolean parseCountSuffix(String rawSource, Boolean isMain) {
		String matchCon = normalizeSymbols(rawSource);
		// The lazy name group stops at the first digit run with the count right after it:
		// "Shock4x" gives name "Shock" and count 4. If that candidate fails, find() moves on to
		// the next digit run in the line.
		Pattern p = Pattern.compile("(.*?)(\\d{1,2})[xX]{0,1}");// 紧贴
		Matcher m = p.matcher(matchCon);
		while (m.find()) {
			try {
				int num = Integer.parseInt(m.group(2).trim());
				String name = m.group(1).trim();
				name = AppUtils.stripLineBreaks(name).trim();
				if (!AppUtils.isEmpty(name) && !CardTables.isKnownType(name)) {
					CardMatch cardMatch = findCard(name, "");
					if (cardMatch == null) {
						// importData has already turned the line to half-width characters, so this
						// retries with the full-width comma a stored name may use.
						if (name.indexOf(",") > 0) {
							cardMatch = findCard(name.replace(",", "，"), "");
						}
					}
					if (cardMatch != null) {
						cardSqls.add(buildInsertSql(num, cardMatch.setPath,
								name, isMain, cardMatch.path, cardMatch.cpic, cardMatch.pic));
						// "自动匹配" marks a parser-guessed name, unlike the "精确匹配" written by
						// parseSetLine; "备牌" marks a sideboard line.
						resultLines.add(matchCon
								+ " //"
								+ (isMain ? "" : "备牌 ")
								+ cardMatch.cname
								+ " (自动匹配:" + name
								+ ") 数量:" + num);
						return true;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	final private Boolean parseCountSuffixSpaced(String rawSource,
			Boolean isMain) {
		String matchCon = normalizeSymbols(rawSource);
		// Handles a count that comes after the name with an optional x and one optional space:
		// "Shock x4" backtracks to name "Shock", count 4.
		Pattern p = Pattern.compile("(.*?)[xX]{0,1}\\s{0,1}(\\d{1,2})");
		Matcher m = p.matcher(matchCon);
		while (m.find()) {
			try {
				int num = Integer.parseInt(m.group(2).trim());
				String name = m.group(1).trim();
				name = AppUtils.stripLineBreaks(name).trim();
				if (!AppUtils.isEmpty(name) && !CardTables.isKnownType(name)) {
					CardMatch cardMatch = findCard(name, "");
					if (cardMatch == null) {
						if (name.indexOf(",") > 0) {
							cardMatch = findCard(name.replace(",", "，"), "");
						}
					}
					if (cardMatch != null) {
						cardSqls.add(buildInsertSql(num, cardMatch.setPath,
								name, isMain, cardMatch.path, cardMatch.cpic, cardMatch.pic));
						resultLines.add(matchCon
								+ " //"
								+ (isMain ? "" : "备牌 ")
								+ cardMatch.cname
								+ " (自动匹配:" + name
								+ ") 数量:" + num);
						return true;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	final private Boolean parseCountPrefix(String rawSource, Boolean isMain) {
		String matchCon = normalizeSymbols(rawSource);
		// Count first, then the greedy rest of the line as the name: "4x Lightning Bolt" gives 4
		// and "Lightning Bolt". Since the digits are not anchored, "SB: 2 Duress" still yields 2
		// and "Duress".
		Pattern p = Pattern.compile("(\\d{1,2})[xX]{0,1}(.*)");
		Matcher m = p.matcher(matchCon);
		while (m.find()) {
			try {
				int num = Integer.parseInt(m.group(1).toString().trim());
				String name = m.group(2).toString().trim();
				name = AppUtils.stripLineBreaks(name).trim();

				if (!AppUtils.isEmpty(name) && !CardTables.isKnownType(name)) {
					CardMatch cardMatch = findCard(name, "");
					if (cardMatch == null) {
						if (name.indexOf(",") > 0) {
							cardMatch = findCard(name.replace(",", "，"), "");
						}
					}
					if (cardMatch != null) {
						cardSqls.add(buildInsertSql(num, cardMatch.setPath,
								name, isMain, cardMatch.path, cardMatch.cpic, cardMatch.pic));
						resultLines.add(matchCon
								+ " //"
								+ (isMain ? "" : "备牌 ")
								+ cardMatch.cname
								+ " (自动匹配:" + name
								+ ") 数量:" + num);
						return true;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	// 每个牌组拥有唯一groupId 然后就是递增
	private String buildInsertSql(int num, String setPath,
			String name, Boolean isMain, String path, String cpic,
			String pic) {
		Boolean foundImg = false;
		if (!AppUtils.isEmpty(setPath)) {
			int findIndex = AppConfig.indexOfSetCode(setPath);
			if (findIndex <= 0) {
				foundImg = true;
			}
		} else {
			foundImg = true;
		}

		// foundImg 并没有被使用
		String imagePathStr = "/mtgfinder/data/" + path.replace("\\", "") + "/";

		// Main-deck cards get state 1 and key prefix 1; sideboard cards get -1 and 2. The same
		// card can therefore sit in both sections under different keys.
		String state = isMain ? "1" : "-1";
		String gId = isMain ? "1" : "2";
		// Values in order: state, count, image directory, group placeholder, cpic, pic, and a key
		// of prefix + cpic + placeholder. saveImport swaps every occurrence of the placeholder, so
		// both the group column and the key get the real id.
		String sql = String
				.format("replace into groupcard values( %s,%s,'%s',%s,'%s','%s','%s')",
						state, num, imagePathStr,
						"replace_wait_mtg_finder", cpic.replace("'", "''"), pic.replace("'", "''"), gId
								+ cpic.replace("'", "''") + "replace_wait_mtg_finder");
		return sql;
	}

	final void stripNumberPrefix(String rawSource) {
		String matchCon = rawSource.trim();
		// "3.My Deck" leaves "My Deck" in the title; text without a leading number and dot is used
		// trimmed as is.
		String prefix = "(\\d+)\\.(.*)";
		Pattern p = Pattern.compile(prefix);
		Matcher m = p.matcher(matchCon);
		while (m.find()) {
			try {
				matchCon = m.group(2);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		titleInput.setText(matchCon);
	}

	final private Boolean parseSetLine(String rawSource, Boolean isMain) {
		String matchCon = rawSource;
		// Matches lines such as "4 [M10] Lightning Bolt" or "4,[M10] Lightning Bolt". A single
		// space must follow the closing bracket, and the bracket text is lowercased and normalised
		// before it filters findCard.
		String patternStr = "(\\d{1,2})[,\\s]+\\[(.*)\\] (.*)";
		Pattern p = Pattern.compile(patternStr);
		Matcher m = p.matcher(matchCon);
		while (m.find()) {
			try {
				String numtxt = m.group(1).trim();
				int num = Integer.parseInt(numtxt);
				String setPath = m.group(2).trim();
				setPath = AppConfig.normalizeSetCode(setPath.toLowerCase());
				String name = m.group(3).trim();
				name = AppUtils.stripLineBreaks(name).trim();
				if (!AppUtils.isEmpty(name) && !CardTables.isKnownType(name)) {
					CardMatch cardMatch = findCard(name, setPath);
					if (cardMatch == null) {
						if (name.indexOf(",") > 0) {
							cardMatch = findCard(name.replace(",", "，"), setPath);
						}
					}
					if (cardMatch != null) {
					    // Unlike the other parsers, this passes the set parsed from the line
					    // instead of cardMatch.setPath.
					    cardSqls.add(buildInsertSql(num, setPath, name, isMain,
								cardMatch.path, cardMatch.cpic, cardMatch.pic));
						resultLines.add(rawSource
								+ " //"
								+ (isMain ? "" : "备牌 ")
								+ cardMatch.cname
								+ " (精确匹配:" + name
								+ ") 数量:" + num);
						return true;
					}
				}
				// A candidate that found no card moves on to the next find(); the break below is
				// reached only after an exception.
				continue;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		return false;
	}

	/**
	 * 导入卡表
	 */
	public void importData(View view) {
		// Must come first: the group-id query and every parser use db.
		ensureDb();
		String text = inputText.getText().toString().trim();
		if (!AppUtils.isEmpty(text)) {
			String[] lines = text.split("\n");
			// 判断是否主卡组
			Boolean isMain = true;
			cardSqls.clear();
			resultLines.clear();
			// 获取最新组id
			groupId = db
					.queryCount("select max(id) from usergroup") + 1;
			// 列外标题
			for (int i = 0; i < lines.length; i++) {
				String s = lines[i].trim();
				// Everything after "//" is dropped. Importing the annotated result text again
				// therefore ignores the notes that resultLines appended.
				if (s.indexOf("//") >= 0) {
					s = s.substring(0, s.indexOf("//")).trim();
				}
				if (!AppUtils.isEmpty(s)) {
					// "牌表名:" is four characters, so substring(4) leaves just the title. The marker
					// anywhere else on a line makes the whole line skipped.
					if (s.indexOf("牌表名:") == 0) {
						titleInput.setText(s.substring(4));
						continue;
					}
					if (s.indexOf("牌表名:") >= 0) {
						continue;
					}
					s = AppUtils.toHalfWidth(s);
					s = s.trim();
					if (!AppUtils.isEmpty(s)) {
						Boolean matched = false;
						// Exact header lines switch to the sideboard and are not parsed
						// themselves.
						if (s.toLowerCase().equals("sideboard")
								|| s.equals("备牌") || s.equals("备牌:")) {
							isMain = false;
							continue;
						}
						// A line merely containing "SB:" or "备牌" also switches to the sideboard,
						// and that line is still parsed as a card.
						if (isMain) {
							isMain = s.indexOf("SB:") < 0;
						}
						if (isMain) {
							isMain = s.indexOf("备牌") < 0;
						}
						// Lines beginning with "[" are skipped, so a bracketed set code must
						// follow a count to be read by parseSetLine.
						if (s.substring(0, 1).equals("[")) {
							continue;
						}
						// parseSetLine goes first so the bracketed set is honoured, before the
						// looser count parsers could swallow "[M10]" into a name.
						if (!matched) {
							if (parseSetLine(s, isMain)) {
								matched = true;
							}
						}
						if (!matched) {
							if (parseCountPrefix(s, isMain)) {
								matched = true;
							}
						}
						if (!matched) {
							if (parseCountSuffixSpaced(s, isMain)) {
								matched = true;
							}
						}
						if (!matched) {
							if (parseCountSuffix(s, isMain)) {
								matched = true;
							}
						}
						if (!matched) {
							resultLines.add(s + " //无法识别或牌库不存在此牌。");
						}
					}
				}
			}
			String txt = "";
			for (int i = 0; i < resultLines.size(); i++) {
				txt = txt + resultLines.get(i) + "\r\n";
			}
			inputText.setText(txt);
			// Every successful parse adds exactly one SQL and one result line, so the difference
			// counts the unrecognised lines.
			String tips = "识别成功 " + cardSqls.size() + " 行内容\r\n识别失败 "
					+ (resultLines.size() - cardSqls.size()) + " 行内容";
			// Only the negative button, labelled "开始导入", goes on to the import; the positive one
			// just closes.
			new AlertDialog.Builder(new ContextThemeWrapper(this,
					R.style.UserDialog)).setTitle("识别结果").setMessage(tips)
					.setPositiveButton("关闭", null)
					.setNegativeButton("开始导入", new ImportConfirmListener(this))
					.show();
		} else {
			AppUtils.showToast(this, "内容为空，请检查。");
		}
	}

	private void ensureDb() {
		// Safe to call repeatedly: it creates the database once and reopens it whenever it is
		// closed.
		if (db == null) {
			db = new CardDatabase(this);
		}
		if (!db.isOpen()) {
			db.open();
		}
	}

	void saveImport(Boolean override) {
		try {
			String groupName = titleInput.getText().toString().trim();
			// With override, the existing group with this title and all its cards are deleted and
			// its id is reused, so the import replaces that deck instead of adding a new one.
			if (override) {
				int preGroupId = db
						.queryCount("select id from usergroup where name='"
								+ titleInput.getText().toString().replace("'", "''") + "'");
				db.execute("delete from usergroup where id=" + preGroupId);
				groupId = preGroupId;
				db.execute("delete from groupcard where groupid=" + groupId);
			}
			db.execute(String.format(
					"replace into [usergroup] values(%s,'%s',1);", groupId,
					groupName.replace("'", "''")));
			// Statements run one by one with no transaction here, so a failure part-way leaves the
			// earlier rows in place and shows "导入失败".
			for (int i = 0; i < cardSqls.size(); i++) {
				String realSql = ((String) cardSqls.get(i)).replace(
						"replace_wait_mtg_finder", String.valueOf(groupId));
				db.execute(realSql);
			}
			AppUtils.showToast(this, "导入成功");
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtils.showToast(this, "导入失败");
		}
	}

	public void openFile(View v) {
		// Activity-managed dialogs are built once per id by onCreateDialog and reused on later
		// calls.
		showDialog(FILE_DIALOG_ID);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == FILE_DIALOG_ID) {
			Map<String, Integer> images = new HashMap<String, Integer>();
			// 设置各文件类型的图标
			images.put("/", R.drawable.filedialog_root); // 根目录图标
			images.put("..", R.drawable.filedialog_folder_up); // 返回上一层的图标
			images.put(".", R.drawable.filedialog_folder); // 文件夹图标
			images.put("data", R.drawable.textfile); // 文本文件
			images.put("", R.drawable.textfile); // 其它为知类型文件时的图标
			// FileLoadCallback receives the chosen file; a null start path leaves the start folder
			// to FileDialogBuilder.
			dialog = FileDialogBuilder
					.createDialog(id, this, "请选择文本文件",
							new FileLoadCallback(this), null, images, false); // 创建选择文件对话框
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_import, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.b.d.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.d.a(this);
	}
}
