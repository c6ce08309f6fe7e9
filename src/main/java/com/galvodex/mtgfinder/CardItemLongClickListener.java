/*
 * Opens the card action menu on a long press in group mode. It first records the pressed card in
 * the activity's selectedCpic, so the menu's handlers know which card to act on.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

class CardItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupmakeAct activity;

	CardItemLongClickListener(GroupmakeAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// In random mode the press is consumed and no menu opens.
		if (activity.randomMode.booleanValue())
			return true;

		activity.ensureDb();
		// The card is found by row offset within the group; CardActionListener and
		// ChangeNumberListener later read selectedCpic.
		activity.selectedCpic = activity.db
				.queryString("select cpic from groupcard where groupid="
						+ activity.groupId + " limit " + String.valueOf(position)
						+ ",1;");
		// Item order must match the indices CardActionListener switches on: 0 edits the quantity
		// and 1 removes the card.
		String[] items = { "修改数量", "移除此牌" };
		DialogInterface.OnClickListener listener = new CardActionListener(this);

		new AlertDialog.Builder(new ContextThemeWrapper(activity,
				R.style.UserDialog)).setIcon(android.R.drawable.btn_star).setTitle(
				"请选择功能").setItems(items, listener).create().show();

		// Returning true consumes the press, so the ordinary item click does not also fire.
		return true;
	}
}
