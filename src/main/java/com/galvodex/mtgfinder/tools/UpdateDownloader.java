/*
 * Downloads a file on a worker thread and then starts its install. show opens a horizontal
 * progress dialog that can't be cancelled and starts run. run streams the response into the apk
 * folder under the app's base directory. Every dialog change is posted to the main looper through
 * the handler, so the worker thread only does the network and file work. On success the dialog
 * closes and an install view intent for the saved file starts; on any exception the dialog closes
 * and a toast is shown.
 */
package com.galvodex.mtgfinder.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the new APK from the given server address into the base directory's apk/ folder,
 * showing the progress, then asks the system to install it.
 */
public class UpdateDownloader implements Runnable {
    private final Context context;
    private final String url;
    private final File apkFile;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public UpdateDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
        // The file name is the URL's text after its last '/', so a URL ending in /new.apk saves to
        // apk/new.apk; a URL with no '/' is used whole.
        this.apkFile = new File(AppUtils.ensureAppDirectories(new AppSettings(context)) + "apk/"
                + url.substring(url.lastIndexOf('/') + 1));
    }

    public void show() {
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在下载新版本");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        // The dialog exists before the thread starts, so the updates that run posts always find
        // it.
        dialog.show();
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            // This is -1 when the response gives no length.
            final int length = connection.getContentLength();
            apkFile.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            int n, total = 0;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                total += n;
                final int done = total;
                handler.post(new Runnable() {
                    public void run() {
                        // Max is at least the bytes read so far, so with an unknown length (-1)
                        // the bar stays full: after 8192 bytes, max and progress are both 8192.
                        dialog.setMax(Math.max(length, done));
                        dialog.setProgress(done);
                    }
                });
            }
            out.close();
            in.close();
            handler.post(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    // Needed for startActivity from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    AppUtils.showToast(context, "下载失败，请检查网络和存储卡");
                }
            });
        }
    }
}
