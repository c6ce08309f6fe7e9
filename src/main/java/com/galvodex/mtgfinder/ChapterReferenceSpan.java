/*
 * Clickable span over a Chinese chapter reference in a data row; a click asks the rule activity to
 * open that chapter.
 */
package com.galvodex.mtgfinder;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ChapterReferenceSpan extends ClickableSpan {

	final RuleAdapter adapter;
	

	@Override
	public void onClick(View widget) {
		TextView textView = (TextView) widget;
		// LinkMovementMethod selects a touched link, so this is the span's text.
		String selectedText = textView.getText().subSequence(textView.getSelectionStart(), textView.getSelectionEnd()).toString();
		String ruleRe="(?i)(参)见第(\\d{1,2})(章)";
		Pattern pRule = Pattern.compile(ruleRe);
		Matcher mRule = pRule.matcher(selectedText);
		if (mRule.find()) {
			// Chapter numbers in the text count from 1, so 参见第5章 passes index 4.
			int index=Integer.parseInt(mRule.group(2))-1;
			adapter.activity.pendingScrollPosition=Integer.parseInt(textView.getTag().toString());
			adapter.activity.pushTitleAt(adapter.activity.pendingScrollPosition,index);
		}

	}
	ChapterReferenceSpan(RuleAdapter ruleAdapter) {
		adapter=ruleAdapter;
	}

	
	
}
