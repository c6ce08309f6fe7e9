/*
 * Ways of dividing a group's cards into categories, used by GroupListAdapter.
 */
package com.galvodex.mtgfinder;

enum GroupSortMode {
	Random, Type, Color, Cost, Rairly
}
