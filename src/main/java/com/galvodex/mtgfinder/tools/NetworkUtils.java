/*
 * Reports whether an active network is connected, and shows a fixed error dialog through AppUtils
 * for the case where it is not.
 */
package com.galvodex.mtgfinder.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check and the error dialog shown when there is no connection.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static void showNetworkErrorDialog(Context context) {
        AppUtils.showMessageDialog(context, "网络错误", "无法连接网络，请检查网络设置后重试。");
    }
}
