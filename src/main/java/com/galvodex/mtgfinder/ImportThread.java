package com.galvodex.mtgfinder;

import android.os.Bundle;
import android.os.Message;

import com.galvodex.mtgfinder.tools.AppUtils;

/**
 * Imports each set's info.csv from the storage root into the database and reports every set to
 * progressHandler.
 */
class ImportThread extends Thread {
	final StartUpdateListener parent;

	ImportThread(StartUpdateListener listener) {
		this.parent = listener;
	}

	public void run() {
		try {
			if (!DownloadGroup.dbHelper.isOpen())
				DownloadGroup.dbHelper.open();
			CsvImporter importer = new CsvImporter();
			int i = 0;
			// arg1 counts from 1 to importList.size(), which matches the bar max, so the bar is full
			// after the last set.
			for (SetInfo info : DownloadGroup.importList) {
				i++;
				String name = info.name;
				String setName = importer.importCsv(AppUtils.getDirectoryPath(parent.group.storage)
						+ "/data/" + name + "/info.csv", DownloadGroup.dbHelper, name,
						info.version);
				Message message = new Message();
				message.what = 4;
				Bundle bundle = new Bundle();
				bundle.putString("setname", setName);
				bundle.putString("name", name);
				message.setData(bundle);
				message.arg1 = i;
				this.parent.group.progressHandler.sendMessage(message);
			}
			Thread.sleep(1000L);
			Message message = new Message();
			message.what = 5;
			this.parent.group.progressHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
