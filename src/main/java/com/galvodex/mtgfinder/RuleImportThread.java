/*
 * Worker thread that loads bundled rule text from the assets into the database through a
 * RuleDataLoader. It first adds the expected row counts to counter, then replays cardrule.dat as
 * replace statements and parses rule.dat into ruletitle and rule rows, posting a percentage to
 * progressHandler after each row. Clearing the static importing flag stops both loops early; at
 * the end it dismisses the progress dialog and clears the flag.
 */
package com.galvodex.mtgfinder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.galvodex.mtgfinder.tools.AppUtils;

class RuleImportThread extends Thread {
	final RuleDataLoader importer;

	RuleImportThread(RuleDataLoader importer) {
		this.importer = importer;
	}

	/**
	 * Rows attempted so far across both files; divided by counter to get the percentage.
	 */
	int processedCount = 0;

	@Override
	public void run() {
		RuleDataLoader.importing = true;
		if (importer.ruleNeedsUpdate()) {
			// counter is only added to here, so it has to start at zero for correct percentages;
			// e.g. counter 2000 with processedCount 500 gives progress 25.
			importer.counter += importer.expectedRules
					+ importer.expectedRuleTitles;
		}
		if (importer.cardRuleNeedsUpdate()) {
			importer.counter += importer.expectedCardRules;
		}
		if (importer.cardRuleNeedsUpdate()) {
			try {
				importer.openDatabase();
				InputStream is = importer.context.getResources().getAssets()
						.open("cardrule.dat");
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader bufr = new BufferedReader(isr);
				String line = null;
				while ((line = bufr.readLine()) != null) {
					if (AppUtils.isEmpty(line))
						continue;
					// Each non-empty line is a ready-made value list; replace into replaces any
					// row that conflicts on a unique key, so a rerun does not add duplicates.
					String sql = "replace into [cardrule] values("
							+ line.trim() + ");";
					try {
						processedCount++;
						if (importer.importing) {
							// A failing statement is printed and skipped but still counts toward
							// progress.
							importer.progress = processedCount * 100
									/ importer.counter;
							importer.progressHandler.sendEmptyMessage(1);
							importer.database.execute(sql);
						} else {
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				bufr.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (importer.ruleNeedsUpdate()) {
			try {
				InputStream is = importer.context.getResources().getAssets()
						.open("rule.dat");
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader bufr = new BufferedReader(isr);
				String line = null;
				String ruleBody = "";
				String ruleNum = "";
				int rule = 0;
				int index = 0;
				int ruleIndex = 0;

				while ((line = bufr.readLine()) != null && importer.importing) {
					if (AppUtils.isEmpty(line))
						continue;
					// Title lines look like #302 followed by text: 302 is the order and 302/100 =
					// 3 is the rule group, while orders below 100 get group 0.
					if (line.indexOf("#") >= 0) {
						Pattern r = Pattern
								.compile("#(\\d{1,4}).(.*)");
						Matcher m = r.matcher(line);
						if (m.find()) {
							try {
								int ruleOrder = Integer.parseInt(m.group(1)
										.toString().trim());
								rule = ruleOrder >= 100 ? ruleOrder / 100
										: 0;
								String sql = "replace into [ruletitle] values("
										+ index++ + "," + ruleOrder + ",\""
										+ m.group(2).toString().trim() + "\","
										+ rule + ");";
								processedCount++;
								importer.database.execute(sql);
								importer.progress = processedCount * 100
										/ importer.counter;
								importer.progressHandler.sendEmptyMessage(1);
								ruleBody = "";
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						Pattern r = Pattern
								.compile("^(\\d{1,3}).\\d{1,3}[\\w.]$");
						Matcher m = r.matcher(line);
						if (m.find()) {
							String sql = "";
							if (ruleBody.length() > 0) {
								try {
									sql = "replace into [rule] values("
											+ ruleIndex++
											+ ",\""
											+ ruleNum
											+ "\",\""
											+ ruleBody
											+ "\","
											+ rule
											+ ");";
									importer.database.execute(sql);
									processedCount++;
									importer.progress = processedCount * 100
											/ importer.counter;
									importer.progressHandler.sendEmptyMessage(1);
								} catch (Exception e) {
									e.printStackTrace();
								}
								ruleBody = "";
							}
							if (ruleBody.length() == 0) {
								if (line.lastIndexOf(".") + 1 == line.length()) {
									ruleNum = line.substring(0, line.length() - 1);
								} else {
									ruleNum = line;
								}
								rule = Integer.parseInt(m.group(1).toString());
							}
							continue;
						}
						boolean match = false;
						// Lines that start with a number, any character and a space, such as 100.
						// General, are skipped.
						Pattern r2 = Pattern.compile("^\\d{1,3}. ");
						Matcher m2 = r2.matcher(line);
						if (m2.find()) {
							match = true;
						}
						if (match) {
							continue;
						}
						// Any other line is body text: the current rule number is stripped out and
						// the rest is appended with CRLF.
						line = line.replace(ruleNum + ".", "").replace(ruleNum,
								"").trim();
						if (!AppUtils.isEmpty(line.trim()))
							ruleBody += line.replace(ruleNum + ".", "")
									.replace(ruleNum, "").trim() + "\r\n";
					}
				}
				bufr.close();
				// Store the rule body still pending when reading stops
				if (ruleBody.length() > 0) {
					// ruleIndex++ leaves ruleIndex at the next unused index.
					String sql = "replace into [rule] values(" + ruleIndex++
							+ ",\"" + ruleNum + "\",\"" + ruleBody + "\","
							+ rule + ");";
					processedCount++;
					try {
						importer.database.execute(sql);
						importer.progress = processedCount * 100
								/ importer.counter;
						importer.progressHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					// The pre-increment gives this fixed row an index one above the next unused
					// one; its rule group is 600.
					String sql = "replace into [rule] values(" + ++ruleIndex
							+ ",\"600.0\",\"总则 General\"," + 600 + ");";
					importer.database.execute(sql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached whether the loops ran to the end or were stopped early.
		importer.progressDialog.dismiss();
		RuleDataLoader.importing = false;
	}
}
