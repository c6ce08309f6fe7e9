/*
 * Moves a search request into the home tab: copies the bundle's search and order strings into
 * homeIntent, marks it displayed, reloads the home tab with it, and checks the first radio button
 * so TabCheckListener switches to that tab.
 */
package com.galvodex.mtgfinder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler {

	final BaseAct activity;
	
	SearchResultHandler(BaseAct activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		String searchText = data.getString("search");
		String searchOrder = data.getString("order");
		this.activity.homeIntent.putExtra("search", searchText);
		this.activity.homeIntent.putExtra("order",searchOrder);
		this.activity.homeIntent.putExtra("displayed", true);
		this.activity.homeTab.setContent(this.activity.homeIntent);
		this.activity.tabRadioGroup.check(R.id.radio_button0);
	}
}
