/*
 * Shows statistics for one group of cards as a chart. It reads the group's id from the launching
 * intent and queries the local card database. onCreate wires the views, opens the database and
 * calls loadChart, which branches on chartMode. The cost mode builds an XY dataset of non-land
 * card counts per cost. The rarity, type, colour and land modes each tally rows into a count array
 * and turn every nonzero bucket into a labelled entry paired with its own colour object. Helper
 * methods turn mana text into colour bit masks (W=1, U=2, B=4, R=8, G=16, plus 32 for {1} in the
 * land mode) and map masks or bucket indices to colours and labels.
 */
package com.galvodex.mtgfinder;

import a.a.b_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvodex.mtgfinder.filter.CardTables;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import java.util.ArrayList;
import java.util.List;

public class StatActivity extends Activity{

	/**
	 * Created and opened lazily by initDatabase. Every chart query goes through its runQuery, and
	 * each returned cursor is closed in that branch's finally block.
	 */
	CardDatabase dbHelper;
	AppSettings helper;
	/*! The chart view. */
	b_2 chartView;
	
	/**
	 * Filled from the intent in onCreate and only read through groupIdLiteral.
	 */
	private String groupId="";
	TextView titleView;
	private TextView descriptionView;
	LinearLayout chartContainer;
	//解析魔法数需要
	private int parseManaCost(String manaCost)
	{
		//W = 1, U = 2, B = 4, R = 8, G = 16, {1} = 32; -1 when none is found
		int mask = 0;
		Boolean white = false;
		Boolean blue = false;
		Boolean black = false;
		Boolean red = false;
		Boolean green = false;
		Boolean colorless = false;
		// Upper-casing first lets lower-case tokens such as "{w}" match. Only the exact tokens
		// {W}, {U}, {R}, {G}, {B} and {1} count, so generic costs like {2} set no bit. Example:
		// "{2}{w}{u}" gives 1 + 2 = 3, "{1}" alone gives 32, and text with none of the tokens
		// returns -1, which the land tally treats as its "other" bucket.
		manaCost = manaCost.toUpperCase();
		if(manaCost.indexOf("{W}")>=0)
			white = true;
		if(manaCost.indexOf("{U}")>=0)
			blue = true;
		if(manaCost.indexOf("{R}")>=0)
			red = true;
		if(manaCost.indexOf("{G}")>=0)
			green = true;
		if(manaCost.indexOf("{B}")>=0)
			black = true;
		if(manaCost.indexOf("{1}")>=0)
			colorless = true;

		// Each Math.pow term is an exact power of two, so the additions act like OR-ing bits 0 to
		// 5. A colour repeated in the text still adds its bit once, because the flags are
		// booleans.
		if(white)
			mask += (int)Math.pow(2,0);
		if(blue)
			mask += (int)Math.pow(2,1);
		if(black)
			mask += (int)Math.pow(2,2);
		if(red)
			mask += (int)Math.pow(2,3);
		if(green)
			mask += (int)Math.pow(2,4);
		if(colorless)
			mask +=(int)Math.pow(2,5);
		
		if(!white && !blue && !black && !red && !green && !colorless)
			mask = -1;
		
		return mask;
	}
	//根据mask获取颜色
	private int colorForMask(int mask) {
		// Starts from the pale yellow returned for mask 0 and also kept for masks with no bit in
		// 0-4, such as 32; bits above 4 are never read. For a single colour the first assignment
		// stands, because later branches only set color while count is still 0.
		int count = 0;
		int color = Color.rgb(255, 255, 204);

		if (mask == 0)
			return color;

		Boolean white = false;
		Boolean blue = false;
		Boolean red = false;
		Boolean green = false;
		Boolean black = false;

		if ((mask >> 0 & 1) == 1) {
			color = Color.WHITE;
			white = true;
			count++;
		}
		if ((mask >> 1 & 1) == 1) {
			if (count == 0)
				color = Color.BLUE;
			blue = true;
			count++;
		}
		if ((mask >> 2 & 1) == 1) {
			if (count == 0)
				color = Color.rgb(102, 102, 102);
			black = true;
			count++;
		}
		if ((mask >> 3 & 1) == 1) {
			if (count == 0)
				color = Color.rgb(255, 51, 102);
			red = true;
			count++;
		}
		if ((mask >> 4 & 1) == 1) {
			if (count == 0)
				color = Color.rgb(102, 255, 102);
			green = true;
			count++;
		}
		//多重
		if (count == 2) {
			if (white && red)
				color = Color.rgb(255, 153, 153);
			else if (black && green)
				color = Color.rgb(102, 153, 102);
			else if (black && blue)
				color = Color.rgb(153, 0, 204);
			else if (green && white)
				color = Color.rgb(204, 255, 204);
			else if (white && black)
				color = Color.rgb(204, 204, 204);
			else if (green && red)
				color = Color.rgb(204, 255, 102);
			else if (blue && red)
				color = Color.rgb(204, 153, 0);
			else if (white && blue)
				color = Color.rgb(102, 204, 255);
			else if (black && red)
				color = Color.rgb(153, 102, 102);
			else if (green && blue)
				color = Color.rgb(0, 255, 204);
		}
		// Three or more colours all map to Color.YELLOW. The colour mode of loadChart compares
		// against this exact value to pool those masks into one multicolour entry.
		if (count >= 3)
			color = Color.YELLOW;

		return color;
	}
	//获取mask里面包含的颜色
	private int parseColorMask(String manaCost) {
		// mask 结果: W = 1, U = 2, B = 4, R = 8, G = 16

		int mask = 0;

		Boolean white = false;
		Boolean blue = false;
		Boolean black = false;
		Boolean red = false;
		Boolean green = false;
		// Unlike parseManaCost, this matches bare letters anywhere in the text rather than braced
		// tokens, and it never returns -1. Text with none of the five letters gives 0, which
		// colorForMask and colorMaskName treat as colourless. Results stay within 0..31, so they
		// always index the colour mode's 128-slot arrays. Example: "{2}{B}{B}" gives 4.
		manaCost = manaCost.toUpperCase();
		if (manaCost.indexOf("W") >= 0)
			white = true;
		if (manaCost.indexOf("U") >= 0)
			blue = true;
		if (manaCost.indexOf("R") >= 0)
			red = true;
		if (manaCost.indexOf("G") >= 0)
			green = true;
		if (manaCost.indexOf("B") >= 0)
			black = true;

		if (white)
			mask += (int) Math.pow(2, 0);
		if (blue)
			mask += (int) Math.pow(2, 1);
		if (black)
			mask += (int) Math.pow(2, 2);
		if (red)
			mask += (int) Math.pow(2, 3);
		if (green)
			mask += (int) Math.pow(2, 4);

		return mask;
	}

