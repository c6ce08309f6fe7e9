/*
 * First step of deleting a deck group in GroupmakeAct. It opens the database and refuses when only
 * one group row is left. Otherwise it asks again in a dialog themed with UserDialog, whose confirm
 * button is a ConfirmDeleteListener. Any exception ends the click with no dialog shown.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.galvodex.mtgfinder.tools.AppUtils;

class DeleteUserGroupListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;

	DeleteUserGroupListener(GroupmakeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		try {
			// Runs before activity.db is read for the count.
			activity.ensureDb();
			// At least one group must remain, so a count of one or less only shows a message.
			if (activity.db.queryCount("select count(*) from usergroup;") <= 1) {
				AppUtils.showMessageDialog(activity, "错误", "这是最后一个牌库，不可删除");
			} else {
				// Deletion needs a second confirmation, and that handler reaches the activity
				// through this listener.
				new AlertDialog.Builder(new ContextThemeWrapper(activity,
						R.style.UserDialog)).setTitle(
						"二次确认，确定删除牌组 " + activity.groupName + " 吗？").setMessage(
						"一旦删除不可恢复。").setPositiveButton("确定",
						new ConfirmDeleteListener(this)).setNegativeButton(
						"取消", null).show();
			}

		} catch (Exception e) {

		}
	}
}
