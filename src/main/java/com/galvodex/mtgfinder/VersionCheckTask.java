/*
 * Checks for an update by fetching version data and comparing the remote version with the
 * installed versionName, both parsed as floats. It posts code 2 with the release notes, or code 3,
 * to the activity's updateHandler. If any fetch or parse throws, nothing is posted; the saved
 * state text and import URL are loaded into AppConfig instead. updateChecking is cleared at the
 * end on both paths.
 */
package com.galvodex.mtgfinder;

import android.os.Message;
import android.util.Log;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.NetworkText;

class VersionCheckTask implements Runnable {
    final SetActivity activity;

    public String name;
    public String path;

    VersionCheckTask(SetActivity activity) {
        this.activity = activity;
        path = "";
        name = "";
    }

    @Override
    public void run() {

        AppSettings settings = new AppSettings(activity);
        try {

            Message msg;
            String shortVersion = NetworkText.fetchText(AppConfig.getShortVersionUrl()).trim();
            String shortState = NetworkText.fetchText(AppConfig.getShortStateUrl());
            // Versions compare as floats. Remote "1.3" against installed "1.25" gives 1.3 > 1.25
            // and posts code 2, while "1.10" parses to 1.1, which is lower than 1.9.
            Float latestVersion= Float.parseFloat(NetworkText.fetchText(AppConfig.getVersionUrl()).trim());
            String info = NetworkText.fetchText(AppConfig.getVersionInfoUrl());

            // A non-numeric short version throws here and sends control to the catch block before
            // any message is posted.
            Integer shortVersionNumber = Integer.parseInt(shortVersion);
            float installedVersion = Float.parseFloat(activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionName.trim());// 程序版本
            if (latestVersion > installedVersion) {
                msg = new Message();
                msg.what = 2;
                msg.obj = info.trim();
                activity.updateHandler.sendMessage(msg);
            } else {
                msg = new Message();
                msg.what = 3;
                activity.updateHandler.sendMessage(msg);
            }
            Log.d("inifinish", "");

        } catch (Exception e) {
            try {
                e.printStackTrace();
                AppConfig.stateContent = settings.getStateContent();
                AppConfig.importUrl = settings.getImportUrl();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Reached after both the success and the failure path.
        activity.updateChecking = false;
    }
}
