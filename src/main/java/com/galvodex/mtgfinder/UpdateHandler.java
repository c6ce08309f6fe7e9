/*
 * Turns version-check results posted by VersionCheckTask into dialogs on SetActivity. Code 3
 * reports the app is current. Code 2 shows the release notes in msg.obj with an update button that
 * starts the download. Other codes are ignored. With no Looper argument, it handles messages on
 * the thread that created it.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import com.galvodex.mtgfinder.tools.AppUtils;

class UpdateHandler extends Handler {
    final SetActivity activity;

    UpdateHandler(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            AppUtils.showMessageDialog(activity, "版本检查", "已经是最新版本了");

        }
        if (msg.what == 2) {
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.UserDialog))
                    .setTitle("发现新版本")
                    .setMessage(msg.obj.toString())
                    .setNegativeButton("取消", null)
                    .setPositiveButton("更新", new UpdateConfirmListener(this)).show();
        }
    }
}
