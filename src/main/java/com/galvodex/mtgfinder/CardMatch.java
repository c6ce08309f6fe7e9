/*
 * Plain holder for one lookup hit: two picture names, the card's path and name, the set path, and
 * the ImportAct that created it.
 */
package com.galvodex.mtgfinder;

/**
 * A card found by ImportAct's name lookup, with the set path the lookup was limited to.
 */
class CardMatch {

	final ImportAct parent;
	public String cpic;
	public String pic;
	public String path;
	public String cname;
	public String setPath;

	CardMatch(ImportAct parentAct, String cpic, String pic, String path, String cname, String setPath) {
		parent = parentAct;
		this.cpic = cpic;
		this.pic = pic;
		this.path = path;
		this.cname = cname;
		this.setPath = setPath;
	}
}
