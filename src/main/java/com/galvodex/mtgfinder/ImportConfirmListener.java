/*
 * Confirms an import on ImportAct. It requires a title and at least one entry in cardSqls, then
 * looks up a usergroup with the same name. If one exists, it asks before calling saveImport(true);
 * otherwise it calls saveImport(false) directly.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.galvodex.mtgfinder.tools.AppUtils;

class ImportConfirmListener implements DialogInterface.OnClickListener {

	final ImportAct activity;
	
	ImportConfirmListener(ImportAct act) {
		activity = act;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AppUtils.isEmpty(activity.titleInput.getText().toString())) {
			AppUtils.showToast(activity, "没有标题，请检查");
			return ;
		}
		
		if (activity.cardSqls.size() <= 0) {
			AppUtils.showToast(activity, "没有可识别内容，请检查");
			return ;
		}
		
		// quotes in the title are doubled so they stay inside the SQL literal
		int existingId = activity.db.queryCount("select id from usergroup where name='" + activity.titleInput.getText().toString().replace("'", "''") + "'");

		// An id above zero is taken to mean a deck with this name already exists.
		if (existingId > 0) {
			new AlertDialog.Builder(new ContextThemeWrapper(activity,R.style.UserDialog))
					.setTitle("请确认")
					.setMessage("已经有同名牌库，确认覆盖导入吗?")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new OverwriteConfirmListener(this)).show();
		} else {
			activity.saveImport(false);
		}
	}
}
