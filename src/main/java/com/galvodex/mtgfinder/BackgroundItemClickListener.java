/*
 * Handles a tap in the background list by recording the tapped position and asking for
 * confirmation; only the positive button acts, through BackgroundConfirmListener.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener {

	final BackgroundActivity activity;
	BackgroundItemClickListener(BackgroundActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Must be stored before the dialog is shown, because the confirm listener reads
		// selectedIndex later instead of receiving the position.
		activity.selectedIndex = position;
		new AlertDialog.Builder(new ContextThemeWrapper(activity,
				R.style.UserDialog))
				.setTitle("确定选择作为背景吗")
				.setPositiveButton("确定", new BackgroundConfirmListener(this))
				.setNegativeButton("取消", null).show();
	}
	
}
