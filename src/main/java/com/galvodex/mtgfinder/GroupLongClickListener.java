/*
 * Long-pressing a set in the download list asks for confirmation. On confirm, the item is handed
 * to DeleteGroupListener, which does the deletion.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadGroup group;

	GroupLongClickListener(DownloadGroup g) {
		this.group = g;
	}

	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		CardItem item = this.group.groupList.get(position);
		new AlertDialog.Builder(new ContextThemeWrapper(this.group,
				R.style.UserDialog)).setTitle("是否删除该系列?")
				.setMessage("请确保牌组无该系列卡牌")
				.setIcon(android.R.drawable.ic_delete)
				.setPositiveButton("确定", new DeleteGroupListener(this, item))
				.setNegativeButton("取消", null).show();
		// Returning false leaves the long press unconsumed, so the list's click handling may still
		// run.
		return false;
	}
}
