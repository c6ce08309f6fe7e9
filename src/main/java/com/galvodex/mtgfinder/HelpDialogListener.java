/*
 * Handles the offline-pack help menu for DownloadGroup. One item shows usage steps, one opens the
 * import link in a viewer, and one copies the link to the clipboard and confirms with a toast.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppUtils;

class HelpDialogListener implements DialogInterface.OnClickListener {
	final DownloadGroup group;

	HelpDialogListener(DownloadGroup g) {
		this.group = g;
	}

	/**
	 * which is the chosen item: 2 shows the offline pack help, 1 opens AppConfig.importUrl
	 * as a URI, and 0 copies it to the clipboard.
	 */
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The checks are separate ifs, but which holds a single value, so at most one branch
			// runs. Other values do nothing before the dismiss.
			if (which == 2)
				AppUtils
						.showMessageDialog(
								this.group,
								"离线包使用方法",
								"[1]请根据需要和手机sdcard情况下载T2系列或全部离线包\r\n[2]将data.zip内容解压到手机sdcard\\mtgfinder\\data下\r\n"
										+ "[3]点击牌库页面的操作按钮，选择离线导入。\r\n"
										+ "小技巧1：将data.zip复制进手机再解压速度会提高很多。\r\n小技巧2:在更多--设置中，可以人工设定离线包存储位置。\r\n"
										+ "注意：不能出现mtgfinder\\data\\data这样的情况。");
			if (which == 1) {
				Uri uri = Uri.parse(AppConfig.importUrl);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				this.group.startActivity(intent);
			}
			if (which == 0) {
				// The cast works because the clipboard service's manager extends this text-only
				// ClipboardManager class.
				ClipboardManager clipboard = (ClipboardManager) this.group
						.getSystemService("clipboard");
				clipboard.setText(AppConfig.importUrl);
				AppUtils.showToast(this.group, "已复制到剪切板");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
