/*
 * Mutable value object with public fields; neither category nor position is checked against any
 * range.
 */
package com.galvodex.mtgfinder.filter;

/**
 * One card of the deck list: its label, its category index and its position within that category.
 */
public class CardSlot {
	public String label;
	public int category;
	public int position;

	public CardSlot(String label, int category, int position) {
		this.label = label;
		this.category = category;
		this.position = position;
	}
}
