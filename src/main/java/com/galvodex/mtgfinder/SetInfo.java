package com.galvodex.mtgfinder;

/**
 * One set to import: name is its data folder, and url is passed to importCsv.
 */
class SetInfo {
	public String name;
	public String url;
	final DownloadGroup group;

	SetInfo(DownloadGroup g) {
		this.group = g;
	}
}
