package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

/**
 * Shows the save/send menu for the chart, but only while the long press is still pending.
 */
class StatModeDialogRunnable implements Runnable {
    final StatActivity activity;

    StatModeDialogRunnable(StatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Item 1 is preselected. Choices go to ExportResultListener, and "取消" just closes the
        // dialog.
        if (activity.longPressPending)
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.UserDialog))
                    .setTitle("请选择模式")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(activity.menuItems, 1, new ExportResultListener(this))
                    .setNegativeButton("取消", null).show();
    }
}
