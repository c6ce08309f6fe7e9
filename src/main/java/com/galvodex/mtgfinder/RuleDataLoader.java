/*
 * Checks whether the rule tables in the card database hold fewer rows than expected and, if so,
 * shows a cancellable progress dialog and starts a RuleImportThread. needsUpdate creates the
 * cardrule, rule and ruletitle tables when they are missing, then compares their row counts with
 * the expected minimums. It returns false while the static importing flag is set. showImportDialog
 * builds the dialog and keeps its progress bar for ProgressHandler to update from the progress
 * field. It also wires the cancel button to CancelImportListener and then starts the thread.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.galvodex.mtgfinder.tools.CardDatabase;

public class RuleDataLoader {
	Context context;
	Dialog progressDialog;
	AlertDialog.Builder progressBuilder;
	Handler progressHandler;
	ProgressBar progressBar;

	int counter;
	int progress;
	boolean cancelled;

	/**
	 * This flag is static, so setting it skips the check for every loader until it is cleared.
	 */
	static Boolean importing = false;
	CardDatabase database;
	// 数据完整时各表应有的最少条数 (the rows of assets cardrule.dat and rule.dat)
	int expectedCardRules = 10;
	int expectedRules = 68;
	int expectedRuleTitles = 32;
	private String statusText = "";

	public RuleDataLoader(Context context) {
		counter = 0;
		cancelled = false;
		progressHandler = new ProgressHandler(this);

		this.context = context;
	}

	private void startImport() {
		Thread thread = new RuleImportThread(this);
		thread.start();
	}

	/**
	 * Creates the database on first use and reopens it when closed; both checks call this before
	 * touching any table.
	 */
	final void openDatabase() {
		if (database == null)
			database = new CardDatabase(context);
		if (!database.isOpen())
			database.open();
	}

	/**
	 * 判断卡牌综合规则是否存在更新
	 */
	final Boolean cardRuleNeedsUpdate() {
		try {
			openDatabase();
			new Message();

			Boolean hasCardRuleTable = database.tableExists("cardrule");
			if (!hasCardRuleTable)
				database.execute("CREATE TABLE [cardrule] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, [setname] VARCHAR(20),[cname]  VARCHAR(60),"
						+ "[name] VARCHAR(60),[seq] int(4),[crule]varchar(2048),[rule]varchar(2048) );");

			int max = database.queryCount("select count(*) from cardrule;");
			Log.i("max", max + "" + expectedCardRules);
			// With 9 card rule rows against the expected 10, the card rules are reported as
			// needing an update.
			if (max < expectedCardRules)
				return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, such as a failed create or count, is reported as no update needed.
		return false;
	}

	/**
	 * 判断规则库存在更新
	 */
	final Boolean ruleNeedsUpdate() {
		try {
			openDatabase();
			new Message();

			Boolean hasRuleTable = database.tableExists("rule");
			if (!hasRuleTable)
				database.execute("CREATE TABLE [rule] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, [title] VARCHAR(100),"
						+ "[data]  VARCHAR(4096),[parenttitle]  INTEGER);");
			Boolean hasRuleTitleTable = database.tableExists("ruletitle");
			if (!hasRuleTitleTable)
				database.execute("CREATE TABLE [ruletitle] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, [title] INTEGER,[data] VARCHAR(256),[parenttitle] INTEGER);");

			int maxtitle = database.queryCount("select count(*) from ruletitle;");
			int max = database.queryCount("select count(*) from rule;");
			Log.i("max", maxtitle + "," + max + ":" + expectedRuleTitles + ","
					+ expectedRules);
			// One table below its minimum is enough: 68 rule rows with only 31 titles still
			// returns true.
			if (max < expectedRules || maxtitle < expectedRuleTitles)
				return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 判断规则数据是否需要导入到数据库中
	public Boolean needsUpdate() {
		if (!importing) {
			// Because of short-circuit evaluation, when the rule tables need an update,
			// cardRuleNeedsUpdate is not called, and the cardrule table is not created here.
			if (ruleNeedsUpdate() || cardRuleNeedsUpdate()) {
				return true;
			}
		}
		return false;
	}

	public void showImportDialog() {
		progressBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.UserDialog));

		progressBuilder.setTitle("规则入库中,请耐心等候...");

		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		progressBar.setMax(100);

		progressBuilder.setView(view);
		progressBuilder.setNegativeButton("取消", new CancelImportListener(this));
		progressDialog = progressBuilder.create();
		progressDialog.show();

		// The thread starts only after the dialog and progress bar exist, since ProgressHandler
		// writes progress into that bar.
		startImport();

	}

}
