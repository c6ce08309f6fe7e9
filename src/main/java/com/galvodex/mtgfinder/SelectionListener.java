/*
 * Declares no methods. CardListAdapter stores an instance through setSelectionListener.
 */
package com.galvodex.mtgfinder;

public interface SelectionListener {
}
