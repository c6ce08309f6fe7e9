/*
 * Callback that SetActivity hands to its folder dialog. onRestore takes the chosen folder from the
 * Bundle key "path", stores it as the picture path and confirms with a toast.
 */
package com.galvodex.mtgfinder;

import android.os.Bundle;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.BundleCallback;

/**
 * Runs after the folder dialog returns its values. No files are moved here.
 */
class PicPathChosenCallback implements BundleCallback {
    final SetActivity activity;

    PicPathChosenCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRestore(Bundle args) {
        // getString gives null for a missing key, which isEmpty treats as empty, so the setting is
        // left unchanged.
        String newPath = args.getString("path");
        String newName = args.getString("name");

        // Only a non-empty path is stored as the new base, with the reminder. The name value plays no part.
        if (!AppUtils.isEmpty(newPath)) {// 文件夹名不为空，需要迁移
            activity.settings.setPicPath(newPath);
            AppUtils.showToast(activity, "修改成功。请手动迁移相关文件。");
        }

    }
}
