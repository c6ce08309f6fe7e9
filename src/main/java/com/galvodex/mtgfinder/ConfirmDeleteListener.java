/*
 * Deletes the current group after confirmation. It then switches the activity to the first
 * remaining group and reloads it.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

import com.galvodex.mtgfinder.tools.AppUtils;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteUserGroupListener owner;

	ConfirmDeleteListener(DeleteUserGroupListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			owner.activity.ensureDb();
			// The group row and all of its groupcard rows are removed, so no card rows stay
			// attached to a missing group.
			owner.activity.db.execute("delete from usergroup where id="
					+ owner.activity.groupId);
			owner.activity.db.execute("delete from groupcard where groupid="
					+ owner.activity.groupId);
			// The first usergroup id left, read through queryCount, becomes the new current
			// groupId.
			String sql = "select id from usergroup limit 0,1";
			int firstGroupId = owner.activity.db.queryCount(sql);
			owner.activity.groupId = String.valueOf(firstGroupId);
			AppUtils.showToast(owner.activity, "删除成功，自动切换到其他牌库");
			owner.activity.refresh(false, true);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(owner.activity, "删除失败");
		}
	}
}
