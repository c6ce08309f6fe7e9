/*
 * On confirm, starts an offline import. It sets the bar maximum to the number of sets to import,
 * shows waiting text and a toast, disables the update button, and runs ImportThread in the
 * background.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

import com.galvodex.mtgfinder.tools.AppUtils;

class StartUpdateListener implements DialogInterface.OnClickListener {
	final DownloadGroup group;

	StartUpdateListener(DownloadGroup g) {
		this.group = g;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.group.progressBar.setMax(DownloadGroup.importList.size());
		this.group.finishText.setText("正在准备数据，请耐心等待");
		AppUtils.showToast(this.group, "开始更新，请不要退出和切换到其他页面，请耐心等候...");
		this.group.updateButton.setEnabled(false);
		(new ImportThread(this)).start();
	}
}
