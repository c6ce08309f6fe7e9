/*
 * Browses a rules database as a stack of navigation levels held in entries, whose last element is
 * the current one. initViews opens the database and seeds a Root level with parentId 0. Taps push
 * a Sub level and then a Data level, each with a parentId looked up in the ruletitle table, and a
 * keyword search pushes a Data level that carries the keyword. Every push or pop is followed by
 * notifyDataSetChanged on the adapter. The Back key pops one level, and the activity only handles
 * Back by default once the Root level is on top.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleActivity extends Activity {

	AppSettings settings;
	CardDatabase database;
	ListView ruleListView;
	
	RuleAdapter adapter;
	
	/**
	 * Navigation stack. initViews leaves exactly one Root entry at index 0, and onKeyDown never
	 * pops a Root entry, so those paths never leave the stack empty for currentEntry().
	 */
	ArrayList<RuleQuery> entries;
	String searchText;
	int pendingScrollPosition;

	public RuleActivity() {
		this.entries = new ArrayList<RuleQuery>();
		this.searchText = "";
		this.pendingScrollPosition = 0;
		this.selectedIndex = -1;

		this.savedPosition = 0;
	}

	/**
	 * Creates the database on first use and reopens it if it was closed, so repeated calls reuse
	 * one instance.
	 */
	private void initDatabase() {
		if (database == null)
			database = new CardDatabase(this);
		if (!database.isOpen())
			database.open();
	}

	/**
	 * Pushes one level below the current entry. pos is the tapped row, used as an SQL offset
	 * ("limit pos,1") among the child titles of the current parentId, ordered by id. For example,
	 * tapping row 2 under parentId 0 reads the third child title, which becomes the new parentId.
	 * A Root entry pushes a Sub level, a Sub entry pushes a Data level, and a Data entry changes
	 * nothing.
	 */
	void pushRuleTitle(int pos) {
		try {
			if (currentEntry().type == ScopeLevel.Root) {
				int id = database.queryCount("select title from ruletitle where parenttitle=" + currentEntry().parentId +
						" order by id limit " + pos + ",1;");
				RuleQuery query = new RuleQuery(RuleActivity.this);
				query.type = ScopeLevel.Sub;
				query.parentId = id;
				// Kept so that onKeyDown can copy it into savedPosition when this level is popped.
				query.position = pos;
				entries.add(query);
				this.adapter.notifyDataSetChanged();
	 			ruleListView.setSelection(0);
			} else if (currentEntry().type == ScopeLevel.Sub) {
				int title = database.queryCount("select title from ruletitle where parenttitle=" + currentEntry().parentId + " order by id limit " + pos + ",1;");
				RuleQuery query = new RuleQuery(this);
				query.type = ScopeLevel.Data;
				query.parentId = title;
				query.position = pos;
				entries.add(query);
				adapter.notifyDataSetChanged();
				ruleListView.setSelection(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtils.showToast(this, "发生错误，请重试。");
		}
	}

	/**
	 * Pushes a Sub level directly under a top-level title. index picks the title among the
	 * children of parent 0, while pos is only stored as the return position, so the two can
	 * differ.
	 */
	void pushTitleAt(int pos, int index) {
		try {
			RuleQuery query = new RuleQuery(RuleActivity.this);
			query.type = ScopeLevel.Sub;
			query.parentId  = database.queryCount("select title from ruletitle where parenttitle=0 order by id limit " + index + ",1;");
			query.position = pos;
			entries.add(query);
			adapter.notifyDataSetChanged();
			ruleListView.setSelection(0);
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtils.showToast(this,  "发生错误，请重试。");
		}
	}

	/**
	 * Jumps to a rule given its number string, such as "702.19b". A value with no dot gets ".1"
	 * appended, so "702" becomes "702.1". The regex captures up to four leading digits as the
	 * parent, here 702, and parent stays 0 if nothing matches. The rule id comes from a
	 * case-insensitive title match. index counts the rules of that parent with smaller ids, which
	 * is the rule's row within the pushed Data level.
	 */
	void pushRuleData(int pos, String value) {
		try {
			RuleQuery query = new RuleQuery(RuleActivity.this);
			int parent = 0;
			value = value.indexOf(".") < 0 ? value + ".1" : value;
			Pattern pattern = Pattern.compile("(\\d{1,4}).\\d{1,2}\\w{0,1}");
			Matcher matcher = pattern.matcher(value);
			if (matcher.find()) {
				parent = Integer.parseInt(matcher.group(1));
			}

			query.type  = ScopeLevel.Data;

			// double quotes are doubled so the value stays inside the SQL literal
			int id = database.queryCount("select id from rule where (title=\"" + value.replace("\"", "\"\"") + "\" COLLATE NOCASE) order by id limit 0,1;");

			int index = database.queryCount("select count(*) from rule where id<" + id + " and parenttitle=" + parent + " order by id");

			query.parentId = parent;
			query.position = pos;
			entries.add(query);
			adapter.notifyDataSetChanged();
			// Posted rather than called directly, so the scroll runs after the list handles the
			// data change above.
			this.ruleListView.post(new ScrollToPositionTask(this, index));
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtils.showToast(this,  "发生错误，请重试。");
		}
	}

	/**
	 * Counts rules whose data contains the keyword anywhere, since the LIKE pattern has % on both
	 * sides. With zero hits only a toast is shown and the stack is unchanged. Otherwise a Data
	 * level with parentId 0 and the keyword is pushed.
	 */
	void searchRules(String keyword) {
		try {
			currentEntry();
			// double quotes are doubled so the keyword stays inside the SQL literal
			int count = database.queryCount("select count(*) from rule where data like \"%" + keyword.replace("\"", "\"\"") + "%\"");
			if (count == 0) 
			{
				AppUtils.showToast(this, "没有搜索到结果。", true);
			}
			else
			{
				AppUtils.showToast(this, "搜索到 " + count + " 个章节包含此关键字。", true);

				RuleQuery query = new RuleQuery(RuleActivity.this);

				query.keyword = keyword;
				query.type  = ScopeLevel.Data;
				query.parentId = 0;
				entries.add(query);

				adapter.notifyDataSetChanged();
				ruleListView.setSelection(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtils.showToast(this,  "发生错误，请重试。");
		}
	}

	/**
	 * Sets or clears only FLAG_FULLSCREEN on the window's current attributes and leaves the other
	 * flags as they were.
	 */
	private void setFullScreen(boolean val) { 
		final WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
		if (val) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
		} else {
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN; 
		}
		getWindow().setAttributes(attrs); 
	}

	private int selectedIndex;
	int savedPosition;

	/**
	 * Clears the stack down to a single Root entry before the adapter is created, so the adapter
	 * starts with the Root level on top.
	 */
	private void initViews() {
		this.settings = new AppSettings(this);
		this.initDatabase();

		this.entries.clear();

		RuleQuery query = new RuleQuery(RuleActivity.this);
		query.type = ScopeLevel.Root;
		query.parentId = 0;
		this.entries.add(query);

		this.adapter = new RuleAdapter(this, this);

		this.ruleListView = (ListView)this.findViewById(R.id.ruleListView);
		this.ruleListView.setAdapter(this.adapter);
		this.ruleListView.setFastScrollEnabled(true);

		this.ruleListView.setOnScrollListener(new EmptyScrollListener(this));
		this.ruleListView.setOnItemClickListener(new RuleItemClickListener(this));
	}

	/**
	 * Throws if the stack is empty, so every caller relies on the Root entry that initViews adds.
	 */
	final RuleQuery currentEntry() {
		return entries.get(entries.size() - 1);
	}

	private void popEntry() {
		entries.remove(entries.size() - 1);
	}

	public void goBack(View view)
	{
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setFullScreen(AppConfig.fullScreen.booleanValue());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		this.initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rule, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			RuleQuery entry = currentEntry();
			// Saved from the entry about to be popped, which holds the row that was tapped to open
			// it, so the parent list can be scrolled back there. When Root is on top, the default
			// Back handling runs instead.
			savedPosition = entry.position;
			if (entry.type == ScopeLevel.Root) {
				return super.onKeyDown(keyCode, event);
			}
			popEntry();
			adapter.notifyDataSetChanged();
			ruleListView.post(new ScrollToSavedPositionTask(this));
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Shows a keyword dialog prefilled with searchText. KeywordSearchListener receives the
	 * EditText so it can read the text when the user confirms.
	 */
	public void search(View view) {
		final EditText editText = new EditText(this); 
		editText.setText(searchText);
		editText.setFocusable(true);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		
		AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog))
		.setTitle("请输入关键词")
		.setView(editText)
		.setPositiveButton("确定", new KeywordSearchListener(this, editText))
		.setNegativeButton("取消", null)
		.show();
		
		// Attached after show() because the listener needs the created dialog. selectAll makes
		// typing replace the old keyword.
		editText.setOnFocusChangeListener(new RuleSoftInputFocusListener(this, alertDialog));
		editText.selectAll();
	}
}
