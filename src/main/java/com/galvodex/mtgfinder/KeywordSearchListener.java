/*
 * Confirms the rule keyword dialog: reads the typed text, stores it on the activity and runs
 * searchRules when its length fits.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppUtils;

class KeywordSearchListener implements android.content.DialogInterface.OnClickListener {
    final RuleActivity activity;
	
	private final EditText input;
	KeywordSearchListener(RuleActivity act,EditText input) {
		activity=act;
		this.input = input;
	}
	public void onClick(DialogInterface dialog, int which) {
		try{
			String keyword=input.getText().toString();
			// The keyword is stored before validation, so a rejected keyword is still kept.
			activity.searchText=keyword;					
			// Accepted lengths are 1 to 200 characters.
			if (keyword.length()==0 || keyword.length() >200){					
				AppUtils.showToast(activity, "关键词过短或过长");
			}else {
				activity.searchRules(keyword);
			}
		}catch(Exception e){
			e.printStackTrace();
			AppUtils.showToast(activity, "查找失败");
		}		
	}
	
}
