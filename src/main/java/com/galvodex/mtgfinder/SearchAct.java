/*
 * Builds the card-search screen and turns its filters into a SQL condition string. Text boxes for
 * name, rule text and type, toggles for colours, and dialogs for sort order, mana value, match
 * mode, rarity and card sets all store their choices in view tags or in the boolean arrays kept
 * here. search() reads all of them, appends one clause per active filter, closes the chain with "
 * 2>1 ", and sends the condition and an ORDER BY suffix to the parent BaseAct's searchHandler.
 * loadGroups fills the set list from the groupinfo table and restores the last set selection from
 * AppSettings; it runs on create and on every resume.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAct extends Activity {
	EditText orderInput;
	EditText groupInput;
	EditText manaInput;
	EditText typeInput;

	ToggleButton redToggle;
	ToggleButton greenToggle;
	ToggleButton blueToggle;
	ToggleButton blackToggle;
	ToggleButton whiteToggle;
	ToggleButton xToggle;
	/**
	 * One flag per rarity label. Index 0 stands for every rarity, and indices from 1 become
	 * rairseq values in search(). The dialog in showRairDialog writes its checks straight into
	 * this array.
	 */
	boolean[] rairSelected = new boolean[AppConfig.rarityNamesCn.length];
	
	/**
	 * groupLabels and groupSelected have two leading entries (all sets, then T2) before the real
	 * sets, so set i of groupCodeArray sits at index i + 2 in them.
	 */
	String[] groupCodeArray;
	String[] groupLabels;
	boolean[] groupSelected;

	EditText rairInput;
	EditText manaFilterInput;

	/**
	 * Created and opened lazily by initDatabase, which every loadGroups call runs first.
	 */
	CardDatabase cardDb = null;

	/**
	 * Rebuilt by each loadGroups; groupCodes holds only real set codes, without the two fixed
	 * labels.
	 */
	ArrayList groupNames = new ArrayList();
	
	ArrayList groupCodes = new ArrayList();
	
	/**
	 * Its remember value is a comma-separated list of set codes that ends in "mtgfinder". An empty
	 * value or "mtgfinder" alone means all sets.
	 */
	AppSettings settings = null;

	/* Set search radio list */
	final String[] sortOptions = { "默认顺序 ", "法力费用 - 正序", "法力费用 - 反序",
			"稀有程度 - 正序", "稀有程度 - 反序" };

	/* Single choice sort list */
	final void showSortDialog() {
		// The checked item is the sort index kept in orderInput's tag, which onCreate and
		// resetFilters set to 0.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.UserDialog));
		builder.setTitle("请选择排序方法").setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(sortOptions,
						Integer.parseInt(orderInput.getTag().toString()),
						new SortChoiceListener(this))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Step 1 asks for a number, step 2 picks a comparison from AppConfig.compareOps, and step 3
	 * writes "op value" into manaInput from its two keyed tags. Steps 2 and 3 parse or cast those
	 * tags, so they must already be set.
	 */
	void showManaDialog(int step) {
		switch (step) {
		case 1:
			EditText manaInputBox = new EditText(this);
			manaInputBox.setFocusable(true);
			manaInputBox.setInputType(InputType.TYPE_CLASS_NUMBER);
			// DigitsKeyListener(false, true) allows digits and a decimal point but no sign.
			manaInputBox.setKeyListener(new DigitsKeyListener(false, true));
			final AlertDialog manaDialog = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.UserDialog))
					.setTitle("请输入法力总花费").setView(manaInputBox)
					.setPositiveButton("确定", new ManaValueDialogListener(this,manaInputBox))
					.setNegativeButton("取消", null).create();
			manaDialog.show();
			// The focus listener is attached after show(), so it gets the dialog that is now on
			// screen.
			manaInputBox.setOnFocusChangeListener(new ManaSoftInputFocusListener(this, manaDialog));
			manaInputBox.selectAll();
			break;
		case 2:
			int mode = Integer.parseInt(manaInput.getTag(R.id.tag_mana_mode)
					.toString());
			new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.UserDialog))
					.setTitle("请选择模式").setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(AppConfig.compareOps, mode,
							new ManaModeClickListener(this))
					.setNegativeButton("取消", null).show();
			break;
		case 3:
			// Both tags must hold Integers here. onCreate sets only the mode (2), so the value tag
			// has to come from the value dialog first.
			int manaVal = (Integer) manaInput.getTag(R.id.tag_mana_value);
			int manaModeVal = (Integer) manaInput.getTag(R.id.tag_mana_mode);

			manaInput.setText(AppConfig.compareOps[manaModeVal] + " "
					+ String.valueOf(manaVal));
			break;
		default:
			break;
		}
	}

	void hideKeyboard(EditText editx) {
		// The keyboard is hidden only when the window's soft-input mode is still
		// STATE_UNSPECIFIED. Any explicit mode leaves the keyboard alone.
		if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editx.getWindowToken(), 0);
		}
	}

	/* Accessors used by the listener classes */
	static void access$100(SearchAct act, int i) {
		act.showManaDialog(i);
	}

	static void access$200(SearchAct act, EditText text) {
		act.hideKeyboard(text);
	}

	static void access$300(SearchAct act, Integer integer) {
		act.hideKeyboardById(integer);
	}

	/**
	 * Rebuilds the set list, restores the saved selection, and writes a summary into groupInput.
	 * When reLoad is false it also opens the multi-choice dialog. If the query throws, the error
	 * is printed and only the two fixed labels remain.
	 */
	private void loadGroups(Boolean reLoad) {
		
		groupNames.clear();
		groupCodes.clear();
		
		groupNames.add("所有系列");
		groupNames.add("T2环境");
		
		initDatabase();
		Cursor gc = null;
		
		
		// Marks which entries of AppConfig.setCodes appear in groupinfo. Column 1 (name) is
		// treated as the set code and column 0 (setcname) as its label.
		boolean result[] = new boolean[AppConfig.setCodes.length];
		result = AppUtils.fillArray(result, false);
		HashMap data = new HashMap();
		try {
			/* Load and process card groups */
			gc = cardDb.queryTable("groupinfo",
					new String[] { "setcname", "name" }, null , null, null, null, null, null, false);
			if (gc.moveToFirst()) {
				do {
					
					String setCode = gc.getString(1);
					String setName = gc.getString(0);
					data.put(setCode, setName);
					
					for (int i = 0; i < result.length; i++) {
		            	if (setCode.equals(AppConfig.setCodes[i])) {
		            		result[i] = true;
		            		break;
		            	} 
		            }
				} while (gc.moveToNext());
				
				// Sets are added in AppConfig.setCodes order, not cursor order, and codes missing
				// from the table are skipped.
				for (int i = 0; i < result.length; i++) {
					if (result[i]) {
						groupNames.add(data.get(AppConfig.setCodes[i]));
						groupCodes.add(AppConfig.setCodes[i]);
					}
				}
				
			}
		} catch (Exception ge) {
			ge.printStackTrace();
		} finally {
			if (gc != null) {
				gc.close();
				gc = null;
			}
		}
		
		
		if (groupLabels != null) {
			groupLabels = null;
		}
		if (groupSelected != null) {
			groupSelected = null;
		}

		groupLabels = (String[]) groupNames.toArray(new String[groupNames.size()]);
		

		groupCodeArray = (String[]) groupCodes.toArray(new String[groupCodes.size()]);
		// A new selection array is created here, so earlier checks are lost unless the remember
		// value restores them below.
		groupSelected = new boolean[groupLabels.length];
		
		/* Restore configs */
		String lastSettingsRemember = settings.getRemember();
		// For example, "" or "mtgfinder" splits into one element and selects everything, while
		// "X1,X2,mtgfinder" gives three elements and checks only the sets coded X1 and X2.
		String[] keepSetCodes = lastSettingsRemember.split(",");
		if (keepSetCodes.length == 1) {
			AppUtils.fillArray(groupSelected, true);
		} else {
			for (int i = 0; i < groupCodeArray.length; i++) {
				for (int x = 0; x < keepSetCodes.length; x++) {
					if (keepSetCodes[x].equals(groupCodeArray[i])) {
						// The offset of 2 skips the all-sets and T2 entries.
						groupSelected[i + 2] = true;
						break;
					} else {
						groupSelected[i + 2] = false;
					}
				}
			}
		}
		
		// If the all-sets flag is set, the summary is the all label. Otherwise, if the T2 flag is
		// set, it is the T2 label. Otherwise it lists every checked set label.
		String summary = "";
		for (int i = 0; i < groupSelected.length; i++) {
			if (i == 0 && groupSelected[0] == true) {
				summary = "全部";
				break;
			}
			if (i == 1 && groupSelected[1] == true) {
				summary = "T2环境";
				break;
			} 
		    if (groupSelected[i] == true) {
		    	summary = summary + groupLabels[i] + " ";
		    } 
		}
		groupInput.setText(summary);
		// The T2 flag is always cleared after the summary, so a fresh dialog opens with T2
		// unchecked.
		groupSelected[1] = false;
		if (reLoad == false) {
			// The dialog gets groupSelected itself and updates it as items are ticked. search()
			// then reads the same array.
			new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog))
					.setTitle("请选择")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMultiChoiceItems(groupLabels, groupSelected,
					new FormatChoiceListener(this))
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new FormatSummaryListener(this))
					.show();
		}
		
	}

	final void clearField(int id) {
		((EditText) findViewById(id)).setText("");
	}

	/**
	 * Same check as hideKeyboard, but it looks up the EditText by view id.
	 */
	private void hideKeyboardById(Integer id) {
		EditText editx = (EditText) this.findViewById(id);
		if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editx.getWindowToken(), 0);
		}
	}

	/* Multiple choices rair list */
	final void showRairDialog() {
		// The rarity dialog edits rairSelected in place. The listener classes handle the
		// all-rarity entry and the summary text.
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog))
				.setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info)
				.setMultiChoiceItems(AppConfig.rarityNamesCn, rairSelected, 
				new SelectAllChoiceListener(this))				
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new SelectionSummaryListener(this)).show();
	}
	
	/* Single choice manafilter list */
	final void showManaFilterDialog() {
		// Match mode index from manaFilterInput's tag (default 2). search() reads the same tag as
		// filterSelected.
		int thisSelect = Integer.parseInt(manaFilterInput.getTag().toString());
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog))
				.setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(AppConfig.matchModes, thisSelect,
		                new SingleChoiceListener(this))		                
				.setNegativeButton("取消", null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		// All rarities start selected, so the rarity filter adds nothing until the user clears
		// index 0.
		rairSelected = AppUtils.fillArray(rairSelected, true);

		settings = new AppSettings(this);

		Button searchButton = (Button) findViewById(R.id.searchButton);
		Button topSearchButton = (Button) findViewById(R.id.topSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));
		topSearchButton.setOnClickListener(new TopSearchClickListener(this));

		TextView headerBar = (TextView) findViewById(R.id.searchTitle);
		headerBar.setOnClickListener(new ClearCardNameClickListener(this));

		Button clearSearch = (Button) findViewById(R.id.clearSearch);
		clearSearch.setOnClickListener(new ResetFiltersClickListener(this));

		groupInput = (EditText) findViewById(R.id.searchGroup);
		groupInput.setOnTouchListener(new FormatTouchListener(this));
		
		manaFilterInput = (EditText) findViewById(R.id.manaFilter);
		// Default match mode 2, which is the "all checked colours, no others" rule in search().
		manaFilterInput.setText(AppConfig.matchModes[2]);
		manaFilterInput.setTag(2);
		manaFilterInput.setClickable(true);
		manaFilterInput.setOnTouchListener(new MatchModeTouchListener(this));
				
		rairInput =  (EditText) findViewById(R.id.rairLevel);
		rairInput.setText(AppConfig.rarityNamesCn[0]);
		rairInput.setTag(0);
		rairInput.setClickable(true);
		rairInput.setOnTouchListener(new RarityTouchListener(this));
		
		blueToggle = (ToggleButton) findViewById(R.id.toggleBlue);
		whiteToggle = (ToggleButton) findViewById(R.id.toggleWhite);
		blackToggle = (ToggleButton) findViewById(R.id.toggleBlack);
		redToggle = (ToggleButton) findViewById(R.id.toggleRed);
		greenToggle = (ToggleButton) findViewById(R.id.toggleGreen);
		xToggle = (ToggleButton) findViewById(R.id.toggleX);

		manaInput = (EditText) findViewById(R.id.searchMana);
		// Mode index 2 maps to "=" both in AppConfig.compareOps use and in search().
		manaInput.setTag(R.id.tag_mana_mode, 2);
		manaInput.setOnTouchListener(new ManaTouchListener(this));

		orderInput = (EditText) findViewById(R.id.searchOrder);
		orderInput.setTag(0);
		orderInput.setText(sortOptions[0]);
		orderInput.setOnTouchListener(new SortTouchListener(this));
		groupInput.setText("全部");
		
		typeInput = (EditText) findViewById(R.id.typename);
		typeInput.setOnLongClickListener(new CategoryLongClickListener(this));
		
		// Only restores the saved set selection and summary here; no dialog is shown.
		loadGroups(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		return true;
	}
	
	final void reloadGroups() {
		loadGroups(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so Activity's default key handling is
		// skipped on this screen.
		return false;

	}

	private void initDatabase() {
		if (cardDb == null) {
			cardDb = new CardDatabase(this);
		}
		// Reopens the database if it has been closed since it was first created.
		if (!cardDb.isOpen()) {
			cardDb.open();
		}
	}

	/* Set options click event listener */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.clear:
			resetFilters();
			break;
		}
		return true;
	}

	private Boolean hasColorChecked() {
		Boolean addOn = false;
		if (whiteToggle.isChecked() || xToggle.isChecked()
				|| blueToggle.isChecked() || blackToggle.isChecked()
				|| redToggle.isChecked() || greenToggle.isChecked()) {
			addOn = true;
		}
		return addOn;
	}

	/**
	 * Restores every filter to its onCreate default. Saving "mtgfinder" makes the next loadGroups
	 * select all sets.
	 */
	final void resetFilters() {
		/* Reset all filters */
		rairSelected = AppUtils.fillArray(rairSelected, true);

		EditText searchCardname = (EditText) findViewById(R.id.searchCardname);
		EditText typename = (EditText) findViewById(R.id.typename);
		EditText searchGroup = (EditText) findViewById(R.id.searchGroup);
		EditText searchRule = (EditText) findViewById(R.id.searchRule);
		
		manaFilterInput.setText(AppConfig.matchModes[2]);
		manaFilterInput.setTag(2);
		
		rairInput.setText(AppConfig.rarityNamesCn[0]);
		rairInput.setTag(0);
		
		searchRule.setText("");
		searchCardname.setText("");
		typename.setText("");
		manaInput.setText("");		
		manaInput.setTag(R.id.tag_mana_mode,2);		
		searchGroup.setText("");
		
		whiteToggle.setChecked(false);
		redToggle.setChecked(false);
		greenToggle.setChecked(false);
		blackToggle.setChecked(false);
		xToggle.setChecked(false);
		blueToggle.setChecked(false);
		
		searchGroup.setText("全部");
		settings.setRemember("mtgfinder");
		
		orderInput.setTag(0);
		orderInput.setText(sortOptions[0]);
		
		// A null array means "no set filter" to both the empty check and the group clause in
		// search().
		groupSelected = null;
	}

	/* Generate search string */
	final void search() {

		// Each active filter adds a clause ending in "and ", and the final " 2>1 " closes the
		// chain. Any exception, including a cast or parse failure on a tag, is printed and nothing
		// is sent.
		try {

			EditText searchCardname = (EditText) findViewById(R.id.searchCardname);
			EditText searchRule = (EditText) findViewById(R.id.searchRule);
			String cardNameSearchWord = searchCardname.getText().toString()
					.replace(",", "，").trim();
			String typenameSearchWord = typeInput.getText().toString().trim();
			String cardManaSearchWord = manaInput.getText().toString();
			String searchRuleSearchWord = searchRule.getText().toString()
					.trim();
			
			String namePartChar = "[;；]";
			String namePartCharsub = " or ";
			// List terminators. An OR list ends with "2>3)", which is false, and an AND list ends
			// with "3>2)", which is true. Either way the dangling connector after the last term
			// leaves the result unchanged.
			String namePartCharbr = " 2>3) and ";
			
			String rulePartChar = "[;；]";
			String rulePartCharsub = " or ";
			String rulePartCharbr = " 2>3) and ";
			
			String typePartChar = "[;；]";
			String typePartCharsub = " or ";
			String typePartCharbr = " 2>3) and ";
			int filterSelected;

			/* to control if global limit extension works */
			boolean globalExtension = false;

			String searchString = "";
			
			filterSelected = Integer.parseInt(manaFilterInput.getTag().toString());
			
			/* Ignore if all search filters are empty or default */
			if (!(AppUtils.isEmpty(cardNameSearchWord)
					&& AppUtils.isEmpty(typenameSearchWord)
					&& AppUtils.isEmpty(searchRuleSearchWord)
					&& AppUtils.isEmpty(cardManaSearchWord)
					&& !(groupSelected!= null && groupSelected[0] == false) && !(rairSelected!= null && rairSelected[0] == false) && !hasColorChecked())) {
			} else {
				// Reached when every text box is empty, sets and rarity are default or null, and
				// no colour is on. Nothing is sent in that case.
				AppUtils.showToast(this, "填点什么吧...");
				return;
			}

			/* Processing Card Name */

			if (cardNameSearchWord.indexOf("+") > 0 || cardNameSearchWord.indexOf("＋") > 0) {
				// A plus sign after the first character switches to AND on '+' or '＋'. A leading
				// plus does not, because indexOf must be greater than 0.
				namePartChar = "[\\+＋]";
				namePartCharsub = " and ";
				namePartCharbr = " 3>2) and ";
			} 
			// When containsLetter is true, spaces never split. Otherwise a space after the first
			// character turns on AND splitting on plus or space.
			if (AppUtils.containsLetter(cardNameSearchWord)) {
				
			} else if (cardNameSearchWord.indexOf(" ") > 0) {
				namePartCharsub = " and ";
				namePartChar = "[\\+＋ ]";
				namePartCharbr = " 3>2) and ";
			}

			// For example, "a;b" gives "(((name like "%a%" COLLATE NOCASE) or (cname like "%a%") )
			// or ((name … "%b%"…) ) or  2>3) and ".
			String nameList[] = cardNameSearchWord.trim().split(namePartChar);

			if (!AppUtils.isEmpty(cardNameSearchWord))
				searchString += "(";
			for (String s : nameList) {
				// Double quotes are doubled because each term sits inside a double-quoted LIKE
				// literal.
				s = s.trim().replace("\"", "\"\"");
				if (!AppUtils.isEmpty(s)) {
					searchString += "((name like \"%" + s + "%\"" + " COLLATE NOCASE) or (cname like \"%"
							+ s + "%\") ) " + namePartCharsub;
				}
			}
			if (!AppUtils.isEmpty(cardNameSearchWord))
				searchString += namePartCharbr;
				/* End processing card name */

				/* Processing Rule Text */

				if (searchRuleSearchWord.indexOf("+") > 0 || searchRuleSearchWord.indexOf("＋") > 0) {

					rulePartChar = "[\\+＋]";
					rulePartCharsub = " and ";
					rulePartCharbr = " 3>2) and ";

				} 
				// Rule text uses the same splitting rules as the card name, but matches the crule
				// and rule columns.
				if (AppUtils.containsLetter(searchRuleSearchWord)) {
					
				} else if (searchRuleSearchWord.indexOf(" ") > 0) {
					rulePartCharsub = " and ";
					rulePartChar = "[\\+＋ ]";
					rulePartCharbr = " 3>2) and ";
				}

				String ruleList[] = searchRuleSearchWord.trim().split(rulePartChar);

				if (!AppUtils.isEmpty(searchRuleSearchWord))
					searchString += "(";
				for (String s : ruleList) {
					s = s.trim().replace("\"", "\"\"");
					if (!AppUtils.isEmpty(s)) {
						searchString += "((crule like \"%" + s + "%\"" + " COLLATE NOCASE) or (rule like \"%"
								+ s + "%\") ) " + rulePartCharsub;
					}
				}
				if (!AppUtils.isEmpty(searchRuleSearchWord))
					searchString += rulePartCharbr;
				/* End processing rule text */

				/* Processing Specie Name */

				if (typenameSearchWord.indexOf("+") > 0 || typenameSearchWord.indexOf("＋") > 0) {
					typePartChar = "[\\+＋]";
					typePartCharsub = " and ";
					typePartCharbr = " 3>2) and ";
				} 				
				if (AppUtils.containsLetter(typenameSearchWord)) {
					
				} else if (typenameSearchWord.indexOf(" ") > 0) {
					typePartCharsub = " and ";
					typePartChar = "[\\+＋ ]";
					typePartCharbr = " 3>2) and ";
				}

				// Type text uses the same splitting rules, but matches the type and ctype columns.
				String typeList[] = typenameSearchWord.trim().split(typePartChar);

				if (!AppUtils.isEmpty(typenameSearchWord))
					searchString += "(";
				for (String s : typeList) {
					s = s.trim().replace("\"", "\"\"");
					if (!AppUtils.isEmpty(s)) {
						searchString += "((type like \"%" + s + "%\" " + " COLLATE NOCASE) or (ctype like \"%"
								+ s + "%\")) " + typePartCharsub;
					}
				}
				if (!AppUtils.isEmpty(typenameSearchWord))
					searchString += typePartCharbr;
				/* End processing specie name */

				/* Processing Total Mana */
				if (!AppUtils.isEmpty(cardManaSearchWord)) {
					int manaModeKey = (Integer) manaInput
							.getTag(R.id.tag_mana_mode);
					// Mode indices 0 to 5 map to >, >=, =, <=, < and <>; any other value falls
					// back to =. The text shown in manaInput is ignored here and used only to
					// detect that the filter is set.
					switch (manaModeKey) {
					case 0:
						cardManaSearchWord = ">";
						break;
					case 1:
						cardManaSearchWord = ">=";
						break;
					case 2:
						cardManaSearchWord = "=";
						break;
					case 3:
						cardManaSearchWord = "<=";
						break;
					case 4:
						cardManaSearchWord = "<";
						break;
					case 5:
						cardManaSearchWord = "<>";
						break;
					default:
						cardManaSearchWord = "=";
						break;
					}
					int manaValueKey = (Integer) manaInput
							.getTag(R.id.tag_mana_value);
					// The integer value is compared with column A as a quoted literal.
					searchString += "(`A` " + cardManaSearchWord + " \""
							+ manaValueKey + "\"" + " COLLATE NOCASE)  "
							+ "and ";
					globalExtension = true;
				}
				/* End total mana */

				/* Processing all groups selected */
				if (groupSelected!= null && groupSelected[0] == true) {
					// Choosing all sets clears the remembered list, so the next loadGroups selects
					// everything.
					settings.setRemember("");
				}
				/* Processing Group Names */
				if (groupSelected!= null && groupSelected[0] == false) {
					boolean anySelected = false;
					// The scan starts at index 1, so a checked T2 entry alone counts as a
					// selection even though only indices from 2 emit codes.
					for (int i = 1; i < groupSelected.length; i++) {
						if (groupSelected[i] == true) {
							anySelected = true;
							break;
						}
					}
					if (anySelected == true) {
						searchString += "(path in ( ";
						String setCodeSearch = "";
						for (int i = 2; i < groupSelected.length; i++) {
							if (groupSelected[i] == true) {
								searchString += "'" + groupCodeArray[i - 2] + "',";
								setCodeSearch += groupCodes.get(i - 2) + ",";
							}
						}
						// The trailing 'mtgfinder' literal absorbs the last comma in the IN list,
						// and the same marker ends the remembered list.
						setCodeSearch += "mtgfinder";
						settings.setRemember(setCodeSearch);
						searchString += "'mtgfinder'" + " )) and ";
					}
				}

				/* Processing Rair Level */
				if (rairSelected != null && rairSelected[0] == false) {
					boolean anySelected = false;
					for (int i = 1; i < rairSelected.length; i++) {
						if (rairSelected[i] == true) {
							anySelected = true;
							break;
						}
					}
					if (anySelected == true) {
						searchString += "( ";
						for (int i = 1; i < rairSelected.length; i++) {
							if (rairSelected[i] == true) {
								searchString += "(rairseq = " + i + ") or ";
								
							}
						}
						// Rarity indices are ORed. For example, ticks at 1 and 3 give "( (rairseq
						// = 1) or (rairseq = 3) or  2>3)and ".
						searchString += " 2>3)and ";
					}
				}

				/* Processing Mana Types */
				if (filterSelected >= 0 && (blackToggle.isChecked() || whiteToggle.isChecked() || 
						blueToggle.isChecked() || xToggle.isChecked() || greenToggle.isChecked() || redToggle.isChecked())) {
					
					
					// Builds colour clauses on the mana column, and on N for the X toggle, from
					// filterSelected. Mode 0 means any checked colour. Mode 1 means any checked
					// colour and none unchecked. Mode 2 means all checked colours and none
					// unchecked. Mode 3 means none of the checked colours.
					String searchActions = " ";
					String colorOp = "";
					String wrongOp = "";
					String xOp = "";
					String xWrongOp = "";
					String combine = "";
									 													
					if (filterSelected == 0) {
						colorOp = "mana like {1} or ";
						xOp = " >0 or ";
						wrongOp = "";
						xWrongOp = "";
						combine = "1>2";
					}
					if (filterSelected == 1) {
						colorOp = "mana like {1} or ";
						xOp = " >0 or ";
						wrongOp = "mana not like {1} and ";
						xWrongOp = " =0 and ";
						combine = "1>2";
					}
					if (filterSelected == 2) {
						colorOp = "mana like {1} and ";
						xOp = " >0 and ";
						wrongOp = "mana not like {1} and ";
						xWrongOp = " =0 and ";
					}
					if (filterSelected == 3) {
						colorOp = "mana  not like {1} and ";
						xOp = " =0 and ";
						wrongOp = "";
						xWrongOp = "";
					}
					
					
					// White assigns rather than appends, which is harmless only because it runs
					// first and searchActions still holds " ".
					if (whiteToggle.isChecked()) {
						searchActions = " " + colorOp.replace("{1}", "'%W%'");
					}
					if (redToggle.isChecked()) {
						searchActions += colorOp.replace("{1}", "'%R%'");
					}
					if (blueToggle.isChecked()) {
						searchActions += colorOp.replace("{1}", "'%U%'");
					}
					if (blackToggle.isChecked()) {
						searchActions += colorOp.replace("{1}", "'%B%'");
					}
					if (greenToggle.isChecked()) {
						searchActions += colorOp.replace("{1}", "'%G%'");
					}
					if (xToggle.isChecked()) {
						searchActions += "N" + xOp;
					}
					// Mode 0 example with red on: "( mana like '%R%' or 1>2)and ". The false 1>2
					// absorbs the trailing "or".
					if (filterSelected == 0) {
						searchActions = "(" + searchActions;
						searchActions = searchActions + combine + ")";
						combine = "and ";
					} 
					// Mode 1 wraps the OR group the same way, then the excluded colours follow,
					// and each already ends in "and ".
					if (filterSelected == 1) {
						searchActions = "(" + searchActions;
						searchActions = searchActions + combine + ")" + " and ";
						combine = " ";
					}
					
					// For example, mode 2 with white and blue checked appends "mana not like '%R%'
					// and … mana not like '%G%' and N =0 and " after the two required likes.
					if (!whiteToggle.isChecked() &&	!AppUtils.isEmpty(wrongOp)) {
						searchActions += wrongOp.replace("{1}", "'%W%'");
					}
					if (!redToggle.isChecked() && !AppUtils.isEmpty(wrongOp) ) {
						searchActions += wrongOp.replace("{1}", "'%R%'");
					}
					if (!blueToggle.isChecked() && !AppUtils.isEmpty(wrongOp)) {
						searchActions += wrongOp.replace("{1}", "'%U%'");
					}
					if (!blackToggle.isChecked() && !AppUtils.isEmpty(wrongOp)) {
						searchActions += wrongOp.replace("{1}", "'%B%'");
					}
					if (!greenToggle.isChecked() && !AppUtils.isEmpty(wrongOp)) {
						searchActions += wrongOp.replace("{1}", "'%G%'");
					}																
					if (!xToggle.isChecked() && !AppUtils.isEmpty(wrongOp)) {
						searchActions += "N" + xWrongOp;
					}
					// combine is empty in modes 2 and 3, so their last operator's own "and " keeps
					// the chain open.
					searchActions = searchString + searchActions + combine;
					searchString = searchActions;
					globalExtension = true;
				}
				
				/* Processing Accuracy Matching */
				
				if (globalExtension == true) {
					// Any mana or colour filter also drops lands and rows whose spec is set while
					// mana is empty.
					searchString = searchString
							+ "(not (spec <> '' and mana='' )) and (type not like \"%land%\"" + "  COLLATE NOCASE) and ";
				}

				String order = "";

				int orderSelected = Integer.parseInt(orderInput.getTag()
						.toString());

				/* Processing Multiple Sort Functions */
				switch (orderSelected) {
				case 0:
					order = "";
					break;
				case 1:
					// Sorting by column A adds the same exclusion, so it can appear twice when a
					// mana or colour filter is also active. Repeating it does not change the
					// result.
					searchString = searchString
							+ "(not (spec <> '' and mana='' )) and (type not like \"%land%\"" + "  COLLATE NOCASE) and ";
					order = " order by A ";
					break;
				case 2:
					searchString = searchString
							+ "(not (spec <> '' and mana='' )) and (type not like \"%land%\"" + "  COLLATE NOCASE) and ";
					order = " order by A desc";
					break;
				case 3:
					order = " order by rairseq";
					break;
				case 4:
					order = " order by rairseq desc";
					break;
				default:
					order = "";
					break;
				}

				// Closes the last "and " of the chain with a condition that is always true.
				searchString += " 2>1 ";

				// This exact input, compared after lowercasing, replaces the whole built condition
				// with a fixed name match. The chosen order is kept.
				if (cardNameSearchWord.toLowerCase().equals("922")) {
					searchString = "((name like \"%众志成城%\"" + "  COLLATE NOCASE) or (cname like \"%众志成城%\")) and 2>1";
				}

				/* End Processing Multiple Sort Functions */

				Log.e("searchString", searchString);
				// Assumes this activity runs inside a BaseAct parent. If that parent has no
				// handler, nothing is sent.
				BaseAct parentActivity = (BaseAct) getParent();
				if (parentActivity.searchHandler != null) {

					Message msg = new Message();
					Bundle data = new Bundle();

					hideKeyboardById(R.id.searchCardname);

					// The receiver gets the WHERE condition under "search" and the ORDER BY suffix
					// (possibly empty) under "order".
					data.putString("search", searchString);
					data.putString("order", order);

					msg.setData(data);
					parentActivity.searchHandler.sendMessage(msg);
				}

		} catch (Exception ee) {

			ee.printStackTrace();
		}
	}

	private void search(View v) {
		search();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.b.d.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads sets on every resume, so the summary follows the remembered list saved by the
		// last search.
		loadGroups(true);
		com.a.b.d.a(this);
	}
}
