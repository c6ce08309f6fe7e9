package com.galvodex.mtgfinder;

class UpdateThread extends Thread {
	final DownloadGroup group;

	UpdateThread(DownloadGroup g) {
		this.group = g;
	}

	/**
	 * Runs runUpdate off the UI thread with DownloadGroup's static settings. Exceptions are only
	 * printed.
	 */
	public void run() {
		try {
			this.group.runUpdate(DownloadGroup.downloadUrl, DownloadGroup.savePath,
					DownloadGroup.zipFileName, DownloadGroup.extractDir, DownloadGroup.tempSuffix);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
