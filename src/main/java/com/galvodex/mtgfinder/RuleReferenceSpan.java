/*
 * Clickable span over a Chinese rule reference in a data row; a click sends the rule number to the
 * rule activity to show.
 */
package com.galvodex.mtgfinder;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RuleReferenceSpan extends ClickableSpan {

	final RuleAdapter adapter;

	@Override
	public void onClick(View widget) {
		TextView textView = (TextView) widget;
		String selectedText = textView.getText().subSequence(textView.getSelectionStart(), textView.getSelectionEnd()).toString();
		String ruleRe="(参见规则|参见)\\s{0,1}(\\d{1,4}.\\d{1,2}\\w{0,1})";
		Pattern pRule = Pattern.compile(ruleRe);
		Matcher mRule = pRule.matcher(selectedText);
		if (mRule.find()) {
			// Group 2 is the number, such as 100.1a in 参见规则 100.1a.
			String rule=mRule.group(2);
			// The tag is the row position, kept so the list can return there.
			adapter.activity.pendingScrollPosition=Integer.parseInt(textView.getTag().toString());
			adapter.activity.pushRuleData(adapter.activity.pendingScrollPosition,rule);
		}

	}
	RuleReferenceSpan(RuleAdapter ruleAdapter) {
		adapter=ruleAdapter;
	}

	
	
}
