/*
 * Sets the stored picture path back to AppConfig.storageDir from a dialog button, whichever button
 * was pressed. Later calls to getPicPath, such as AppUtils.getDirectoryPath, then see the new
 * value.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppUtils;

/**
 * Points the picture path at storageDir. Existing files are not moved.
 */
class DefaultPicPathListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    DefaultPicPathListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.settings.setPicPath(AppConfig.storageDir);
        AppUtils.showToast(activity, "修改成功。请手动迁移原有文件");

    }
}
