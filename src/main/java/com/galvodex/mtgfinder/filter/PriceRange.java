package com.galvodex.mtgfinder.filter;

/**
 * Fields stay public and mutable, and nothing checks count against limit.
 */
public class PriceRange {
	public String label;
	public int count;
	public int limit;

	public PriceRange(String label, int count, int limit) {
		this.label = label;
		this.count = count;
		this.limit = limit;
	}
}
