/*
 * Renames the current group to the text typed in the given EditText. It checks the length, escapes
 * quotes, updates usergroup, refreshes the view and reports the result by toast.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppUtils;

class RenameGroupListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;
	private final EditText input;

	RenameGroupListener(GroupmakeAct activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			String newname = this.input.getText().toString();
			// Names of 1 to 20 characters are accepted; an empty name or a 21-character one gets
			// the length toast.
			if (newname.length() > 0 && newname.length() <= 20) {
				// Single quotes are doubled so the name stays inside the SQL string literal; for
				// example, it's becomes it''s.
				newname = newname.replace("'", "''");
				activity.ensureDb();
				String sql = String.format(
						"update [usergroup] set name='%s' where id=%s",
						new Object[] { newname, activity.groupId });
				activity.db.execute(sql);
				activity.refreshBrowse();
				AppUtils.showToast(activity, "修改成功");
			} else {
				AppUtils.showToast(activity, "牌组名过短或过长");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a database error, shows the failure toast and leaves the name
			// unchanged.
			AppUtils.showToast(activity, "修改失败");
		}
	}
}
