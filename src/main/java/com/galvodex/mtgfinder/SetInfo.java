package com.galvodex.mtgfinder;

/**
 * One set to import: name is its data folder, and version is passed to importCsv.
 */
class SetInfo {
	public String name;
	public String version;
	final DownloadGroup group;

	SetInfo(DownloadGroup g) {
		this.group = g;
	}
}
