/*
 * Turns messages into dialogs on the activity: what 1 shows announcement text with a button that
 * opens AnnouncementActivity, and what 2 shows new-version text with a button that hands off to
 * StartupUpdateConfirmListener.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.ContextThemeWrapper;

class AnnouncementHandler extends Handler {
	final BaseAct activity;

	AnnouncementHandler(BaseAct activity) {
		this.activity=activity;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		// msg.obj must be non-null for both codes, since its toString() becomes the dialog body;
		// any other what value shows nothing.
		if (msg.what == 1) {
			new AlertDialog.Builder(new ContextThemeWrapper(activity,
					R.style.UserDialog))
					.setTitle("新公告")
					.setMessage(
							msg.obj.toString())
					.setPositiveButton("确定", null)
					.setNegativeButton("查看详细",
							new AnnouncementDetailListener(this)).show();
		}
		if (msg.what == 2) {
			new AlertDialog.Builder(new ContextThemeWrapper(activity,
					R.style.UserDialog))
					.setTitle("发现新版本")
					.setMessage(msg.obj.toString())
					.setNegativeButton("取消", null)
					.setPositiveButton("更新", new StartupUpdateConfirmListener(this))
					.show();
		}
	};
}
