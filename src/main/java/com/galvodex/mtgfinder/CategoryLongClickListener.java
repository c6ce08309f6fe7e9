/*
 * Long-pressing the category field opens a single-choice dialog of AppConfig.typeNamesCn with item
 * 0 preselected, and a pick goes to CategoryChoiceListener.
 */
package com.galvodex.mtgfinder;

import android.view.View;

import com.galvodex.mtgfinder.tools.AppConfig;

class CategoryLongClickListener  implements View.OnLongClickListener{
	final SearchAct activity;

	CategoryLongClickListener(SearchAct act) {
		activity= act;
	}
	public boolean onLongClick(View v) {
		final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				new android.view.ContextThemeWrapper(activity, R.style.UserDialog));
		builder.setTitle("请选择常见类别").setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(AppConfig.typeNamesCn, 0,new CategoryChoiceListener(this))
		.setNegativeButton("取消", null).show();
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}	
}
