/*
 * Click listener that runs the search activity's search method on each click.
 */
package com.galvodex.mtgfinder;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final SearchAct activity;

	SearchClickListener(SearchAct act) {
		activity=act;
	}
	public void onClick(View v) {		
		activity.search();
	}

}
