/*
 * Tapping a rule list row passes its position to the activity's pushRuleTitle; any exception is
 * printed and the tap is dropped.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.widget.AdapterView;

class RuleItemClickListener implements AdapterView.OnItemClickListener {
	final RuleActivity activity;

	RuleItemClickListener(RuleActivity act) {
		activity= act;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	    try {
	    	activity.pushRuleTitle(position);
	    } catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
