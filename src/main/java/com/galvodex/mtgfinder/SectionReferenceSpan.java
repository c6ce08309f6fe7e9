/*
 * Clickable span over an English "see section N," reference in a data row; a click asks the rule
 * activity to open that section.
 */
package com.galvodex.mtgfinder;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SectionReferenceSpan extends ClickableSpan {

	final RuleAdapter adapter;
	

	@Override
	public void onClick(View widget) {
		TextView textView = (TextView) widget;
		String selectedText = textView.getText().subSequence(textView.getSelectionStart(), textView.getSelectionEnd()).toString();
		String ruleRe="(?i)(see section )(\\d{1,2})(,)";
		Pattern pRule = Pattern.compile(ruleRe);
		Matcher mRule = pRule.matcher(selectedText);
		if (mRule.find()) {
			// Section numbers count from 1, so "see section 3," passes index 2.
			int index=Integer.parseInt(mRule.group(2))-1;
			// The tag is the row position to return to.
			adapter.activity.pendingScrollPosition=Integer.parseInt(textView.getTag().toString());
			adapter.activity.pushTitleAt(adapter.activity.pendingScrollPosition,index);
		}

	}
	SectionReferenceSpan(RuleAdapter ruleAdapter) {
		adapter=ruleAdapter;
	}

	
	
}
