/*
 * Applies the quantity typed in the activity's quantityEdit to the selected card. It updates only
 * the rows of the current board, refreshes the view, and shows a toast for success, a bad number
 * or a failure.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.util.Log;

import com.galvodex.mtgfinder.tools.AppUtils;

class ChangeNumberListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;

	ChangeNumberListener(GroupmakeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Non-numeric text throws NumberFormatException, which the catch below reports as a
			// failure.
			int count = Integer.parseInt(activity.quantityEdit.getText().toString());
			// Only 1 to 120 inclusive is accepted; 0 or 121 shows the bad-number toast and changes
			// nothing.
			if (count > 0 && count <= 120) {
				activity.ensureDb();
				// Only rows in the current state range are changed: state >= 0 when mainBoard,
				// else state < 0.
				String sql = "update groupcard set number=" + String.valueOf(count)
						+ " where groupid=" + activity.groupId + " and cpic='"
						+ activity.selectedCpic + "' and state"
						+ (activity.mainBoard ? ">=0" : "<0");

				Log.i("changenumber", sql);
				activity.db.execute(sql);
				// The refresh after the update makes the grid show the new number.
				activity.refreshBrowse();
				AppUtils.showToast(activity, "修改成功");
			} else {
				AppUtils.showToast(activity, "数目不正确");
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(activity, "修改失败");
		}
	}
}