	//根据mask获取颜色名称
	private String colorMaskName(int mask) {
		// Mask 0 yields the colourless label. Otherwise one label per set bit from 0 to 4 is
		// appended in W, U, B, R, G order, so mask 5 gives the white label followed by the black
		// one.
		String tmpColor = "";

		if (mask == 0)
			tmpColor = "无色";
		if ((mask >> 0 & 1) == 1)
			tmpColor += "白";
		if ((mask >> 1 & 1) == 1)
			tmpColor += "蓝";
		if ((mask >> 2 & 1) == 1)
			tmpColor += "黑";
		if ((mask >> 3 & 1) == 1)
			tmpColor += "红";
		if ((mask >> 4 & 1) == 1)
			tmpColor += "绿";
		return tmpColor;
	}
	
	/**
	 * Parsing to long and back means only a plain integer literal is concatenated into the SQL
	 * text; surrounding whitespace is trimmed first. A blank or non-numeric id throws
	 * NumberFormatException inside each chart branch's try block. That branch's catch logs it, and
	 * its counts stay at zero.
	 */
	private String groupIdLiteral() {
		return String.valueOf(Long.parseLong(groupId.trim()));
	}

	/**
	 * Can be called repeatedly: it reuses an existing helper and only opens it when it is not
	 * already open.
	 */
	private void initDatabase(){
		if(dbHelper==null)
			dbHelper = new CardDatabase(this);
		if(!dbHelper.isOpen()){
			dbHelper.open();		
		}
	}
	/**
	 * Has the single View parameter that an android:onClick handler needs; it just finishes this
	 * activity.
	 */
	public void goBack(View v){
		finish();
	}
	/**
	 * graphChange indexes these titles by chartMode.ordinal(), so their order must follow
	 * StatMode's declaration order for the checked item to match the current mode. onCreate shows
	 * entry 0 while chartMode starts as Cost.
	 */
	String[] chartTitles = new String[]{"法力曲线","颜色分布","类别分布","稀有分布","地牌统计"};
	String[] menuItems = new String[]{"保存图片","发送"};
	/**
	 * Selects which branch of loadChart runs; it defaults to Cost.
	 */
	StatMode chartMode = StatMode.Cost;

