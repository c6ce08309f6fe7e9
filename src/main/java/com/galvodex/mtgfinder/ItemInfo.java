/*
 * Holds a label and a number, tied to the GroupmakeAct that creates it.
 */
package com.galvodex.mtgfinder;

class ItemInfo {

	final GroupmakeAct parent;
	public String label;
	public int number;
	ItemInfo(GroupmakeAct parentAct) {
		parent = parentAct;
	}
}
