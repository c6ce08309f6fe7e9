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
		this.activity.searchIntent.putExtra("search", searchText);
		this.activity.searchIntent.putExtra("order",searchOrder);
		this.activity.searchIntent.putExtra("displayed", true);
		this.activity.tabSpec.setContent(this.activity.searchIntent);
		this.activity.radioGroup.check(R.id.radio_button0);
	}
}