	private int rarityIndex(String rarity) {
		// Scans AppConfig.rarityNames from index 1 and returns the match position minus one, so a
		// match at index 3 yields 2. With no match it returns length - 1, the last slot of the
		// count arrays sized by that table. A null rarity throws from equals, and loadChart's
		// catch then ends the rarity loop.
		int rarityID = AppConfig.rarityNames.length - 1;// unkown
		for (int i = 1; i < AppConfig.rarityNames.length; i++) {
			if (rarity.equals(AppConfig.rarityNames[i])) {
				rarityID = i - 1;
				break;
			}
		}
		return rarityID;
	}
	private int typeIndex(String type) {
		// Only typeNames[0..6] are tried, in order, with a substring test, so a type line
		// containing several names takes the lowest matching index. Anything else lands at
		// chineseTypeNames.length - 2.
		int typeID = CardTables.chineseTypeNames.length - 1 - 1;// unkown

		for (int i = 0; i <= 6; i++) {
			if (type.indexOf(CardTables.typeNames[i]) >= 0) {
				typeID = i;
				break;
			}
		}
		return typeID;
	}
	public void graphChange(View v){
		// The dialog is themed through a ContextThemeWrapper and pre-checks the entry for the
		// current mode. It hands the choice to a StatModeChoiceListener built on this activity,
		// while the negative button only dismisses.
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog))
		.setTitle("请选择模式").setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(chartTitles, chartMode.ordinal(),
		    new StatModeChoiceListener(this))
		    .setNegativeButton("取消",null)
		    .show();        
	}
	
	/**
	 * Get the XY dataset
	 * 
	 * @param titles
	 *          the series titles
	 * @param xValues
	 *          the xValues
	 * @param yValues
	 *          the yValues
	 * @return the xy dataset
	 */
	protected a.a.b.d buildDataSet(String[] titles,
			List xValues, List yValues) {
		a.a.b.d dataset = new a.a.b.d();
		// Always passes series type 0 to addSeries.
		addSeries(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	/**
	 * Builds an XY multiple renderer.
	 * 
	 * @param colors
	 *          the series rendering colors
	 * @param styles
	 *          the series point styles
	 * @return the XY multiple renderer
	 */
	protected a.a.c.d buildRenderer(int[] colors,
			a.a.a.m[] styles) {
		a.a.c.d renderer = new a.a.c.d();
		// setRenderer adds one per-series object to the fresh renderer for each colour given.
		setRenderer(renderer, colors, styles);
		return renderer;
	}
	/**
	 * Reset to 0 at the start of the colour and land branches of loadChart. Only the colour branch
	 * adds to it.
	 */
	int multiColorCount = 0;
	public void loadChart(){
		// Default help text for every mode; the colour and land branches replace it below.
		descriptionView.setText("1.长按图表可以弹出快捷菜单(其他类型图表同理)。\n2.图表支持拖拽移动、放大缩小。\n3.只统计主牌，不统计备牌。\n\n");
		if (chartMode == StatMode.Cost) {
			
			Cursor cursor = null;
			// Upper value for the count axis. It starts at 5, and whenever a cost total exceeds
			// it, it becomes that total plus 3. Example: totals 3 then 7 give 10.
			int maxCount = 5;
			
			List xValues = new ArrayList();
			List yValues = new ArrayList();

			int maxMana = 0;
			List manaList = new ArrayList();
			List countList = new ArrayList();

			String title = "Water Temperature";
			a.a.b.e series = new a.a.b.e(title);

			Boolean first = true;
			try {
				String sqlStr;
				// Land cards are excluded case-insensitively. Counts are summed per value of
				// column a in ascending order, which the gap filling below relies on.
				sqlStr = "select sum(groupcard.number),a from groupcard left join magicdata on groupcard.cpic=magicdata.cpic where groupcard.groupid=" + groupIdLiteral()+
						" and state>=0 and (magicdata.type not like \"%Land%\"  COLLATE NOCASE ) group by a order by a";
				cursor = dbHelper.runQuery(sqlStr);
				if (cursor.moveToFirst()) {
					do {
						int sum = cursor.getInt(0);
						int mana = cursor.getInt(1);
						//曲线从0开始
						if(first)
						{
							first = false;
							if(mana != 0)
							{
								manaList.add(0);
								countList.add(0);
							}
						}
						//缺少的法力值补0
						for (int i = maxMana + 1; i < mana; i++) {
							manaList.add(i);
							countList.add(0);
						}
						//添加总数
						manaList.add(mana);
						maxMana = mana;

						if(sum> maxCount)
							maxCount = sum + 3;
						
						countList.add(sum);
					} while (cursor.moveToNext());
				}

				
			} catch (Exception e) {
				// A failed query is only logged. The lists keep whatever rows were read, and the
				// chart is still built from them.
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			// A list shorter than 8 gets one extra point at the next cost with count 0; because
			// the costs are contiguous from 0, that cost equals the list size. In the example
			// above the list grows from 5 to 6 entries, ending at (5, 0).
			if(manaList.size() < 8)
			{
				manaList.add(manaList.size());
				countList.add(0);
			}
			double[] xV = new double[manaList.size()];
			double[] yV = new double[manaList.size()];
			// The same points go into the manually built series and into the arrays later given to
			// buildDataSet. The casts unbox the Integer values held in the raw lists.
			for (int k = 0; k < manaList.size(); k++) {
				xV[k] = (int) manaList.get(k);
				yV[k] = (int) countList.get(k);
				series.a(xV[k], yV[k]);
			}
			xValues.add(xV);
			yValues.add(yV);
			int[] colors = new int[] { Color.rgb(200, 150, 110) };
			a.a.a.m[] styles = new a.a.a.m[] {a.a.a.m.POINT};
			String[] titles = new String[] { "mana" };
			
			a.a.c.d renderer = buildRenderer(colors, styles);
			renderer.g(5.5f);
			int length = renderer.c();
			for (int i = 0; i < length; i++) {
				a.a.c.f pt = (a.a.c.f) renderer.a(i);
				pt.b(5f);
				pt.c(false);
			}

			applyAxisSettings(renderer, "data", "test", "test", 0.5, 12.5, 0, 40,
					Color.LTGRAY, Color.LTGRAY);
			renderer.f(false);
			renderer.p(12);
			renderer.r(10);

			renderer.e(true);
			renderer.a(Paint.Align.RIGHT);
			renderer.b(Paint.Align.RIGHT);
			
			renderer.h(true);
			renderer.a(new double[] { -40, 50, -30, 70 });
			renderer.b(new double[] { -40, 50, -30, 70 });
			renderer.e(0.5);

			a.a.c.f seriesRenderer = new a.a.c.f();
			seriesRenderer.a(Color.argb(250, 0, 210, 250));
			seriesRenderer.a(true);

			a.a.b.d dataset = buildDataSet(titles, xValues, yValues);
			dataset.a(0, series);
			renderer.a(0, seriesRenderer);
			String[] types = new String[] { "Bar", "Cubic" };

			renderer.a("法力曲线");
			renderer.b("法力");
			renderer.c("数量");
			renderer.b(true);
			
			// These reuse the double setters that applyAxisSettings calls with xMin, xMax, yMin
			// and yMax. They replace its 0.5, 12.5, 0 and 40 with values fitted to the data: -0.5,
			// manaList.size() + 1, 0 and maxCount. The three string setters above likewise replace
			// the titles passed to it.
			renderer.a(-0.5);
			renderer.b((double) (manaList.size() + 1));
			renderer.c(0.0);
			renderer.d((double) maxCount);
			renderer.e(true);
			renderer.g(false);
			renderer.p(0);
			// Labels every integer position from 0 up to manaList.size() with its own number. The
			// second loop only runs when the list holds 8 or more entries.
			for (int i = 0; i < 8; i++)
				renderer.a(i, i + "");
			for (int i = 8; i <= manaList.size(); i++)
				renderer.a(i, i + "");

			renderer.h(false);
			
			// Chart text sizes are taken from the title view's current text size.
			float textSize = titleView.getTextSize();
			renderer.e(textSize);
			renderer.a(textSize);
			renderer.f(textSize);
			renderer.b(textSize);
			renderer.c(textSize);
			
			renderer.f(false);
			renderer.g(true);
			// This four-int array replaces the { 20, 30, 15, 20 } one set in setRenderer and
			// scales with the text size. Example: a 40 px title gives 100, 100, 100, 40.
			renderer.a(new int[] { (int)(textSize *2.5), (int)(textSize *2.5), (int)(textSize*2.5), (int)textSize });

			renderer.a(true);
			renderer.b(Color.BLACK);

			// loadChart only adds views to the container; onCreate empties it before the first
			// call.
			chartView = a.a.a_2.a(StatActivity.this, dataset, renderer, types);
			chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		}
		if (chartMode == StatMode.Rairly) {
			// Counts are keyed by rarityIndex, whose results run from 0 to rarityNames.length - 1,
			// so they fit these arrays. Each row adds its card number to its bucket.
			boolean[] hasData = new boolean[AppConfig.rarityNames.length];
			int[] dataCount = new int[AppConfig.rarityNames.length];
			for (int i = 0; i < dataCount.length; i++) {
				dataCount[i] = 0;
				hasData[i] = false;
			}
			List countList = new ArrayList();
			List colorList = new ArrayList();

			Cursor cursor = null;
			try {
				String sqlStr;

				sqlStr = "select rarity,groupcard.number from groupcard left join magicdata on groupcard.cpic=magicdata.cpic where groupcard.groupid=" + groupIdLiteral()+
						" and state>=0";
				cursor = dbHelper.runQuery(sqlStr);
				if (cursor.moveToFirst()) {
					do {
						String rarity = cursor.getString(0);
						int num = cursor.getInt(1);
						int rarityIndex = rarityIndex(rarity);
						hasData[rarityIndex] = true;
						dataCount[rarityIndex] += num;
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			
			a.a.c.b renderer=new a.a.c.b();
			
			float textSize = titleView.getTextSize();
			renderer.c(textSize);
			renderer.i(false);
			renderer.b(false);
			
			a.a.b.a_2 series = new a.a.b.a_2("类型");
			
			// Only nonzero buckets become entries, and each one is paired with its own colour
			// object in the same order, keeping labels and colours aligned. Labels come from
			// CardTables.rarityNames, with index 6 and above folded onto its last name, followed
			// by the total, such as "(12)".
			for (int i = 0; i < AppConfig.rarityNames.length; i++) {
				if (dataCount[i] > 0) {
					series.a(CardTables.rarityNames[i < 6 ? i : CardTables.rarityNames.length - 1] + "(" + dataCount[i] + ")", dataCount[i]);
					a.a.c.c r = new a.a.c.c();
					r.a(CardTables.darkColors[i]);
					r.a(Paint.Align.CENTER);
					renderer.a(r);
				}
			}

			renderer.d(0xFF333333);
			renderer.a(true);
			renderer.b(Color.BLACK);
			
			chartView = a.a.a_2.a(this, series, renderer);
			
			chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
		}
		if (chartMode == StatMode.Type) {
			// Buckets are keyed by typeIndex: rows with a matching type name go to 0..6, and all
			// others to chineseTypeNames.length - 2.
			boolean[] hasData = new boolean[CardTables.chineseTypeNames.length];
			int[] dataCount = new int[CardTables.chineseTypeNames.length];
			for (int i = 0; i < dataCount.length; i++) {
				dataCount[i] = 0;
				hasData[i] = false;
			}
			List countList = new ArrayList();
			List colorList = new ArrayList();

			Cursor cursor = null;
			try {
				String sqlStr;

				sqlStr = "select type,groupcard.number from groupcard left join magicdata on groupcard.cpic=magicdata.cpic where groupcard.groupid=" + groupIdLiteral()
						+ " and state>=0";
				cursor = dbHelper.runQuery(sqlStr);
				if (cursor.moveToFirst()) {
					do {
						String type = cursor.getString(0);
						int num = cursor.getInt(1);
						int typeIndex = typeIndex(type);
						hasData[typeIndex] = true;
						dataCount[typeIndex] += num;
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			
			a.a.c.b renderer=new a.a.c.b();
			
			float textSize = titleView.getTextSize();
			renderer.b(textSize);
			renderer.c(textSize);
			renderer.i(false);
			renderer.b(false);
			
			a.a.b.a_2 series = new a.a.b.a_2("类型");
			
			// Uses the same pairing as the rarity chart: one entry and one colour object per
			// nonzero bucket, taken from chineseTypeNames and CardTables.lightColors at the same
			// index.
			for (int i = 0; i < hasData.length; i++) {
				if (dataCount[i] > 0) {
					series.a(CardTables.chineseTypeNames[i] + "(" + dataCount[i] + ")", dataCount[i]);
					a.a.c.c r = new a.a.c.c();
					r.a(CardTables.lightColors[i]);
					r.a(Paint.Align.CENTER);
					renderer.a(r);
				}
			}

			renderer.d(0xFF333333);
			renderer.a(true);
			renderer.b(Color.BLACK);
			
			chartView = a.a.a_2.a(this, series, renderer);
			chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (chartMode == StatMode.Color) {
			descriptionView.setText("颜色统计中，多于等于三色的卡牌算作多色。");
			multiColorCount = 0;
			// The mask itself is the index, and parseColorMask only yields 0..31, so 128 slots
			// always suffice.
			boolean[] hasData = new boolean[128];
			int[] dataCount = new int[128];
			for (int i = 0; i < dataCount.length; i++) {
				dataCount[i] = 0;
				hasData[i] = false;
			}

			Cursor cursor = null;
			try {
				String sqlStr;

				sqlStr = "select groupcard.number,magicdata.mana from groupcard left join magicdata on groupcard.cpic=magicdata.cpic where groupcard.groupid=" + groupIdLiteral()+
						" and state>=0 and (magicdata.type not like \"%Land%\"  COLLATE NOCASE )";
				cursor = dbHelper.runQuery(sqlStr);
				if (cursor.moveToFirst()) {
					do {
						int num = cursor.getInt(0);
						int maskToIndex = parseColorMask(cursor.getString(1));
						hasData[maskToIndex] = true;
						dataCount[maskToIndex] += num;
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			
			a.a.c.b renderer=new a.a.c.b();
			
			float textSize = titleView.getTextSize();
			renderer.c(textSize);
			renderer.i(false);
			renderer.b(false);
			
			a.a.b.a_2 series = new a.a.b.a_2("颜色");
			
			// Any mask with three or more colour bits (colorForMask returns Color.YELLOW) is added
			// to multiColorCount and zeroed, so it gets no entry of its own. Example: 2 cards with
			// mask 7 plus 1 card with mask 25 give one pooled entry of 3.
			for (int i = 0; i < dataCount.length; i++) {
				//将多色统一：
				if (dataCount[i] > 0 && colorForMask(i) == Color.YELLOW)
				{
					multiColorCount += dataCount[i];
					dataCount[i] = 0;
				}
				
				
				if (dataCount[i] > 0) {
					series.a(colorMaskName(i) + "(" + dataCount[i] + ")", dataCount[i]);
					a.a.c.c r = new a.a.c.c();
					r.a(colorForMask(i));

					r.a(Paint.Align.CENTER);
					renderer.a(r);
				}
			}
			// The pooled entry is appended after all one- and two-colour entries, with its own
			// colour object so entries and colour objects stay paired.
			if(multiColorCount>0){
				series.a("多色("+multiColorCount+")", multiColorCount);
				
				a.a.c.c r = new a.a.c.c();
				r.b(true);
				r.a(0xFFFF9933);
				
				r.a(multiColorCount/2, Color.YELLOW);
				r.b(multiColorCount, Color.RED);

				r.a(Paint.Align.CENTER);
				renderer.a(r);
				
			}

			renderer.a(true);
			renderer.b(Color.BLACK);
			
			chartView = a.a.a_2.a(this, series, renderer);
			chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (chartMode == StatMode.Land) {
			descriptionView.setText("1.地牌统计中，统计了各种地能提供的各种法力数量，为调配各类地牌提供一定的参考。" +
					" 例：圣洁锻炉，则会红色和白色各自累加一次。\r\n" + 
					"2.只统计类型为地的卡牌，其他能产生法术力的卡牌不在统计范围内。");
			multiColorCount = 0;
			// Seven buckets: 0-4 for the five colours in W, U, B, R, G bit order, 5 for the {1}
			// bit, and 6 for rules with none of the tokens. colorName and sliceColors use the same
			// indices.
			int[] dataCount = new int[7];

			for (int i = 0; i < dataCount.length; i++) {
				dataCount[i] = 0;
				
			}

			Cursor cursor = null;
			try {
				String sqlStr;

				sqlStr = "select groupcard.number,magicdata.rule from groupcard left join magicdata on groupcard.cpic=magicdata.cpic where groupcard.groupid=" + groupIdLiteral()
						+ " and state>=0 and (magicdata.type  like \"%Land%\"  COLLATE NOCASE )";
				cursor = dbHelper.runQuery(sqlStr);
				if (cursor.moveToFirst()) {
					do {
						int num = cursor.getInt(0);
						// The land's rule text is scanned, and each land adds its full count to
						// every bucket whose bit is set. Example: 4 copies whose rule contains {R}
						// and {W} add 4 to bucket 0 and 4 to bucket 3, so bucket totals can exceed
						// the number of land cards.
						int mask = parseManaCost(cursor.getString(1));
						if(mask == -1)
						{
							//其他
							dataCount[6] += num;
						}else
						{
							if ((mask >> 0 & 1) == 1){
								dataCount[0] += num;
								
							}
							if ((mask >> 1 & 1) == 1){
								dataCount[1] += num;
							}
							if ((mask >> 2 & 1) == 1){
								dataCount[2] += num;
							}
							if ((mask >> 3 & 1) == 1){
								dataCount[3] += num;
							}
							if ((mask >> 4 & 1) == 1){
								dataCount[4] += num;
							}
							if ((mask >> 5 & 1) == 1){
								dataCount[5] += num;
							}
							
						}
						
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			
			a.a.c.b renderer=new a.a.c.b();
			
			float textSize = titleView.getTextSize();
			renderer.c(textSize);
			renderer.i(false);
			renderer.b(false);
			
			a.a.b.a_2 series = new a.a.b.a_2("颜色");
			
			for (int i = 0; i < dataCount.length; i++) {
				if (dataCount[i] > 0) {
					series.a(colorName(i) + "(" + dataCount[i] + ")", dataCount[i]);
					a.a.c.c r = new a.a.c.c();
					r.a(sliceColors[i]);
					r.a(Paint.Align.CENTER);
					renderer.a(r);
				}
			}
			
			renderer.a(true);
			renderer.b(Color.BLACK);
			
			chartView = a.a.a_2.a(this, series, renderer);
			chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		// Every mode ends here. The long-press listener wraps a StatModeDialogRunnable for this
		// activity and is attached to whichever chart view the branch above created.
		StatModeDialogRunnable run = new StatModeDialogRunnable(this);
		chartView.setOnTouchListener(new ChartLongPressTouchListener(this,run));


	}
	/**
	 * Adds a new series for rendering a DataSet.
	 * 
	 * @param dataset
	 *          the dataset that holds the series
	 * @param titles
	 *          the series titles
	 * @param xValues
	 *          the x values for the series
	 * @param yValues
	 *          the y values for the series
	 */
	public void addSeries(a.a.b.d dataset, String[] titles,
			List xValues, List yValues, int type) {
		// Each title produces one series, so xValues and yValues must hold at least as many
		// double[] arrays as there are titles. Each y array needs at least as many values as its x
		// array, since the x length drives the inner loop. The type value goes to every series'
		// constructor.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			a.a.b.e series = new a.a.b.e(titles[i], type);
			double[] xV = (double[]) xValues.get(i);
			double[] yV = (double[]) yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.a(xV[k], yV[k]);
			}
			dataset.a(series);
		}
	}

	/**
	 * Sets a few of the series renderer settings.
	 * 
	 * @param renderer
	 *          the renderer to set the properties to
	 * @param title
	 *          the chart title
	 * @param xTitle
	 *          the title for the X axis
	 * @param yTitle
	 *          the title for the Y axis
	 * @param xMin
	 *          the minimum value on the X axis
	 * @param xMax
	 *          the maximum value on the X axis
	 * @param yMin
	 *          the minimum value on the Y axis
	 * @param yMax
	 *          the maximum value on the Y axis
	 * @param axesColor
	 *          the axes color
	 * @param labelsColor
	 *          the labels color
	 */
	protected void applyAxisSettings(a.a.c.d renderer,
			String title, String xTitle, String yTitle, double xMin, double xMax, double yMin,
			double yMax, int axesColor, int labelsColor) {
		// Passes each value straight to one setter. loadChart later calls the same setters again
		// with its own titles and ranges.
		renderer.a(title);
		renderer.b(xTitle);
		renderer.c(yTitle);
		renderer.a(xMin);
		renderer.b(xMax);
		renderer.c(yMin);
		renderer.d(yMax);
		renderer.c(axesColor);
		renderer.d(labelsColor);
	}

	/**
	 * Sets a few of the series renderer settings.
	 * 
	 * @param renderer
	 *          the renderer to set the properties to
	 * @param colors
	 *          the series colors
	 * @param styles
	 *          the series styles
	 */
	protected void setRenderer(a.a.c.d renderer,
			int[] colors, a.a.a.m[] styles) {
		// The cost chart calls these float setters again with the title view's text size. One
		// per-series object is made for each colour, taking styles[i] at the same index, so styles
		// must be at least as long as colors.
		renderer.e(16.0F);
		renderer.a(20.0F);
		renderer.b(15.0F);
		renderer.c(15.0F);

		renderer.g(5.0F);
		renderer.a(new int[] { 20, 30, 15, 20 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			a.a.c.f r = new a.a.c.f();
			r.a(colors[i]);
			r.a(styles[i]);
			r.a(false);
			renderer.a(r);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The full-screen choice from AppConfig is applied to the window before super.onCreate and
		// setContentView.
		setFullScreen(AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stat);
		try
		{
			helper = new AppSettings(this);

			titleView = (TextView) findViewById(R.id.graphTitle);
			descriptionView = (TextView) findViewById(R.id.graphText);
			initDatabase();
			chartContainer = (LinearLayout) findViewById(R.id.graphDisplay);
			// The id arrives as a string extra. An empty or missing value stops here with a toast
			// and no chart, and any exception during setup is logged and reported with the same
			// toast.
			groupId = getIntent().getStringExtra("groupid");

			if (AppUtils.isEmpty(groupId)) {
				AppUtils.showToast(this, "发生错误，请留言细节。");
			} else {
				chartContainer.removeAllViews();
				titleView.setText(chartTitles[0]);
				loadChart();
			}

		}catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this,  "发生错误，请留言细节。");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.stat, menu);
		return true;
	}

	/**
	 * Indexed by land bucket: 0-4 hold the single-colour shades also used in colorForMask, 5 the
	 * pale shade colorForMask returns for mask 0, and 6 a separate shade for the remainder bucket.
	 */
	int[] sliceColors = new int[] { Color.WHITE, Color.BLUE, Color.rgb(102, 102, 102), Color.rgb(255, 51, 102), Color.rgb(102, 255, 102), Color.rgb(255, 255, 204),
            Color.rgb(255, 255, 102)};
    /**
     * Maps land bucket indices 0-6 to their labels. Any other index falls through the switch and
     * returns an empty string.
     */
    private String colorName(int i) {
		String color = "";
		switch(i)
		{
		case 0:
			color = "白";
			break;
		case 1:
			color = "蓝";
			break;
		case 2:
			color = "黑";
			break;
		case 3:
			color = "红";
			break;
		case 4:
			color = "绿";
			break;
		case 5:
			color = "无色";
			break;
		case 6:
			color = "其他";
			break;
		
		}
		return color;
	}
	boolean longPressPending = false;
	/**
	 * Sets or clears only the FLAG_FULLSCREEN bit, leaving the window's other flags as they were,
	 * then reapplies the attributes.
	 */
	private void setFullScreen(boolean isFull){
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		if(isFull){  
		    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;   
		}else{  
		    params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		}  
		getWindow().setAttributes(params);  
	}
    
    @Override
    protected void onResume() {
      super.onResume();
      // Paired with the static call in onPause; each runs after its matching super call and
      // receives this activity.
      com.a.b.d.a(this);
    }
    @Override
    protected void onPause() {
      super.onPause();
      com.a.b.d.b(this);
    }
   
}
