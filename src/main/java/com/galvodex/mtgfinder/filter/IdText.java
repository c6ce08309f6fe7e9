/*
 * Pairs a nullable Integer number with a text; both are public and mutable.
 */
package com.galvodex.mtgfinder.filter;

public class IdText {
	public Integer number;
	public String text;
}
