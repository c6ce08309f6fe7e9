package com.galvodex.mtgfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Screen that only inflates its layout and options menu; it keeps no state.
 */
public class SmartToolsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_tools);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_smart_tools, menu);
		return true;
	}

}
