package com.galvodex.mtgfinder;

class UpdateThread extends Thread {
	final DownloadGroup group;

	UpdateThread(DownloadGroup g) {
		this.group = g;
	}

	/**
	 * Runs downloadAndUnzip off the UI thread with DownloadGroup's static settings. Exceptions are only
	 * printed.
	 */
	public void run() {
		try {
			this.group.downloadAndUnzip(DownloadGroup.updatePath, DownloadGroup.dataDir,
					DownloadGroup.selectedIndex, DownloadGroup.selectedName, DownloadGroup.selectedInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
