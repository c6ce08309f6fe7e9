/*
 * Clickable span over an English "See rule" reference in a data row; a click sends the rule number
 * to the rule activity.
 */
package com.galvodex.mtgfinder;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SeeRuleSpan extends ClickableSpan {

	final RuleAdapter adapter;
	

	@Override
	public void onClick(View widget) {
		TextView textView = (TextView) widget;
		String selectedText = textView.getText().subSequence(textView.getSelectionStart(), textView.getSelectionEnd()).toString();
		// Matches the singular or plural form in any case, as in See rules 702.2b.
		String seeRuleRe="(?i)(See rule)s{0,1}\\s{0,1}(\\d{1,4}.\\d{1,2}\\w{0,1})";
		Pattern pRule = Pattern.compile(seeRuleRe);		
		Matcher mRule = pRule.matcher(selectedText);
		if (mRule.find()) {
			String rule=mRule.group(2);
			// The tag is the row position, kept so the list can return there.
			adapter.activity.pendingScrollPosition=Integer.parseInt(textView.getTag().toString());
			adapter.activity.pushRuleData(adapter.activity.pendingScrollPosition,rule);
		}

	}
	SeeRuleSpan(RuleAdapter ruleAdapter) {
		adapter=ruleAdapter;
	}

	
	
}
