/*
 * Feeds the rule list by querying the database for each row instead of holding data. The
 * activity's currentEntry picks the query: a non-empty keyword searches the text of the rule
 * table, and otherwise rows whose parenttitle equals parentId come from ruletitle, or from rule
 * when type is Data. Data rows get clickable cross-reference spans that call back into the
 * activity, and other rows show as plain headings.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RuleAdapter extends BaseAdapter { 
    final RuleActivity activity;
	private Context context;  
	
	public RuleAdapter(RuleActivity act,  Context context) {
		activity= act;
		this.context = context;
	}

	public int getCount() {
		// Uses the same conditions as getView so positions match; on any error the count stays 0.
		int mCount = 0;
		try {
			RuleQuery q=activity.currentEntry();
			if(!AppUtils.isEmpty(q.keyword)){
				// Double quotes are doubled so they stay inside the quoted LIKE pattern.
				mCount=activity.database.queryCount("select count(*) from rule where data like \"%"+q.keyword.replace("\"", "\"\"")+"%\"");	
			}else {
				String tableName="ruletitle";
				if(q.type==ScopeLevel.Data){
					tableName="rule";
				}
				mCount=activity.database.queryCount("select count(*) from "+tableName+" where parenttitle=" +q.parentId+" order by id");
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCount;
	}

	
	/**
	 * Rows are fetched by position in getView, so no item or stable id is given.
	 */
	public Object getItem(int i) {
		return null;
	}

	
	public long getItemId(int i) {
		return 0;
	}

	
	/**
	 * Reuses v when given, and each call runs one database query for its row.
	 */
	public View getView(int i, View v, ViewGroup p) {
		View rowView = null; 
		Cursor c;
			if (null == v) {
				
				LayoutInflater inflater = LayoutInflater.from(context);
				rowView =inflater.inflate(R.layout.ruledetail, null); 
				TextView dataView=(TextView)rowView.findViewById(R.id.ruleData);
				// The listener is set only on first inflation, so recycled rows keep theirs.
				dataView.setOnLongClickListener(new RuleCopyLongClickListener(this));
			} else{
				rowView = v;
			}

			TextView titleView=(TextView)rowView.findViewById(R.id.ruleTitle); 
			TextView dataView=(TextView)rowView.findViewById(R.id.ruleData); 
			c=null;
				try {						
					RuleQuery q=activity.currentEntry();
					String tableName = "ruletitle";
					if(q.type==ScopeLevel.Data){
						tableName = "rule";
					}
					if(!AppUtils.isEmpty(q.keyword)){
						// LIMIT i,1 returns only the row at position i in id order; for example,
						// i=3 gives the fourth row.
						c=activity.database.runQuery("select title,data from rule where data like \"%"+q.keyword.replace("\"", "\"\"")+"%\" order by id limit " + i + ",1;");	
					}else {
						c=activity.database.runQuery("select title,data from "+tableName+" where parenttitle=" +activity.currentEntry().parentId+" order by id limit " + i + ",1;");
					}			
					
					// An empty result leaves the recycled or fresh row unchanged.
					if (c.moveToFirst()) {

						String t=c.getString(0);
						String d=c.getString(1);
						// Data rows join title and text with a space, and other rows with a dot
						// and a space; for example, 100 and General become 100. General.
						String displayLine= t+(q.type== ScopeLevel.Data?" ":"\u002e ")+d;
						SpannableString spLine = new SpannableString(displayLine);
						// Only the title part is tinted.
						spLine.setSpan(new ForegroundColorSpan(0xFF99CCFF), 0,String.valueOf(t).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
						if(q.type==ScopeLevel.Data){
							dataView.setVisibility(android.view.View.VISIBLE);
							titleView.setVisibility(android.view.View.GONE);							
							dataView.setMovementMethod(LinkMovementMethod.getInstance());
							// The row position is stored for the reference spans to save as the
							// scroll target.
							dataView.setTag(i);
							// Links span from the reference word through the rule number, as in
							// 参见规则 100.1a.
							String ruleRe="(参见规则|参见)\\s{0,1}(\\d{1,4}.\\d{1,2}\\w{0,1})";
							Pattern pRule = Pattern.compile(ruleRe);
							Matcher mRule = pRule.matcher(displayLine);
							while (mRule.find()) {
								int start=mRule.start(1);
								int end=mRule.end(2);
								spLine.setSpan(new RuleReferenceSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							if(!AppUtils.isEmpty(q.keyword)){
								// The keyword is quoted so it matches literally and in any case,
								// and matches are tinted yellow.
								String keywordRe="(?i)("+Pattern.quote(q.keyword)+")";
								Pattern pKeyword = Pattern.compile(keywordRe);
								Matcher mKeyword = pKeyword.matcher(displayLine);
								while (mKeyword.find()) {
									int start=mKeyword.start(1);
									int end=mKeyword.end(1);
									spLine.setSpan(new ForegroundColorSpan(0xFFFFFF66), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
								}
							}
							String seeRuleRe="(?i)(See rule)s{0,1}\\s{0,1}(\\d{1,4}.\\d{1,2}\\w{0,1})";
							Pattern pSeeRule = Pattern.compile(seeRuleRe);
							Matcher mSeeRule = pSeeRule.matcher(displayLine);
							while (mSeeRule.find()) {
								int start=mSeeRule.start(1);
								int end=mSeeRule.end(2);
								spLine.setSpan(new SeeRuleSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							// The span covers 参 through 章, as in 参见第5章.
							String seeChapter="(?i)(参)见第(\\d{1,2})(章)";
							Pattern pSeeChapter = Pattern.compile(seeChapter);
							Matcher mSeeChapter = pSeeChapter.matcher(displayLine);
							while (mSeeChapter.find()) {
								int index=Integer.parseInt(mSeeChapter.group(2));
								int start=mSeeChapter.start(1);
								int end=mSeeChapter.end(3);
								spLine.setSpan(new ChapterReferenceSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							// The span includes the trailing comma.
							String seeSection="(?i)(see section )(\\d{1,2})(,)";
							Pattern pSeeSection = Pattern.compile(seeSection);
							Matcher mSeeSection = pSeeSection.matcher(displayLine);
							while (mSeeSection.find()) {
								int section=Integer.parseInt(mSeeSection.group(2));
								int start=mSeeSection.start(1);
								int end=mSeeSection.end(3);
								spLine.setSpan(new SectionReferenceSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							dataView.setText(spLine);
						}else{
							dataView.setVisibility(android.view.View.GONE);
							titleView.setVisibility(android.view.View.VISIBLE);
							titleView.setText(spLine); 
						}										 
					} 
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed on every path, including errors.
					if (c != null) c.close();
				}
			
		
			return rowView;
	} 
	
}
