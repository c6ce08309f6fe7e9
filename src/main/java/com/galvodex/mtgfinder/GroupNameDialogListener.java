/*
 * Creates a new deck from the dialog's text. Names of 1 to 20 characters are inserted into
 * usergroup with a null id and a trailing value of 1. Other lengths only get a toast.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppUtils;

class GroupNameDialogListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;
	private final EditText input;

	GroupNameDialogListener(GroupmakeAct a, EditText editText) {
		this.activity = a;
		this.input = editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			String groupName = this.input.getText().toString();
			// The length limit is checked before quotes are doubled. The doubling only escapes the
			// SQL and does not change the stored name.
			if ((groupName.length() > 0) && (groupName.length() <= 20)) {
				groupName = groupName.replace("'", "''");
				this.activity.ensureDb();
				String sql = String.format(
						"insert into [usergroup] values(null,'%s',1);",
						groupName);
				this.activity.db.execute(sql);
				AppUtils.showToast(this.activity, "添加成功");
			} else {
				AppUtils.showToast(this.activity, "牌组名过短或过长");
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this.activity, "添加失败");
		}
	}
}
